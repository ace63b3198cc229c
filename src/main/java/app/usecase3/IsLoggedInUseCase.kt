/*
 * Implements IsUserLoggedUseCase by returning AuthRepository.observeLoggedIn.
 * GetSubscriptionInfoUseCase restarts its whole chain on each value this stream emits.
 */
package app.usecase3

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import shared.core.domain.contract.IsUserLoggedParams
import shared.core.domain.contract.IsUserLoggedUseCase
import app.data.AuthRepository

class IsLoggedInUseCase(schedulerProvider: SchedulerProvider,
                               private val userRepository: AuthRepository) :
    ObservableUseCase<IsUserLoggedParams, Boolean>(schedulerProvider), IsUserLoggedUseCase {

    override fun execute(params: IsUserLoggedParams): Observable<Boolean> {
        // Every call delegates to observeLoggedIn whatever the params hold.
        return userRepository.observeLoggedIn()
    }
}
