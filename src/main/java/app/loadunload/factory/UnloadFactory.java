/*
 * Builds SaveBatchSettingsUseCase objects for Dagger from a SchedulerProvider and a
 * BatchSettingsRepository, the same inputs that GetBatchSettingsUseCase takes. create and the
 * constructor only store the providers. get() resolves both and passes them to newInstance, which
 * calls the use case constructor.
 */
package app.loadunload.factory;

import dagger.internal.Factory;

import app.core.SchedulerProvider;
import app.data.BatchSettingsRepository;

import javax.inject.Provider;

public final class UnloadFactory implements Factory<SaveBatchSettingsUseCase> {
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<BatchSettingsRepository> batchSettingsRepository;

    public UnloadFactory(Provider<SchedulerProvider> schedulerProvider, Provider<BatchSettingsRepository> batchSettingsRepository) {
        this.schedulerProvider = schedulerProvider;
        this.batchSettingsRepository = batchSettingsRepository;
    }

    public static UnloadFactory create(Provider<SchedulerProvider> schedulerProvider, Provider<BatchSettingsRepository> batchSettingsRepository) {
        return new UnloadFactory(schedulerProvider, batchSettingsRepository);
    }

    public static SaveBatchSettingsUseCase newInstance(SchedulerProvider schedulerProvider, BatchSettingsRepository batchSettingsRepository) {
        return new SaveBatchSettingsUseCase(schedulerProvider, batchSettingsRepository);
    }

    @Override
    public SaveBatchSettingsUseCase get() {
        // The scheduler is resolved first, then the repository, and a new use case is returned on
        // every call.
        return newInstance(schedulerProvider.get(), batchSettingsRepository.get());
    }
}
