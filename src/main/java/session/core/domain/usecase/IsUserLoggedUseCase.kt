/*
 * A third declaration of the login check, here named buildObservable; its params come through the
 * same alias to the shared contract.
 */
package session.core.domain.usecase

import io.reactivex.Observable

typealias IsUserLoggedParams = shared.core.domain.contract.IsUserLoggedParams

/**
 * Emits whether a user is logged in; implemented by shared.domain.load.usecase.IsUserLoggedUseCase.
 */
interface IsUserLoggedUseCase {
    fun buildObservable(params: IsUserLoggedParams): Observable<Boolean>
}
