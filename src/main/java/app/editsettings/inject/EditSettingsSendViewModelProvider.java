package app.editsettings.inject;

import androidx.lifecycle.ViewModel;

import app.editsettings.viewmodel.SendSettingsViewModel;

import l.a.a;

/**
 * Supplies SendSettingsViewModel as a plain ViewModel through the module's mapSendSettings
 * mapping.
 */
public final class EditSettingsSendViewModelProvider implements h.a.d_2<ViewModel> {
    private final EditViewModelMapper module;
    private final a<SendSettingsViewModel> viewModelProvider;

    public EditSettingsSendViewModelProvider(EditViewModelMapper module, a<SendSettingsViewModel> viewModelProvider) {
        this.module = module;
        this.viewModelProvider = viewModelProvider;
    }

    public static EditSettingsSendViewModelProvider create(EditViewModelMapper module, a<SendSettingsViewModel> viewModelProvider) {
        return new EditSettingsSendViewModelProvider(module, viewModelProvider);
    }

    /**
     * The mapped value is passed through h_2.e, as in the sibling providers.
     */
    public static ViewModel provideViewModel(EditViewModelMapper module, SendSettingsViewModel sendSettingsViewModel) {
        return h.a.h_2.e(module.mapSendSettings(sendSettingsViewModel));
    }

    @Override
    public ViewModel get() {
        // The provider is queried on every call; nothing is cached in this class.
        return provideViewModel(this.module, this.viewModelProvider.get());
    }
}
