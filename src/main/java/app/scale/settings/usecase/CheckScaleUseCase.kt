/*
 * Reports whether the scale device is ready by turning the repository's isDeviceReady value into
 * an Observable, so it fits the ObservableUseCase contract; its params carry no data.
 */
package app.scale.settings.usecase

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import app.data.DeviceRepository
import io.reactivex.Observable

open class CheckScaleUseCase(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<CheckScaleUseCase.CheckScaleParams, Boolean>(schedulerProvider) {

    override fun buildObservable(params: CheckScaleParams): Observable<Boolean> = scaleRepository.isDeviceReady
        .toObservable()

    class CheckScaleParams
}
