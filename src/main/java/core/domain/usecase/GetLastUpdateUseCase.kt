/*
 * Passes both flags to GetLastUpdateTimeContract in the same order and returns its Observable
 * unchanged. Swapping checkLoadFinished and forceUpdate would still compile, since both are
 * Boolean, so keep the order.
 */
package core.domain.usecase

import io.reactivex.Observable
import javax.inject.Inject
import shared.core.domain.contract.GetLastUpdateTimeContract

/**
 * Emits the time of the last update of the loads; see GetLastUpdateTimeContract for how the two
 * flags choose it.
 */
open class GetLastUpdateUseCase @Inject constructor(
    private val getLastUpdateTime: GetLastUpdateTimeContract
) {
    fun build(params: Params): Observable<Long> =
        getLastUpdateTime.execute(GetLastUpdateTimeContract.Params(params.checkLoadFinished, params.forceUpdate))

    data class Params(val checkLoadFinished: Boolean, val forceUpdate: Boolean)
}
