/*
 * Wraps GetSubscriptionContract; build ignores its own Params, which carry nothing, and returns
 * the contract's Observable as it is.
 */
package core.domain.usecase

import app.entity.SubscriptionStatus
import io.reactivex.Observable
import javax.inject.Inject
import shared.core.domain.contract.GetSubscriptionContract

/**
 * Emits the subscription status that decides which expiration dialog, if any, is shown.
 */
open class GetExpirationDialogStatusUseCase @Inject constructor(
    private val getSubscription: GetSubscriptionContract
) {
    fun build(params: Params): Observable<SubscriptionStatus> =
        getSubscription.execute(GetSubscriptionContract.Params())

    /**
     * Empty, so any instance gives the same result.
     */
    class Params
}
