/*
 * Supplies LoadGroupsViewModel to Dagger from three providers: a scheduler provider, a load-detail
 * use case and a logged-in check. get pulls one value from each provider at call time and hands
 * them to newInstance, which runs the view model constructor. create only wraps the providers in a
 * new factory.
 */
package app.loadunload.wizard;

import app.core.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import shared.domain.load.usecase.GetLoadDetailUseCase;
import shared.domain.load.usecase.IsUserLoggedUseCase;

public final class ControllerFactory implements Factory<LoadGroupsViewModel> {
    /**
     * The three fields hold, in order, the scheduler, load-detail and logged-in providers; their
     * names do not follow those types.
     */
    private final Provider<SchedulerProvider> contextProvider;
    private final Provider<GetLoadDetailUseCase> routeProvider;
    private final Provider<IsUserLoggedUseCase> viewProvider;

    public ControllerFactory(Provider<SchedulerProvider> provider, Provider<GetLoadDetailUseCase> provider2, Provider<IsUserLoggedUseCase> provider3) {
        this.contextProvider = provider;
        this.routeProvider = provider2;
        this.viewProvider = provider3;
    }

    @Override
    public LoadGroupsViewModel get() {
        // Values are fetched here rather than in the constructor, so each get receives whatever
        // the providers return at that moment.
        return newInstance(this.contextProvider.get(), this.routeProvider.get(), this.viewProvider.get());
    }

    public static ControllerFactory create(Provider<SchedulerProvider> provider, Provider<GetLoadDetailUseCase> provider2, Provider<IsUserLoggedUseCase> provider3) {
        return new ControllerFactory(provider, provider2, provider3);
    }

    public static LoadGroupsViewModel newInstance(SchedulerProvider schedulerProvider, GetLoadDetailUseCase getLoadDetailUseCase, IsUserLoggedUseCase isUserLoggedUseCase) {
        LoadGroupsViewModel loadGroupsViewModel = new LoadGroupsViewModel(schedulerProvider, getLoadDetailUseCase, isUserLoggedUseCase);
        return loadGroupsViewModel;
    }
}
