/*
 * Writes one flag through the repository's setAutoLogin and emits its result via the base use
 * case.
 */
package app.usecase

import app.core.SchedulerProvider
import app.data.AuthRepository
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Stores whether the app runs in guest mode (the repository keeps it as its auto-login flag) and
 * emits whether the write succeeded.
 */
class SetGuestModeUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val authRepository: AuthRepository
) : ObservableUseCase<SetGuestModeUseCase.GuestModeParams, Boolean>(schedulerProvider) {

    /**
     * No inversion happens: guestMode true is written as setAutoLogin(true).
     */
    override fun buildUseCaseObservable(params: GuestModeParams): Observable<Boolean> =
        authRepository.setAutoLogin(params.guestMode)

    /**
     * A data class, so two params with the same flag are equal.
     */
    data class GuestModeParams(val guestMode: Boolean)
}
