/*
 * Creates CheckLoadsUseCase objects for Dagger from a SchedulerProvider and a LoadRepository, both
 * held as javax.inject Providers. Construction is deferred: create and the constructor only keep
 * the providers. Each get() call resolves them and builds a use case through newInstance.
 */
package app.loadunload.factory;

import dagger.internal.Factory;

import app.core.SchedulerProvider;
import app.data.LoadRepository;

import javax.inject.Provider;

public final class FeatureComponentFactory implements Factory<CheckLoadsUseCase> {
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<LoadRepository> loadRepository;

    public FeatureComponentFactory(Provider<SchedulerProvider> schedulerProvider, Provider<LoadRepository> loadRepository) {
        this.schedulerProvider = schedulerProvider;
        this.loadRepository = loadRepository;
    }

    public static FeatureComponentFactory create(Provider<SchedulerProvider> schedulerProvider, Provider<LoadRepository> loadRepository) {
        return new FeatureComponentFactory(schedulerProvider, loadRepository);
    }

    public static CheckLoadsUseCase newInstance(SchedulerProvider schedulerProvider, LoadRepository loadRepository) {
        return new CheckLoadsUseCase(schedulerProvider, loadRepository);
    }

    @Override
    public CheckLoadsUseCase get() {
        // The scheduler provider is read before the repository provider, matching the
        // constructor's parameter order.
        return newInstance(schedulerProvider.get(), loadRepository.get());
    }
}
