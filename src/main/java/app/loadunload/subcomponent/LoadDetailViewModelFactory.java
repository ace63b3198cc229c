/*
 * Supplies a LoadGroupsViewModel to Dagger, typed as ViewModel, by passing it through
 * ViewModelMapper.asViewModel. The mapper is held directly, so every get() reuses the same mapper
 * instance. The view model comes from a javax.inject Provider that is resolved on each call.
 */
package app.loadunload.subcomponent;

import androidx.lifecycle.ViewModel;

import app.loadunload.wizard.LoadGroupsViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoadDetailViewModelFactory implements Factory<ViewModel> {
    private final ViewModelMapper viewModelMapper;
    private final Provider<LoadGroupsViewModel> viewModelProvider;

    public LoadDetailViewModelFactory(ViewModelMapper viewModelMapper, Provider<LoadGroupsViewModel> viewModelProvider) {
        this.viewModelMapper = viewModelMapper;
        this.viewModelProvider = viewModelProvider;
    }

    public static LoadDetailViewModelFactory create(ViewModelMapper viewModelMapper, Provider<LoadGroupsViewModel> viewModelProvider) {
        return new LoadDetailViewModelFactory(viewModelMapper, viewModelProvider);
    }

    /**
     * checkNotNull throws a NullPointerException carrying the given message when asViewModel
     * returns null, so a ViewModel returned from this method is never null.
     */
    public static ViewModel newInstance(ViewModelMapper viewModelMapper, LoadGroupsViewModel viewModel) {
        // The mapper's asViewModel result is returned through Preconditions.checkNotNull.
        return Preconditions.checkNotNull(viewModelMapper.asViewModel(viewModel), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModel get() {
        return newInstance(viewModelMapper, viewModelProvider.get());
    }
}
