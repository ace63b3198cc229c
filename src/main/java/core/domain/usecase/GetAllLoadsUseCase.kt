/*
 * Wraps GetSubscriptionInfoContract: build copies fetchFromServer into the contract's own Params
 * and returns its Observable unchanged, so threading and errors are whatever the contract
 * produces.
 */
package core.domain.usecase

import io.reactivex.Observable
import javax.inject.Inject
import shared.core.domain.contract.GetSubscriptionInfoContract
import shared.core.domain.entity.SubscriptionInfo

/**
 * Emits the loads with the login and subscription state they were read in; fetchFromServer asks
 * for the server copy.
 */
open class GetAllLoadsUseCase @Inject constructor(
    private val getSubscriptionInfo: GetSubscriptionInfoContract
) {
    fun build(params: Params): Observable<SubscriptionInfo> =
        getSubscriptionInfo.execute(GetSubscriptionInfoContract.Params(params.fetchFromServer))

    data class Params(val fetchFromServer: Boolean)
}
