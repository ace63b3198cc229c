/*
 * Parameterless use case that emits every ScaleEntity from the repository's deviceStatus stream,
 * with no filtering or mapping.
 */
package app.usecase2

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.entity.ScaleEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class ScaleDataUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<ScaleDataUseCase.Params, ScaleEntity>(schedulerProvider) {

    /**
     * Params holds nothing, so one instance serves every call.
     */
    class Params

    override fun buildUseCaseObservable(params: Params):
            Observable<ScaleEntity> {
        return scaleRepository.deviceStatus
    }

}
