/*
 * Exposes the repository's subscription status stream as an ObservableUseCase. Params are ignored,
 * and each execute call returns getSubscriptionStatus directly.
 */
package app.usecase3

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import shared.core.domain.contract.GetSubscriptionContract
import app.data.AuthRepository
import app.entity.SubscriptionStatus

class GetSubscriptionUseCase(
    private val userRepository: AuthRepository,
    schedulerProvider: SchedulerProvider
) : ObservableUseCase<GetSubscriptionContract.Params, SubscriptionStatus>(schedulerProvider),
    GetSubscriptionContract {

    override fun execute(params: GetSubscriptionContract.Params): Observable<SubscriptionStatus> {
        // No mapping or error handling is applied here, so repository values and errors reach the
        // subscriber as they are.
        return userRepository.getSubscriptionStatus()
    }
}
