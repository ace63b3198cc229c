/*
 * Exposes the repository's isLoggedIn stream as a use case; the class is open so other classes can
 * extend it.
 */
package app.usecase

import app.core.SchedulerProvider
import app.data.AuthRepository
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Emits the stored user mode: the guest-mode flag the repository keeps as its login flag.
 */
open class GetUserModeStateUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val authRepository: AuthRepository
) : ObservableUseCase<IsUserLoggedParams, Boolean>(schedulerProvider) {

    /**
     * The answer comes straight from isLoggedIn, whatever the params hold.
     */
    override fun buildObservable(params: IsUserLoggedParams): Observable<Boolean> =
        authRepository.isLoggedIn()
}
