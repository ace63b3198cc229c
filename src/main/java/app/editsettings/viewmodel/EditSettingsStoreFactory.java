package app.editsettings.viewmodel;

import app.core.SchedulerProvider;

import l.a.a;

/**
 * Builds an EditSettingsViewModel whose only dependency is the scheduler provider.
 */
public final class EditSettingsStoreFactory implements h.a.d_2<EditSettingsViewModel> {
    private final a<SchedulerProvider> contextProvider;

    public EditSettingsStoreFactory(a<SchedulerProvider> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static EditSettingsStoreFactory create(a<SchedulerProvider> contextProvider) {
        return new EditSettingsStoreFactory(contextProvider);
    }

    /**
     * Creates a new EditSettingsViewModel on every call; no instance is kept.
     */
    public static EditSettingsViewModel newInstance(SchedulerProvider schedulerProvider) {
        return new EditSettingsViewModel(schedulerProvider);
    }

    @Override
    public EditSettingsViewModel get() {
        return newInstance(this.contextProvider.get());
    }
}
