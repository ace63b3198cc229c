package app.cache.factory

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.entity.ScaleGrossWeightEntity
import app.usecase4.ObservableUseCase
import j.a.n_2

open class CacheStore constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<CacheStore.Params, ScaleGrossWeightEntity>(schedulerProvider) {

    /**
     * Params carries nothing; each run returns the repository's device-config stream.
     */
    override fun buildUseCaseObservable(params: Params): n_2<ScaleGrossWeightEntity> {
        return scaleRepository.getDeviceConfig()
    }

    class Params
}
