/*
 * Parameterless use case that emits every ScaleEntity from the repository's deviceStatus stream
 * unchanged, the same source ScaleDataUseCase uses.
 */
package app.usecase2

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.entity.ScaleEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class ScaleInfoUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<ScaleInfoUseCase.Params, ScaleEntity>(schedulerProvider) {

    /**
     * Params holds nothing, so one instance serves every call.
     */
    class Params

    override fun buildUseCaseObservable(params: Params):
            Observable<ScaleEntity> {
        return scaleRepository.deviceStatus
    }

}
