package app.loadunload.wizard;

import app.core.SchedulerProvider;

import h.a.d_2;

import l.a.a;

/**
 * Same shape as PresenterFactory, but it builds a ReportSelectionViewModel.
 */
public final class ProviderFactory implements d_2<ReportSelectionViewModel> {
    private final a<SchedulerProvider> contextProvider;

    public ProviderFactory(a<SchedulerProvider> provider) {
        this.contextProvider = provider;
    }

    @Override
    public ReportSelectionViewModel get() {
        return newInstance(this.contextProvider.get());
    }

    public static ProviderFactory create(a<SchedulerProvider> provider) {
        return new ProviderFactory(provider);
    }

    /**
     * Passes the scheduler straight through.
     */
    public static ReportSelectionViewModel newInstance(SchedulerProvider schedulerProvider) {
        ReportSelectionViewModel reportSelectionViewModel = new ReportSelectionViewModel(schedulerProvider);
        return reportSelectionViewModel;
    }
}
