/*
 * Chains the repository's session restore and its readiness flag into one stream for the base use
 * case.
 */
package app.usecase

import app.core.SchedulerProvider
import app.data.AuthRepository
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Logs the user out: the repository's session restore clears the user data kept on the device and
 * the sign-in credentials and signals logged-out; then its cached user is dropped. Emits whether
 * that succeeded.
 */
class ClearCacheUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val authRepository: AuthRepository
) : ObservableUseCase<ClearCacheUseCase.LogoutParams, Boolean>(schedulerProvider) {

    /**
     * flatMap subscribes to isReady only after restoreSession emits, so an error or an empty
     * completion from the restore yields no result.
     */
    override fun buildUseCaseObservable(params: LogoutParams): Observable<Boolean> =
        authRepository.restoreSession().flatMap { authRepository.isReady }

    class LogoutParams
}
