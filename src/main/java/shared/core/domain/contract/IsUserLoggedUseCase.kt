/*
 * The contract that shared.domain.load.usecase.IsUserLoggedUseCase wraps and forwards all its
 * entry points to.
 */
package shared.core.domain.contract

import io.reactivex.Observable

/**
 * Emits whether a user is logged in, and again each time that changes.
 */
interface IsUserLoggedUseCase {
    fun execute(params: IsUserLoggedParams): Observable<Boolean>
}
