/*
 * Creates SignUpViewModel objects from four stored providers. get() asks each provider for its
 * value and forwards the results to newInstance, which calls the SignUpViewModel constructor, so
 * every get() call yields a new view model. Whether the use cases themselves are shared between
 * view models depends on what the providers return.
 */
package app.auth.viewmodel;

import app.core.SchedulerProvider;
import app.usecase.LoadCountriesUseCase;
import app.usecase.LoadCountryStatesUseCase;
import app.usecase.SignUpUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceReportFactory implements Factory<SignUpViewModel> {
    private final Provider<SchedulerProvider> contextProvider;
    /**
     * This provider yields the LoadCountriesUseCase, the second constructor argument, even though
     * the field is named repositoryProvider.
     */
    private final Provider<LoadCountriesUseCase> repositoryProvider;
    private final Provider<SignUpUseCase> configProvider;
    private final Provider<LoadCountryStatesUseCase> storeProvider;

    public DeviceReportFactory(Provider<SchedulerProvider> contextProvider, Provider<LoadCountriesUseCase> repositoryProvider, Provider<SignUpUseCase> configProvider, Provider<LoadCountryStatesUseCase> storeProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
    }

    public static DeviceReportFactory create(Provider<SchedulerProvider> contextProvider, Provider<LoadCountriesUseCase> repositoryProvider, Provider<SignUpUseCase> configProvider, Provider<LoadCountryStatesUseCase> storeProvider) {
        return new DeviceReportFactory(contextProvider, repositoryProvider, configProvider, storeProvider);
    }

    public static SignUpViewModel newInstance(SchedulerProvider schedulerProvider, LoadCountriesUseCase loadCountriesUseCase, SignUpUseCase signUpUseCase, LoadCountryStatesUseCase loadCountryStatesUseCase) {
        return new SignUpViewModel(schedulerProvider, loadCountriesUseCase, signUpUseCase, loadCountryStatesUseCase);
    }

    @Override
    public SignUpViewModel get() {
        // The order follows newInstance: scheduler, countries loader, sign-up use case from
        // configProvider, then the country-states loader from storeProvider. If the constructor
        // signature changes, this call must change with it.
        return newInstance(contextProvider.get(), repositoryProvider.get(), configProvider.get(), storeProvider.get());
    }
}
