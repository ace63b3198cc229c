/*
 * Declares the subscription lookup; Params has no fields, so every call asks for the same thing.
 */
package shared.core.domain.contract

import app.entity.SubscriptionStatus
import io.reactivex.Observable

/**
 * Emits the state of the user's subscription.
 */
interface GetSubscriptionContract {
    fun execute(params: Params): Observable<SubscriptionStatus>

    class Params
}
