package app.loadcell.inject;

import androidx.lifecycle.ViewModel;

import app.cache.component.LoadCellViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LoadCellViewModel as a plain ViewModel through the module's asLiveData mapping.
 */
public final class LoadCellViewModelProvider implements Factory<ViewModel> {
    private final LoadCellLiveDataBridge module;
    private final Provider<LoadCellViewModel> viewModelProvider;

    public LoadCellViewModelProvider(
            LoadCellLiveDataBridge module,
            Provider<LoadCellViewModel> viewModelProvider
    ) {
        this.module = module;
        this.viewModelProvider = viewModelProvider;
    }

    public static LoadCellViewModelProvider create(
            LoadCellLiveDataBridge module,
            Provider<LoadCellViewModel> viewModelProvider
    ) {
        return new LoadCellViewModelProvider(module, viewModelProvider);
    }

    /**
     * The mapped value is passed through Preconditions.checkNotNull, the same step the other view model providers use.
     */
    public static ViewModel provideViewModel(LoadCellLiveDataBridge module, LoadCellViewModel cacheComponent) {
        return Preconditions.checkNotNull(module.asLiveData(cacheComponent), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModel get() {
        // The provider is read on every call; this class keeps no instance.
        return provideViewModel(module, viewModelProvider.get());
    }
}
