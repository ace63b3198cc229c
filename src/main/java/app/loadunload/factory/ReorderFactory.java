/*
 * Creates GetBatchSettingsUseCase objects for Dagger from a SchedulerProvider and a
 * BatchSettingsRepository, where the load use cases take a LoadRepository. The constructor and
 * create keep both providers. get() resolves them in field order and passes the results to
 * newInstance, which runs the use case constructor.
 */
package app.loadunload.factory;

import dagger.internal.Factory;

import app.core.SchedulerProvider;
import app.data.BatchSettingsRepository;

import javax.inject.Provider;

public final class ReorderFactory implements Factory<GetBatchSettingsUseCase> {
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<BatchSettingsRepository> batchSettingsRepository;

    public ReorderFactory(Provider<SchedulerProvider> schedulerProvider, Provider<BatchSettingsRepository> batchSettingsRepository) {
        this.schedulerProvider = schedulerProvider;
        this.batchSettingsRepository = batchSettingsRepository;
    }

    public static ReorderFactory create(Provider<SchedulerProvider> schedulerProvider, Provider<BatchSettingsRepository> batchSettingsRepository) {
        return new ReorderFactory(schedulerProvider, batchSettingsRepository);
    }

    public static GetBatchSettingsUseCase newInstance(SchedulerProvider schedulerProvider, BatchSettingsRepository batchSettingsRepository) {
        return new GetBatchSettingsUseCase(schedulerProvider, batchSettingsRepository);
    }

    @Override
    public GetBatchSettingsUseCase get() {
        // Each call builds a new use case, and this factory holds no instance between calls.
        return newInstance(schedulerProvider.get(), batchSettingsRepository.get());
    }
}
