package app.scale.settings.usecase

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import app.data.DeviceRepository
import j.a.n_2

/**
 * Exposes whether the scale device reports itself ready; the params type carries no data and
 * exists only to satisfy the use-case signature.
 */
open class CheckScaleUseCase(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<CheckScaleUseCase.CheckScaleParams, Boolean>(schedulerProvider) {

    override fun buildObservable(params: CheckScaleParams): n_2<Boolean> = scaleRepository.isDeviceReady()
        .H()

    class CheckScaleParams
}
