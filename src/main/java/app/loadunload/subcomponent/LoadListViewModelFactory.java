/*
 * Provides a ReportViewModel to Dagger under the ViewModel type by handing it to
 * ViewModelMapper.asViewModel. The mapper is stored as an object and shared across calls. The
 * ReportViewModel is resolved from its Provider each time get() runs.
 */
package app.loadunload.subcomponent;

import androidx.lifecycle.ViewModel;

import app.loadunload.wizard.ReportViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoadListViewModelFactory implements Factory<ViewModel> {
    private final ViewModelMapper viewModelMapper;
    private final Provider<ReportViewModel> viewModelProvider;

    public LoadListViewModelFactory(ViewModelMapper viewModelMapper, Provider<ReportViewModel> viewModelProvider) {
        this.viewModelMapper = viewModelMapper;
        this.viewModelProvider = viewModelProvider;
    }

    public static LoadListViewModelFactory create(ViewModelMapper viewModelMapper, Provider<ReportViewModel> viewModelProvider) {
        return new LoadListViewModelFactory(viewModelMapper, viewModelProvider);
    }

    /**
     * A null from the mapper is never returned, because checkNotNull throws a NullPointerException
     * with the given message.
     */
    public static ViewModel newInstance(ViewModelMapper viewModelMapper, ReportViewModel viewModel) {
        // The output of asViewModel passes through Preconditions.checkNotNull before it is
        // returned.
        return Preconditions.checkNotNull(viewModelMapper.asViewModel(viewModel), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModel get() {
        // The mapper comes first, then the resolved view model, matching the parameters of
        // newInstance.
        return newInstance(viewModelMapper, viewModelProvider.get());
    }
}
