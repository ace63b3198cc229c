/*
 * The contract that GetReportFileUseCase passes to its base class for the valid-user check.
 */
package shared.core.domain.contract

import io.reactivex.Observable

/**
 * Emits whether a saved user is present.
 */
interface UserTokenNotEmptyContract {
    fun execute(params: IsUserLoggedParams): Observable<Boolean>
}
