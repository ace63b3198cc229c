/*
 * Forwards the params to the shared contract and returns its stream. This class adds no scheduler
 * provider or other step of its own.
 */
package app.usecase

import io.reactivex.Observable
import javax.inject.Inject
import shared.core.domain.contract.UserTokenNotEmptyContract

/**
 * Emits whether a valid user is signed in, that is whether a saved user with a name is present.
 */
open class HasValidUserLoggedUseCase @Inject constructor(
    private val userTokenNotEmpty: UserTokenNotEmptyContract
) {
    fun buildObservable2(params: IsUserLoggedParams): Observable<Boolean> = userTokenNotEmpty.execute(params)
}
