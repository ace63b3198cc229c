/*
 * Exposes a SettingsLoadViewModel as a plain ViewModel. get() fetches the SettingsLoadViewModel
 * from its provider and passes it, with the stored EditViewModelMapper, to provideViewModel, which
 * maps it through mapGetSettings and rejects a null result. The mapper is a direct field rather
 * than a Provider, so one instance handles every call.
 */
package app.editsettings.inject;

import androidx.lifecycle.ViewModel;

import app.editsettings.viewmodel.SettingsLoadViewModel;

import javax.inject.Provider;

public final class EditSettingsPinViewModelProvider implements dagger.internal.Factory<ViewModel> {
    private final EditViewModelMapper module;
    private final Provider<SettingsLoadViewModel> viewModelProvider;

    public EditSettingsPinViewModelProvider(EditViewModelMapper module, Provider<SettingsLoadViewModel> viewModelProvider) {
        this.module = module;
        this.viewModelProvider = viewModelProvider;
    }

    public static EditSettingsPinViewModelProvider create(EditViewModelMapper module, Provider<SettingsLoadViewModel> viewModelProvider) {
        return new EditSettingsPinViewModelProvider(module, viewModelProvider);
    }

    /**
     * The mapped value is passed through Preconditions.checkNotNull, as in the other view model providers.
     */
    public static ViewModel provideViewModel(EditViewModelMapper module, SettingsLoadViewModel settingsLoadViewModel) {
        // A null from mapGetSettings makes checkNotNull throw a NullPointerException with this
        // message, so callers never receive null.
        return dagger.internal.Preconditions.checkNotNull(module.mapGetSettings(settingsLoadViewModel), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModel get() {
        return provideViewModel(this.module, this.viewModelProvider.get());
    }
}
