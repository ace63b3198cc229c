/*
 * Builds EditSettingsViewModel objects whose only dependency is a SchedulerProvider. get() fetches
 * the scheduler from the stored provider each time, and newInstance passes it to the constructor,
 * so every call yields a new view model. EditSettingsViewModel is the type
 * EditSettingsStateViewModelProvider maps to ViewModel.
 */
package app.editsettings.viewmodel;

import app.core.SchedulerProvider;

import javax.inject.Provider;

public final class EditSettingsStoreFactory implements dagger.internal.Factory<EditSettingsViewModel> {
    private final Provider<SchedulerProvider> contextProvider;

    public EditSettingsStoreFactory(Provider<SchedulerProvider> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static EditSettingsStoreFactory create(Provider<SchedulerProvider> contextProvider) {
        return new EditSettingsStoreFactory(contextProvider);
    }

    public static EditSettingsViewModel newInstance(SchedulerProvider schedulerProvider) {
        return new EditSettingsViewModel(schedulerProvider);
    }

    @Override
    public EditSettingsViewModel get() {
        return newInstance(this.contextProvider.get());
    }
}
