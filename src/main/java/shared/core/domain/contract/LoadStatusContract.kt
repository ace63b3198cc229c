/*
 * A one-call contract keyed by a load id; Params is a data class, so equal ids compare equal.
 */
package shared.core.domain.contract

import io.reactivex.Observable

/**
 * Emits whether the load with the given id has finished.
 */
interface LoadStatusContract {
    fun execute(params: Params): Observable<Boolean>

    data class Params(val loadId: Long)
}
