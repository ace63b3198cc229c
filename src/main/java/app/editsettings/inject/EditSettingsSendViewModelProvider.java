/*
 * Exposes a SendSettingsViewModel as a plain ViewModel. get() resolves the SendSettingsViewModel
 * from its provider and hands it, with the stored EditViewModelMapper, to provideViewModel, which
 * converts it through mapSendSettings and rejects a null result. The mapper is held directly, so
 * the same instance is reused on every get() call.
 */
package app.editsettings.inject;

import androidx.lifecycle.ViewModel;

import app.editsettings.viewmodel.SendSettingsViewModel;

import javax.inject.Provider;

public final class EditSettingsSendViewModelProvider implements dagger.internal.Factory<ViewModel> {
    private final EditViewModelMapper module;
    private final Provider<SendSettingsViewModel> viewModelProvider;

    public EditSettingsSendViewModelProvider(EditViewModelMapper module, Provider<SendSettingsViewModel> viewModelProvider) {
        this.module = module;
        this.viewModelProvider = viewModelProvider;
    }

    public static EditSettingsSendViewModelProvider create(EditViewModelMapper module, Provider<SendSettingsViewModel> viewModelProvider) {
        return new EditSettingsSendViewModelProvider(module, viewModelProvider);
    }

    /**
     * The mapped value is passed through Preconditions.checkNotNull, as in the sibling providers.
     */
    public static ViewModel provideViewModel(EditViewModelMapper module, SendSettingsViewModel sendSettingsViewModel) {
        // If mapSendSettings returns null, checkNotNull throws a NullPointerException with this
        // message rather than letting null reach the caller.
        return dagger.internal.Preconditions.checkNotNull(module.mapSendSettings(sendSettingsViewModel), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModel get() {
        return provideViewModel(this.module, this.viewModelProvider.get());
    }
}
