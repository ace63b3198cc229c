/*
 * Supplies CheckLoadUnloadRecipesUseCase instances to Dagger, built from a SchedulerProvider and a
 * LoadRepository. Both arrive as javax.inject Providers, which the constructor or create keeps.
 * get() resolves the scheduler, then the repository, and forwards them to newInstance, which calls
 * the use case constructor in the same order.
 */
package app.loadunload.factory;

import dagger.internal.Factory;

import app.core.SchedulerProvider;
import app.data.LoadRepository;

import javax.inject.Provider;

public final class ReportFactory implements Factory<CheckLoadUnloadRecipesUseCase> {
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<LoadRepository> loadRepository;

    public ReportFactory(Provider<SchedulerProvider> schedulerProvider, Provider<LoadRepository> loadRepository) {
        this.schedulerProvider = schedulerProvider;
        this.loadRepository = loadRepository;
    }

    public static ReportFactory create(Provider<SchedulerProvider> schedulerProvider, Provider<LoadRepository> loadRepository) {
        return new ReportFactory(schedulerProvider, loadRepository);
    }

    /**
     * Can be used without the factory when both dependencies are already resolved.
     */
    public static CheckLoadUnloadRecipesUseCase newInstance(SchedulerProvider schedulerProvider, LoadRepository loadRepository) {
        return new CheckLoadUnloadRecipesUseCase(schedulerProvider, loadRepository);
    }

    @Override
    public CheckLoadUnloadRecipesUseCase get() {
        return newInstance(schedulerProvider.get(), loadRepository.get());
    }
}
