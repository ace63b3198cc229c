/*
 * Supplies SaveReportUseCase instances to Dagger from a SchedulerProvider and a LoadRepository.
 * The constructor or create stores the two providers, and only get() pulls values from them. get()
 * passes both values to newInstance, which can also be called on its own when the dependencies are
 * already at hand.
 */
package app.loadunload.factory;

import dagger.internal.Factory;

import app.core.SchedulerProvider;
import app.data.LoadRepository;

import javax.inject.Provider;

public final class ListFactory implements Factory<SaveReportUseCase> {
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<LoadRepository> loadRepository;

    public ListFactory(Provider<SchedulerProvider> schedulerProvider, Provider<LoadRepository> loadRepository) {
        this.schedulerProvider = schedulerProvider;
        this.loadRepository = loadRepository;
    }

    public static ListFactory create(Provider<SchedulerProvider> schedulerProvider, Provider<LoadRepository> loadRepository) {
        return new ListFactory(schedulerProvider, loadRepository);
    }

    /**
     * Calls the two-argument SaveReportUseCase constructor directly.
     */
    public static SaveReportUseCase newInstance(SchedulerProvider schedulerProvider, LoadRepository loadRepository) {
        return new SaveReportUseCase(schedulerProvider, loadRepository);
    }

    @Override
    public SaveReportUseCase get() {
        return newInstance(schedulerProvider.get(), loadRepository.get());
    }
}
