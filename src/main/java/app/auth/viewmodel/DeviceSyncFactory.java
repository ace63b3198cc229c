/*
 * Produces LoginViewModel objects for injection. Five providers are held in final fields, and
 * get() resolves each one at call time and passes the results to newInstance, which calls the
 * LoginViewModel constructor. The static create method does the same work as the constructor.
 * newInstance lets callers build the view model from dependencies they already hold, without going
 * through providers.
 */
package app.auth.viewmodel;

import app.core.SchedulerProvider;
import app.usecase.IsSingleLoadUseCase;
import app.usecase.LoadCurrentUserUseCase;
import app.usecase.LoginUseCase;
import app.usecase.SetGuestModeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceSyncFactory implements Factory<LoginViewModel> {
    private final Provider<SchedulerProvider> contextProvider;
    /**
     * connectionProvider supplies the LoginUseCase. The field names do not follow the dependency
     * types, so match each provider to its constructor parameter by type.
     */
    private final Provider<LoginUseCase> connectionProvider;
    private final Provider<IsSingleLoadUseCase> storeProvider;
    private final Provider<SetGuestModeUseCase> clientProvider;
    private final Provider<LoadCurrentUserUseCase> settingsProvider;

    public DeviceSyncFactory(Provider<SchedulerProvider> contextProvider, Provider<LoginUseCase> connectionProvider, Provider<IsSingleLoadUseCase> storeProvider, Provider<SetGuestModeUseCase> clientProvider, Provider<LoadCurrentUserUseCase> settingsProvider) {
        this.contextProvider = contextProvider;
        this.connectionProvider = connectionProvider;
        this.storeProvider = storeProvider;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
    }

    public static DeviceSyncFactory create(Provider<SchedulerProvider> contextProvider, Provider<LoginUseCase> connectionProvider, Provider<IsSingleLoadUseCase> storeProvider, Provider<SetGuestModeUseCase> clientProvider, Provider<LoadCurrentUserUseCase> settingsProvider) {
        return new DeviceSyncFactory(contextProvider, connectionProvider, storeProvider, clientProvider, settingsProvider);
    }

    public static LoginViewModel newInstance(SchedulerProvider schedulerProvider, LoginUseCase loginUseCase, IsSingleLoadUseCase isSingleLoadUseCase, SetGuestModeUseCase setGuestModeUseCase, LoadCurrentUserUseCase loadCurrentUserUseCase) {
        return new LoginViewModel(schedulerProvider, loginUseCase, isSingleLoadUseCase, setGuestModeUseCase, loadCurrentUserUseCase);
    }

    @Override
    public LoginViewModel get() {
        // The arguments go in this order: scheduler, login, single-load check, guest mode,
        // current-user loader. Each has a different type, so a swapped pair would fail to compile,
        // but this call must still track newInstance whenever its signature changes.
        return newInstance(this.contextProvider.get(), this.connectionProvider.get(), this.storeProvider.get(), this.clientProvider.get(), this.settingsProvider.get());
    }
}
