/*
 * Creates GetSettingsToEditUseCase objects from a SchedulerProvider, a DeviceRepository and a
 * CheckScaleUseCase. Three providers are stored at construction; get() resolves them at call time
 * and forwards them to newInstance, which calls the use case constructor. Each get() returns a new
 * use case. GetSettingsToEditUseCase is the dependency EditSettingsViewModelFactory takes through
 * its repositoryProvider.
 */
package app.editsettings.repo;

import app.core.SchedulerProvider;
import app.data.DeviceRepository;
import app.scale.settings.usecase.CheckScaleUseCase;

import javax.inject.Provider;

public final class EditSettingsRepositoryFactory implements dagger.internal.Factory<GetSettingsToEditUseCase> {
    private final Provider<SchedulerProvider> contextProvider;
    /**
     * databaseProvider yields the DeviceRepository and keyStoreProvider the CheckScaleUseCase. The
     * field names do not reflect these types, so keep the constructor argument order in mind when
     * editing.
     */
    private final Provider<DeviceRepository> databaseProvider;
    private final Provider<CheckScaleUseCase> keyStoreProvider;

    public EditSettingsRepositoryFactory(Provider<SchedulerProvider> contextProvider, Provider<DeviceRepository> databaseProvider, Provider<CheckScaleUseCase> keyStoreProvider) {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.keyStoreProvider = keyStoreProvider;
    }

    public static EditSettingsRepositoryFactory create(Provider<SchedulerProvider> contextProvider, Provider<DeviceRepository> databaseProvider, Provider<CheckScaleUseCase> keyStoreProvider) {
        return new EditSettingsRepositoryFactory(contextProvider, databaseProvider, keyStoreProvider);
    }

    public static GetSettingsToEditUseCase newInstance(SchedulerProvider schedulerProvider, DeviceRepository deviceRepository, CheckScaleUseCase checkScaleUseCase) {
        return new GetSettingsToEditUseCase(schedulerProvider, deviceRepository, checkScaleUseCase);
    }

    @Override
    public GetSettingsToEditUseCase get() {
        return newInstance(this.contextProvider.get(), this.databaseProvider.get(), this.keyStoreProvider.get());
    }
}
