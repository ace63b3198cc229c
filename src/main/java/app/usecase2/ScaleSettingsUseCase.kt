/*
 * Turns the repository's deviceStatus stream into a stream of ScaleAlertType values and skips
 * updates whose info is null.
 */
package app.usecase2

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.entity.ScaleAlertType
import app.entity.ScaleEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class ScaleSettingsUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<ScaleSettingsUseCase.Params, ScaleAlertType>(
    schedulerProvider
) {

    class Params

    override fun buildUseCaseObservable(params: Params):
            Observable<ScaleAlertType> {
        // The filter runs before the map for each item, so extractScaleValue only sees entities
        // with info set; a status with null info emits nothing rather than an error.
        return scaleRepository.deviceStatus.filter { hasScaleValue(it) }.map { extractScaleValue(it) }
    }

    /**
     * The !! relies on hasScaleValue having passed first.
     */
    private fun extractScaleValue(it: ScaleEntity): ScaleAlertType {
        return it.info!!
    }

    private fun hasScaleValue(it: ScaleEntity): Boolean {
        return it.info != null
    }
}
