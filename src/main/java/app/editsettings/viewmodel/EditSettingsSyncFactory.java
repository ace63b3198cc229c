package app.editsettings.viewmodel;

import app.core.SchedulerProvider;
import app.entity.SettingDownloadProgressUseCase;
import app.scale.settings.usecase.SaveScaleSettingsUseCase;

import l.a.a;

/**
 * Builds a SendSettingsViewModel from the scheduler, the save scale settings use case and the
 * setting download progress use case.
 */
public final class EditSettingsSyncFactory implements h.a.d_2<SendSettingsViewModel> {
    private final a<SchedulerProvider> contextProvider;
    private final a<SaveScaleSettingsUseCase> configProvider;
    private final a<SettingDownloadProgressUseCase> clientProvider;

    public EditSettingsSyncFactory(a<SchedulerProvider> contextProvider, a<SaveScaleSettingsUseCase> configProvider, a<SettingDownloadProgressUseCase> clientProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
    }

    public static EditSettingsSyncFactory create(a<SchedulerProvider> contextProvider, a<SaveScaleSettingsUseCase> configProvider, a<SettingDownloadProgressUseCase> clientProvider) {
        return new EditSettingsSyncFactory(contextProvider, configProvider, clientProvider);
    }

    /**
     * Argument order must match the SendSettingsViewModel constructor; keep the save use case
     * before the progress use case.
     */
    public static SendSettingsViewModel newInstance(SchedulerProvider schedulerProvider, SaveScaleSettingsUseCase saveScaleSettingsUseCase, SettingDownloadProgressUseCase settingDownloadProgressUseCase) {
        return new SendSettingsViewModel(schedulerProvider, saveScaleSettingsUseCase, settingDownloadProgressUseCase);
    }

    @Override
    public SendSettingsViewModel get() {
        // Providers are resolved on each call in constructor order, so every call returns a new
        // instance.
        return newInstance(this.contextProvider.get(), this.configProvider.get(), this.clientProvider.get());
    }
}
