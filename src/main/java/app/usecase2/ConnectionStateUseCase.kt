/*
 * Parameterless use case that forwards the repository's lastDevice stream of ConnectionState
 * values unchanged through the ObservableUseCase base.
 */
package app.usecase2

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.entity.ConnectionState
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class ConnectionStateUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<ConnectionStateUseCase.Params, ConnectionState>(
    schedulerProvider
) {

    /**
     * Empty Params; the stream does not depend on any input.
     */
    class Params

    override fun buildUseCaseObservable(params: Params):
            Observable<ConnectionState> {
        return scaleRepository.lastDevice
    }
}
