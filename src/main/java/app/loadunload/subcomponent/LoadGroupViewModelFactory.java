/*
 * Exposes a BatchSettingsViewModel to Dagger as a plain ViewModel, mapped through
 * ViewModelMapper.asViewModel. The constructor and create keep one mapper instance and a Provider
 * for the view model. Each get() asks that Provider for a view model and runs it through
 * newInstance with the stored mapper.
 */
package app.loadunload.subcomponent;

import androidx.lifecycle.ViewModel;

import app.loadunload.wizard.BatchSettingsViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoadGroupViewModelFactory implements Factory<ViewModel> {
    private final ViewModelMapper viewModelMapper;
    private final Provider<BatchSettingsViewModel> viewModelProvider;

    public LoadGroupViewModelFactory(ViewModelMapper viewModelMapper, Provider<BatchSettingsViewModel> viewModelProvider) {
        this.viewModelMapper = viewModelMapper;
        this.viewModelProvider = viewModelProvider;
    }

    public static LoadGroupViewModelFactory create(ViewModelMapper viewModelMapper, Provider<BatchSettingsViewModel> viewModelProvider) {
        return new LoadGroupViewModelFactory(viewModelMapper, viewModelProvider);
    }

    /**
     * A null from asViewModel makes checkNotNull throw a NullPointerException with the given
     * message.
     */
    public static ViewModel newInstance(ViewModelMapper viewModelMapper, BatchSettingsViewModel viewModel) {
        // The mapper result is passed through Preconditions.checkNotNull before it is returned, and that
        // value is what callers receive.
        return Preconditions.checkNotNull(viewModelMapper.asViewModel(viewModel), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModel get() {
        // The Provider is queried on each call, but the mapper is not replaced.
        return newInstance(viewModelMapper, viewModelProvider.get());
    }
}
