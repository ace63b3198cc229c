/*
 * Parameterless use case that hands out the repository's activeDevice stream of ConnectionState
 * values as it is.
 */
package app.usecase2

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.entity.ConnectionState
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class ScaleEntityUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<ScaleEntityUseCase.Params, ConnectionState>(schedulerProvider) {

    /**
     * Empty Params; the result depends only on the repository.
     */
    class Params


    override fun buildUseCaseObservable(params: Params):
            Observable<ConnectionState> {
        return scaleRepository.activeDevice
    }
}
