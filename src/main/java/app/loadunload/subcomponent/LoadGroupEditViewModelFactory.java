/*
 * Turns a LoadGroupRecipeViewModel into a ViewModel for Dagger through
 * ViewModelMapper.asViewModel. Each get() draws the view model from its Provider. The single
 * mapper passed to the constructor or create is kept and used for every call.
 */
package app.loadunload.subcomponent;

import androidx.lifecycle.ViewModel;

import app.loadunload.wizard.LoadGroupRecipeViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoadGroupEditViewModelFactory implements Factory<ViewModel> {
    private final ViewModelMapper viewModelMapper;
    private final Provider<LoadGroupRecipeViewModel> viewModelProvider;

    public LoadGroupEditViewModelFactory(ViewModelMapper viewModelMapper, Provider<LoadGroupRecipeViewModel> viewModelProvider) {
        this.viewModelMapper = viewModelMapper;
        this.viewModelProvider = viewModelProvider;
    }

    public static LoadGroupEditViewModelFactory create(ViewModelMapper viewModelMapper, Provider<LoadGroupRecipeViewModel> viewModelProvider) {
        return new LoadGroupEditViewModelFactory(viewModelMapper, viewModelProvider);
    }

    /**
     * If the mapper returns null, Preconditions.checkNotNull throws a NullPointerException with
     * the message shown instead of letting null through.
     */
    public static ViewModel newInstance(ViewModelMapper viewModelMapper, LoadGroupRecipeViewModel viewModel) {
        // The asViewModel result goes through Preconditions.checkNotNull.
        return Preconditions.checkNotNull(viewModelMapper.asViewModel(viewModel), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModel get() {
        return newInstance(viewModelMapper, viewModelProvider.get());
    }
}
