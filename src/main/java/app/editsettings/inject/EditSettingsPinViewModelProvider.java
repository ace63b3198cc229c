package app.editsettings.inject;

import androidx.lifecycle.ViewModel;

import app.editsettings.viewmodel.SettingsLoadViewModel;

import l.a.a;

/**
 * Supplies SettingsLoadViewModel as a plain ViewModel through the module's mapGetSettings mapping.
 */
public final class EditSettingsPinViewModelProvider implements h.a.d_2<ViewModel> {
    private final EditViewModelMapper module;
    private final a<SettingsLoadViewModel> viewModelProvider;

    public EditSettingsPinViewModelProvider(EditViewModelMapper module, a<SettingsLoadViewModel> viewModelProvider) {
        this.module = module;
        this.viewModelProvider = viewModelProvider;
    }

    public static EditSettingsPinViewModelProvider create(EditViewModelMapper module, a<SettingsLoadViewModel> viewModelProvider) {
        return new EditSettingsPinViewModelProvider(module, viewModelProvider);
    }

    /**
     * The mapped value is passed through h_2.e, as in the other view model providers.
     */
    public static ViewModel provideViewModel(EditViewModelMapper module, SettingsLoadViewModel settingsLoadViewModel) {
        return h.a.h_2.e(module.mapGetSettings(settingsLoadViewModel));
    }

    @Override
    public ViewModel get() {
        // The provider is queried on each call; no instance is kept here.
        return provideViewModel(this.module, this.viewModelProvider.get());
    }
}
