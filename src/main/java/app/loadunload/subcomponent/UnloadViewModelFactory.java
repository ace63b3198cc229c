/*
 * Provides a ReportSelectionViewModel to Dagger as a ViewModel, routed through
 * ViewModelMapper.asViewModel. The single mapper is stored as it is and shared by every get(). The
 * view model itself is looked up from its Provider on each call.
 */
package app.loadunload.subcomponent;

import androidx.lifecycle.ViewModel;

import app.loadunload.wizard.ReportSelectionViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UnloadViewModelFactory implements Factory<ViewModel> {
    private final ViewModelMapper viewModelMapper;
    private final Provider<ReportSelectionViewModel> viewModelProvider;

    public UnloadViewModelFactory(ViewModelMapper viewModelMapper, Provider<ReportSelectionViewModel> viewModelProvider) {
        this.viewModelMapper = viewModelMapper;
        this.viewModelProvider = viewModelProvider;
    }

    public static UnloadViewModelFactory create(ViewModelMapper viewModelMapper, Provider<ReportSelectionViewModel> viewModelProvider) {
        return new UnloadViewModelFactory(viewModelMapper, viewModelProvider);
    }

    /**
     * checkNotNull throws a NullPointerException with the given message if asViewModel returns
     * null, so callers never receive null here.
     */
    public static ViewModel newInstance(ViewModelMapper viewModelMapper, ReportSelectionViewModel viewModel) {
        // The asViewModel result is returned through Preconditions.checkNotNull.
        return Preconditions.checkNotNull(viewModelMapper.asViewModel(viewModel), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModel get() {
        return newInstance(viewModelMapper, viewModelProvider.get());
    }
}
