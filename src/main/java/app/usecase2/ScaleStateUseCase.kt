/*
 * Parameterless use case that forwards the repository's connectedDevice stream of ConnectionState
 * values unchanged.
 */
package app.usecase2

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.entity.ConnectionState
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class ScaleStateUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<ScaleStateUseCase.Params, ConnectionState>(schedulerProvider) {

    /**
     * Empty Params; the stream does not depend on any input.
     */
    class Params

    override fun buildUseCaseObservable(params: Params):
            Observable<ConnectionState> {
        return scaleRepository.connectedDevice
    }
}
