/*
 * Creates SendSettingsViewModel objects from a scheduler, a SaveScaleSettingsUseCase and a
 * SettingDownloadProgressUseCase. The three providers are kept in final fields, resolved inside
 * get() and passed to newInstance in constructor order, so every get() returns a new view model.
 * The result is the type EditSettingsSendViewModelProvider receives through its provider and maps
 * to a plain ViewModel.
 */
package app.editsettings.viewmodel;

import app.core.SchedulerProvider;
import app.entity.SettingDownloadProgressUseCase;
import app.scale.settings.usecase.SaveScaleSettingsUseCase;

import javax.inject.Provider;

public final class EditSettingsSyncFactory implements dagger.internal.Factory<SendSettingsViewModel> {
    private final Provider<SchedulerProvider> contextProvider;
    /**
     * configProvider supplies the save use case and clientProvider the download-progress use case.
     * The field names do not reflect these types, so match each one by its type.
     */
    private final Provider<SaveScaleSettingsUseCase> configProvider;
    private final Provider<SettingDownloadProgressUseCase> clientProvider;

    public EditSettingsSyncFactory(Provider<SchedulerProvider> contextProvider, Provider<SaveScaleSettingsUseCase> configProvider, Provider<SettingDownloadProgressUseCase> clientProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
    }

    public static EditSettingsSyncFactory create(Provider<SchedulerProvider> contextProvider, Provider<SaveScaleSettingsUseCase> configProvider, Provider<SettingDownloadProgressUseCase> clientProvider) {
        return new EditSettingsSyncFactory(contextProvider, configProvider, clientProvider);
    }

    public static SendSettingsViewModel newInstance(SchedulerProvider schedulerProvider, SaveScaleSettingsUseCase saveScaleSettingsUseCase, SettingDownloadProgressUseCase settingDownloadProgressUseCase) {
        return new SendSettingsViewModel(schedulerProvider, saveScaleSettingsUseCase, settingDownloadProgressUseCase);
    }

    @Override
    public SendSettingsViewModel get() {
        return newInstance(this.contextProvider.get(), this.configProvider.get(), this.clientProvider.get());
    }
}
