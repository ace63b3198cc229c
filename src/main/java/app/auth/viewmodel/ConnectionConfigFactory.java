/*
 * Builds ResetPasswordViewModel objects for injection. The constructor stores two providers, and
 * get() asks them for a SchedulerProvider and a CheckEmailUseCase on each call. newInstance then
 * passes both to the view model constructor in that order, so every get() call returns a new view
 * model.
 */
package app.auth.viewmodel;

import app.core.SchedulerProvider;
import app.usecase.CheckEmailUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionConfigFactory implements Factory<ResetPasswordViewModel> {
    private final Provider<SchedulerProvider> contextProvider;
    private final Provider<CheckEmailUseCase> repositoryProvider;

    public ConnectionConfigFactory(Provider<SchedulerProvider> contextProvider, Provider<CheckEmailUseCase> repositoryProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static ConnectionConfigFactory create(Provider<SchedulerProvider> contextProvider, Provider<CheckEmailUseCase> repositoryProvider) {
        return new ConnectionConfigFactory(contextProvider, repositoryProvider);
    }

    public static ResetPasswordViewModel newInstance(SchedulerProvider schedulerProvider, CheckEmailUseCase checkEmailUseCase) {
        return new ResetPasswordViewModel(schedulerProvider, checkEmailUseCase);
    }

    @Override
    public ResetPasswordViewModel get() {
        // Dependencies are resolved here, when get() is called, not when the factory is built:
        // contextProvider supplies the SchedulerProvider and repositoryProvider the
        // CheckEmailUseCase.
        return newInstance(this.contextProvider.get(), this.repositoryProvider.get());
    }
}
