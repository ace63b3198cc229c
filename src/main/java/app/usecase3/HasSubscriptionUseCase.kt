/*
 * Answers HasSubscriptionContract with the Boolean from AuthRepository.isLoggedIn and ignores its
 * IsUserLoggedParams.
 */
package app.usecase3

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import shared.core.domain.contract.HasSubscriptionContract
import shared.core.domain.contract.IsUserLoggedParams
import app.data.AuthRepository

class HasSubscriptionUseCase(
    private val userRepository: AuthRepository,
    schedulerProvider: SchedulerProvider
) : ObservableUseCase<IsUserLoggedParams, Boolean>(schedulerProvider),
    HasSubscriptionContract {

    override fun execute(params: IsUserLoggedParams): Observable<Boolean> {
        // Uses isLoggedIn, while IsLoggedInUseCase uses observeLoggedIn for the same params type.
        return userRepository.isLoggedIn()
    }
}
