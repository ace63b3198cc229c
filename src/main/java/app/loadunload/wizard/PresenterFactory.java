/*
 * Supplies LoadWizardStateViewModel to Dagger. Its only dependency is a SchedulerProvider, held as
 * a provider and resolved on each get before newInstance calls the constructor.
 */
package app.loadunload.wizard;

import app.core.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<LoadWizardStateViewModel> {
    private final Provider<SchedulerProvider> contextProvider;

    public PresenterFactory(Provider<SchedulerProvider> provider) {
        this.contextProvider = provider;
    }

    @Override
    public LoadWizardStateViewModel get() {
        // create and the constructor do the same job: both store the provider without resolving
        // it, so nothing is fetched until get runs.
        return newInstance(this.contextProvider.get());
    }

    public static PresenterFactory create(Provider<SchedulerProvider> provider) {
        return new PresenterFactory(provider);
    }

    public static LoadWizardStateViewModel newInstance(SchedulerProvider schedulerProvider) {
        LoadWizardStateViewModel loadWizardStateViewModel = new LoadWizardStateViewModel(schedulerProvider);
        return loadWizardStateViewModel;
    }
}
