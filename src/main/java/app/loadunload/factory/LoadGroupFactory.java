/*
 * Produces GetLoadUnloadGroupsUseCase objects for Dagger by combining a SchedulerProvider with a
 * LoadRepository. Each dependency is wrapped in a javax.inject Provider, which create and the
 * constructor only store. Resolution happens in get(), which hands the two resolved values to
 * newInstance.
 */
package app.loadunload.factory;

import dagger.internal.Factory;

import app.core.SchedulerProvider;
import app.data.LoadRepository;

import javax.inject.Provider;

public final class LoadGroupFactory implements Factory<GetLoadUnloadGroupsUseCase> {
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<LoadRepository> loadRepository;

    public LoadGroupFactory(Provider<SchedulerProvider> schedulerProvider, Provider<LoadRepository> loadRepository) {
        this.schedulerProvider = schedulerProvider;
        this.loadRepository = loadRepository;
    }

    public static LoadGroupFactory create(Provider<SchedulerProvider> schedulerProvider, Provider<LoadRepository> loadRepository) {
        return new LoadGroupFactory(schedulerProvider, loadRepository);
    }

    public static GetLoadUnloadGroupsUseCase newInstance(SchedulerProvider schedulerProvider, LoadRepository loadRepository) {
        return new GetLoadUnloadGroupsUseCase(schedulerProvider, loadRepository);
    }

    @Override
    public GetLoadUnloadGroupsUseCase get() {
        // A new use case is built on each call. Whether the scheduler or repository is shared
        // between calls depends on their providers.
        return newInstance(schedulerProvider.get(), loadRepository.get());
    }
}
