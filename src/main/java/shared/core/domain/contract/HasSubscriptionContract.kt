/*
 * A contract emitting a Boolean about the subscription, keyed by the empty IsUserLoggedParams
 * marker.
 */
package shared.core.domain.contract

import io.reactivex.Observable

interface HasSubscriptionContract {
    fun execute(params: IsUserLoggedParams): Observable<Boolean>
}
