package app.editsettings.viewmodel;

import app.core.SchedulerProvider;

import l.a.a;

/**
 * Builds a PinViewModel whose only dependency is the scheduler provider.
 */
public final class EditSettingsInteractorFactory implements h.a.d_2<PinViewModel> {
    private final a<SchedulerProvider> contextProvider;

    public EditSettingsInteractorFactory(a<SchedulerProvider> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static EditSettingsInteractorFactory create(a<SchedulerProvider> contextProvider) {
        return new EditSettingsInteractorFactory(contextProvider);
    }

    /**
     * Creates a new PinViewModel each time; nothing is cached.
     */
    public static PinViewModel newInstance(SchedulerProvider schedulerProvider) {
        return new PinViewModel(schedulerProvider);
    }

    @Override
    public PinViewModel get() {
        return newInstance(this.contextProvider.get());
    }
}
