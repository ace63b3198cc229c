/*
 * A one-call contract that returns the loads together with the login and subscription state as a
 * stream.
 */
package shared.core.domain.contract

import io.reactivex.Observable
import shared.core.domain.entity.SubscriptionInfo

/**
 * Emits the loads together with the login and subscription state; fetchFromServer asks for the
 * server copy of the loads.
 */
interface GetSubscriptionInfoContract {
    fun execute(params: Params): Observable<SubscriptionInfo>

    /**
     * fetchFromServer is the only input.
     */
    data class Params(val fetchFromServer: Boolean)
}
