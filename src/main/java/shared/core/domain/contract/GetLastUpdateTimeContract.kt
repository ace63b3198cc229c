/*
 * Declares the update-time lookup; GetLastUpdateUseCase.Params mirrors the two Boolean flags one
 * to one.
 */
package shared.core.domain.contract

import io.reactivex.Observable

/**
 * Emits the time of the last update of the loads, in milliseconds.
 */
interface GetLastUpdateTimeContract {
    fun execute(params: Params): Observable<Long>

    data class Params(val checkLoadFinished: Boolean, val forceUpdate: Boolean)
}
