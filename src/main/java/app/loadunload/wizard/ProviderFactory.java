/*
 * Supplies ReportSelectionViewModel to Dagger from a single SchedulerProvider provider, which get
 * resolves and passes to newInstance, the one place the constructor is called.
 */
package app.loadunload.wizard;

import app.core.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProviderFactory implements Factory<ReportSelectionViewModel> {
    private final Provider<SchedulerProvider> contextProvider;

    public ProviderFactory(Provider<SchedulerProvider> provider) {
        this.contextProvider = provider;
    }

    @Override
    public ReportSelectionViewModel get() {
        return newInstance(this.contextProvider.get());
    }

    public static ProviderFactory create(Provider<SchedulerProvider> provider) {
        return new ProviderFactory(provider);
    }

    /**
     * Callers that already hold a SchedulerProvider can use newInstance directly and skip the
     * provider step entirely.
     */
    public static ReportSelectionViewModel newInstance(SchedulerProvider schedulerProvider) {
        ReportSelectionViewModel reportSelectionViewModel = new ReportSelectionViewModel(schedulerProvider);
        return reportSelectionViewModel;
    }
}
