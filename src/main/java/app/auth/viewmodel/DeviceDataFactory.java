/*
 * Supplies SplashViewModel objects from four providers stored at construction. get() queries each
 * provider and hands the results to newInstance, which calls the SplashViewModel constructor with
 * the scheduler, the user-loading use case, the guest-mode use case and the AttachedComponent, in
 * that order. create is a static shorthand for the constructor. newInstance can also be called
 * directly when all four dependencies are already at hand.
 */
package app.auth.viewmodel;

import app.core.SchedulerProvider;
import app.inject.attached.AttachedComponent;
import app.usecase.LoadUserUseCase;
import app.usecase.SetGuestModeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceDataFactory implements Factory<SplashViewModel> {
    private final Provider<SchedulerProvider> contextProvider;
    private final Provider<LoadUserUseCase> configProvider;
    private final Provider<SetGuestModeUseCase> storeProvider;
    private final Provider<AttachedComponent> clientProvider;

    public DeviceDataFactory(Provider<SchedulerProvider> contextProvider, Provider<LoadUserUseCase> configProvider, Provider<SetGuestModeUseCase> storeProvider, Provider<AttachedComponent> clientProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.clientProvider = clientProvider;
    }

    public static DeviceDataFactory create(Provider<SchedulerProvider> contextProvider, Provider<LoadUserUseCase> configProvider, Provider<SetGuestModeUseCase> storeProvider, Provider<AttachedComponent> clientProvider) {
        return new DeviceDataFactory(contextProvider, configProvider, storeProvider, clientProvider);
    }

    public static SplashViewModel newInstance(SchedulerProvider schedulerProvider, LoadUserUseCase loadUserUseCase, SetGuestModeUseCase setGuestModeUseCase, AttachedComponent attachedComponent) {
        return new SplashViewModel(schedulerProvider, loadUserUseCase, setGuestModeUseCase, attachedComponent);
    }

    @Override
    public SplashViewModel get() {
        // The argument order must match newInstance's parameters: configProvider yields the
        // LoadUserUseCase and storeProvider the SetGuestModeUseCase, whatever their field names
        // suggest.
        return newInstance(this.contextProvider.get(), this.configProvider.get(), this.storeProvider.get(), this.clientProvider.get());
    }
}
