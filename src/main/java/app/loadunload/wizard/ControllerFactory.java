package app.loadunload.wizard;

import app.core.SchedulerProvider;

import h.a.d_2;

import l.a.a;

import shared.domain.load.usecase.GetLoadDetailUseCase;
import shared.domain.load.usecase.IsUserLoggedUseCase;

/**
 * Supplies a new LoadGroupsViewModel per get from three providers; no Application is needed.
 */
public final class ControllerFactory implements d_2<LoadGroupsViewModel> {
    private final a<SchedulerProvider> contextProvider;
    private final a<GetLoadDetailUseCase> routeProvider;
    private final a<IsUserLoggedUseCase> viewProvider;

    /**
     * Order: scheduler, load detail use case, logged-in check; the field names do not match their
     * types.
     */
    public ControllerFactory(a<SchedulerProvider> provider, a<GetLoadDetailUseCase> provider2, a<IsUserLoggedUseCase> provider3) {
        this.contextProvider = provider;
        this.routeProvider = provider2;
        this.viewProvider = provider3;
    }

    @Override
    public LoadGroupsViewModel get() {
        // Providers are read in constructor order every time.
        return newInstance(this.contextProvider.get(), this.routeProvider.get(), this.viewProvider.get());
    }

    public static ControllerFactory create(a<SchedulerProvider> provider, a<GetLoadDetailUseCase> provider2, a<IsUserLoggedUseCase> provider3) {
        return new ControllerFactory(provider, provider2, provider3);
    }

    /**
     * Direct construction for callers that already have the dependencies.
     */
    public static LoadGroupsViewModel newInstance(SchedulerProvider schedulerProvider, GetLoadDetailUseCase getLoadDetailUseCase, IsUserLoggedUseCase isUserLoggedUseCase) {
        LoadGroupsViewModel loadGroupsViewModel = new LoadGroupsViewModel(schedulerProvider, getLoadDetailUseCase, isUserLoggedUseCase);
        return loadGroupsViewModel;
    }
}
