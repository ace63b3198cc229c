package app.auth.viewmodel;

import app.core.SchedulerProvider;
import app.usecase.CheckEmailUseCase;

import h.a.d_2;

import l.a.a;

/**
 * Builds a ResetPasswordViewModel from two providers; a fresh instance is made on every get()
 * call.
 */
public final class ConnectionConfigFactory implements d_2<ResetPasswordViewModel> {
    private final a<SchedulerProvider> contextProvider;
    private final a<CheckEmailUseCase> repositoryProvider;

    public ConnectionConfigFactory(a<SchedulerProvider> contextProvider, a<CheckEmailUseCase> repositoryProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static ConnectionConfigFactory create(a<SchedulerProvider> contextProvider, a<CheckEmailUseCase> repositoryProvider) {
        return new ConnectionConfigFactory(contextProvider, repositoryProvider);
    }

    /**
     * Argument order must match the ResetPasswordViewModel constructor; both parameters are passed
     * straight through.
     */
    public static ResetPasswordViewModel newInstance(SchedulerProvider schedulerProvider, CheckEmailUseCase checkEmailUseCase) {
        return new ResetPasswordViewModel(schedulerProvider, checkEmailUseCase);
    }

    @Override
    public ResetPasswordViewModel get() {
        // Each provider is asked for its value at call time, so scoping is decided by those
        // providers.
        return newInstance(this.contextProvider.get(), this.repositoryProvider.get());
    }
}
