/*
 * Emits whether the saved user has a name, answering UserTokenNotEmptyContract from
 * AuthRepository.getSavedUser.
 */
package app.usecase3

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import shared.core.domain.contract.IsUserLoggedParams
import shared.core.domain.contract.UserTokenNotEmptyContract
import app.data.AuthRepository

class UserTokenNotEmptyUseCase(schedulerProvider: SchedulerProvider,
                               private val userRepository: AuthRepository) :
    ObservableUseCase<IsUserLoggedParams, Boolean>(schedulerProvider), UserTokenNotEmptyContract {

    override fun execute(params: IsUserLoggedParams): Observable<Boolean> {
        // Null, empty and whitespace-only names all map to false. One Boolean is emitted for each
        // saved user that the repository emits.
        return userRepository.getSavedUser()
            .map { user -> !(user.name.isNullOrBlank()) }

    }
}
