/*
 * Sends the given CommandEntity through the repository and exposes its Boolean result as an
 * Observable, so it fits the ObservableUseCase base.
 */
package app.usecase2

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.entity.CommandEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class SendCommandUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<SendCommandUseCase.Params, Boolean>(schedulerProvider) {

    data class Params(val commandEntity: CommandEntity)

    override fun buildUseCaseObservable(params: Params):
            Observable<Boolean> {
        /**
         * toObservable adapts the repository's result type to the Observable the base class
         * requires.
         */
        return scaleRepository.sendCommand(params.commandEntity).toObservable()
    }
}
