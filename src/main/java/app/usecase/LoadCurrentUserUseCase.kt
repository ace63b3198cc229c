/*
 * Asks the auth repository for the subscription check mode and emits it. Only that mode comes
 * back, not a user record.
 */
package app.usecase

import app.core.SchedulerProvider
import app.data.AuthRepository
import app.entity.SubscriptionCheckMode
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Emits the current user's subscription check mode, which says whether the subscription status
 * is ignored for this user.
 */
class LoadCurrentUserUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val authRepository: AuthRepository
) : ObservableUseCase<LoadCurrentUserUseCase.CurrentUserParams, SubscriptionCheckMode>(schedulerProvider) {

    override fun buildUseCaseObservable(params: CurrentUserParams): Observable<SubscriptionCheckMode> =
        authRepository.getSubscriptionMode()

    /**
     * Holds no values; any instance gives the same request.
     */
    class CurrentUserParams
}
