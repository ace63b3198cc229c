/*
 * Exposes a PinViewModel as a plain ViewModel. get() obtains the PinViewModel from its provider
 * and hands it, together with the EditViewModelMapper module, to provideViewModel, which calls
 * module.mapPin and rejects a null result. The module is held directly, not through a Provider, so
 * the same mapper instance serves every get() call.
 */
package app.editsettings.inject;

import androidx.lifecycle.ViewModel;

import app.editsettings.viewmodel.PinViewModel;

import javax.inject.Provider;

public final class EditSettingsDataViewModelProvider implements dagger.internal.Factory<ViewModel> {
    private final EditViewModelMapper module;
    private final Provider<PinViewModel> viewModelProvider;

    public EditSettingsDataViewModelProvider(EditViewModelMapper module, Provider<PinViewModel> viewModelProvider) {
        this.module = module;
        this.viewModelProvider = viewModelProvider;
    }

    public static EditSettingsDataViewModelProvider create(EditViewModelMapper module, Provider<PinViewModel> viewModelProvider) {
        return new EditSettingsDataViewModelProvider(module, viewModelProvider);
    }

    /**
     * The mapped result is passed through Preconditions.checkNotNull, matching the other view model providers.
     */
    public static ViewModel provideViewModel(EditViewModelMapper module, PinViewModel pinViewModel) {
        // If mapPin returns null, checkNotNull throws a NullPointerException carrying this
        // message, so this method never returns null.
        return dagger.internal.Preconditions.checkNotNull(module.mapPin(pinViewModel), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModel get() {
        return provideViewModel(this.module, this.viewModelProvider.get());
    }
}
