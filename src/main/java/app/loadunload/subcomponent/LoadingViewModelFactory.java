/*
 * Supplies a LoadWizardStateViewModel to Dagger as a ViewModel via ViewModelMapper.asViewModel.
 * The factory keeps the mapper object itself and a Provider for the view model. get() resolves the
 * Provider on each call and passes that value, with the stored mapper, to newInstance.
 */
package app.loadunload.subcomponent;

import androidx.lifecycle.ViewModel;

import app.loadunload.wizard.LoadWizardStateViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoadingViewModelFactory implements Factory<ViewModel> {
    private final ViewModelMapper viewModelMapper;
    private final Provider<LoadWizardStateViewModel> viewModelProvider;

    public LoadingViewModelFactory(ViewModelMapper viewModelMapper, Provider<LoadWizardStateViewModel> viewModelProvider) {
        this.viewModelMapper = viewModelMapper;
        this.viewModelProvider = viewModelProvider;
    }

    public static LoadingViewModelFactory create(ViewModelMapper viewModelMapper, Provider<LoadWizardStateViewModel> viewModelProvider) {
        return new LoadingViewModelFactory(viewModelMapper, viewModelProvider);
    }

    /**
     * checkNotNull makes a null mapper result fail with a NullPointerException that carries the
     * given message.
     */
    public static ViewModel newInstance(ViewModelMapper viewModelMapper, LoadWizardStateViewModel viewModel) {
        // The output of asViewModel is returned through Preconditions.checkNotNull.
        return Preconditions.checkNotNull(viewModelMapper.asViewModel(viewModel), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModel get() {
        return newInstance(viewModelMapper, viewModelProvider.get());
    }
}
