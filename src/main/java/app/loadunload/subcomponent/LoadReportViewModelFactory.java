/*
 * Hands Dagger a LoadWizardViewModel typed as ViewModel by passing it through
 * ViewModelMapper.asViewModel. One mapper instance is kept from the constructor or create and used
 * on every call. Each get() does a fresh lookup of the LoadWizardViewModel Provider.
 */
package app.loadunload.subcomponent;

import androidx.lifecycle.ViewModel;

import app.loadunload.wizard.LoadWizardViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoadReportViewModelFactory implements Factory<ViewModel> {
    private final ViewModelMapper viewModelMapper;
    private final Provider<LoadWizardViewModel> viewModelProvider;

    public LoadReportViewModelFactory(ViewModelMapper viewModelMapper, Provider<LoadWizardViewModel> viewModelProvider) {
        this.viewModelMapper = viewModelMapper;
        this.viewModelProvider = viewModelProvider;
    }

    public static LoadReportViewModelFactory create(ViewModelMapper viewModelMapper, Provider<LoadWizardViewModel> viewModelProvider) {
        return new LoadReportViewModelFactory(viewModelMapper, viewModelProvider);
    }

    /**
     * When the mapper yields null, checkNotNull throws a NullPointerException with the message
     * shown rather than returning null.
     */
    public static ViewModel newInstance(ViewModelMapper viewModelMapper, LoadWizardViewModel viewModel) {
        // The asViewModel result is passed through Preconditions.checkNotNull before it is
        // returned.
        return Preconditions.checkNotNull(viewModelMapper.asViewModel(viewModel), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModel get() {
        return newInstance(viewModelMapper, viewModelProvider.get());
    }
}
