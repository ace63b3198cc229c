/*
 * Builds PinViewModel objects whose only dependency is a SchedulerProvider. get() fetches the
 * scheduler from the stored provider on every call, and newInstance passes it to the constructor,
 * so each call returns a new PinViewModel. PinViewModel is the type
 * EditSettingsDataViewModelProvider maps to ViewModel.
 */
package app.editsettings.viewmodel;

import app.core.SchedulerProvider;

import javax.inject.Provider;

public final class EditSettingsInteractorFactory implements dagger.internal.Factory<PinViewModel> {
    private final Provider<SchedulerProvider> contextProvider;

    public EditSettingsInteractorFactory(Provider<SchedulerProvider> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static EditSettingsInteractorFactory create(Provider<SchedulerProvider> contextProvider) {
        return new EditSettingsInteractorFactory(contextProvider);
    }

    public static PinViewModel newInstance(SchedulerProvider schedulerProvider) {
        return new PinViewModel(schedulerProvider);
    }

    @Override
    public PinViewModel get() {
        return newInstance(this.contextProvider.get());
    }
}
