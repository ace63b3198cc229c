package app.loadunload.wizard;

import app.core.SchedulerProvider;

import h.a.d_2;

import l.a.a;

/**
 * Its only dependency is the scheduler; a new view model is made per get.
 */
public final class PresenterFactory implements d_2<LoadWizardStateViewModel> {
    private final a<SchedulerProvider> contextProvider;

    public PresenterFactory(a<SchedulerProvider> provider) {
        this.contextProvider = provider;
    }

    @Override
    public LoadWizardStateViewModel get() {
        return newInstance(this.contextProvider.get());
    }

    public static PresenterFactory create(a<SchedulerProvider> provider) {
        return new PresenterFactory(provider);
    }

    /**
     * Passes the scheduler straight to the constructor.
     */
    public static LoadWizardStateViewModel newInstance(SchedulerProvider schedulerProvider) {
        LoadWizardStateViewModel loadWizardStateViewModel = new LoadWizardStateViewModel(schedulerProvider);
        return loadWizardStateViewModel;
    }
}
