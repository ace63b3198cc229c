package app.loadcell.inject;

import androidx.lifecycle.ViewModel;

import app.loadcell.viewmodel.CacheComponent;

import h.a.d_2;
import h.a.h_2;

import l.a.a;

/**
 * Supplies CacheComponent as a plain ViewModel through the module's mapLoadCell mapping.
 */
public final class LoadCellViewModelProvider implements d_2<ViewModel> {
    private final LoadCellModule module;
    private final a<CacheComponent> viewModelProvider;

    public LoadCellViewModelProvider(
            LoadCellModule module,
            a<CacheComponent> viewModelProvider
    ) {
        this.module = module;
        this.viewModelProvider = viewModelProvider;
    }

    public static LoadCellViewModelProvider create(
            LoadCellModule module,
            a<CacheComponent> viewModelProvider
    ) {
        return new LoadCellViewModelProvider(module, viewModelProvider);
    }

    /**
     * The mapped value is passed through h_2.e, the same step the other view model providers use.
     */
    public static ViewModel provideViewModel(LoadCellModule module, CacheComponent cacheComponent) {
        return h_2.e(module.mapLoadCell(cacheComponent));
    }

    @Override
    public ViewModel get() {
        // The provider is read on every call; this class keeps no instance.
        return provideViewModel(module, viewModelProvider.get());
    }
}
