package app.editsettings.inject;

import androidx.lifecycle.ViewModel;

import app.editsettings.viewmodel.PinViewModel;

import l.a.a;

/**
 * Supplies PinViewModel as a plain ViewModel through the module's mapPin mapping.
 */
public final class EditSettingsDataViewModelProvider implements h.a.d_2<ViewModel> {
    private final EditViewModelMapper module;
    private final a<PinViewModel> viewModelProvider;

    public EditSettingsDataViewModelProvider(EditViewModelMapper module, a<PinViewModel> viewModelProvider) {
        this.module = module;
        this.viewModelProvider = viewModelProvider;
    }

    public static EditSettingsDataViewModelProvider create(EditViewModelMapper module, a<PinViewModel> viewModelProvider) {
        return new EditSettingsDataViewModelProvider(module, viewModelProvider);
    }

    /**
     * The mapped result is passed through h_2.e, matching the other view model providers.
     */
    public static ViewModel provideViewModel(EditViewModelMapper module, PinViewModel pinViewModel) {
        return h.a.h_2.e(module.mapPin(pinViewModel));
    }

    @Override
    public ViewModel get() {
        // The provider is read on every call, so no instance is cached here.
        return provideViewModel(this.module, this.viewModelProvider.get());
    }
}
