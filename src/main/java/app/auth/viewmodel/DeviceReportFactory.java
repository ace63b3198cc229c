package app.auth.viewmodel;

import app.core.SchedulerProvider;
import app.usecase.LoadCountriesUseCase;
import app.usecase.LoadCountryStatesUseCase;
import app.usecase.SignUpUseCase;

import h.a.d_2;

import l.a.a;

/**
 * Builds a SignUpViewModel from four providers; each get() call creates a new view model.
 */
public final class DeviceReportFactory implements d_2<SignUpViewModel> {
    private final a<SchedulerProvider> contextProvider;
    private final a<LoadCountriesUseCase> repositoryProvider;
    private final a<SignUpUseCase> configProvider;
    private final a<LoadCountryStatesUseCase> storeProvider;

    public DeviceReportFactory(a<SchedulerProvider> contextProvider, a<LoadCountriesUseCase> repositoryProvider, a<SignUpUseCase> configProvider, a<LoadCountryStatesUseCase> storeProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
    }

    public static DeviceReportFactory create(a<SchedulerProvider> contextProvider, a<LoadCountriesUseCase> repositoryProvider, a<SignUpUseCase> configProvider, a<LoadCountryStatesUseCase> storeProvider) {
        return new DeviceReportFactory(contextProvider, repositoryProvider, configProvider, storeProvider);
    }

    /**
     * Argument order follows the SignUpViewModel constructor: scheduler, countries, sign-up, then
     * country states.
     */
    public static SignUpViewModel newInstance(SchedulerProvider schedulerProvider, LoadCountriesUseCase loadCountriesUseCase, SignUpUseCase signUpUseCase, LoadCountryStatesUseCase loadCountryStatesUseCase) {
        return new SignUpViewModel(schedulerProvider, loadCountriesUseCase, signUpUseCase, loadCountryStatesUseCase);
    }

    @Override
    public SignUpViewModel get() {
        // Providers are resolved in the same order as the constructor parameters.
        return newInstance(contextProvider.get(), repositoryProvider.get(), configProvider.get(), storeProvider.get());
    }
}
