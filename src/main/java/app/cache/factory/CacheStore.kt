/*
 * Use case whose observable is the repository's deviceConfig stream, typed as
 * ScaleGrossWeightEntity. The empty Params class carries nothing and is ignored.
 */
package app.cache.factory

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.entity.ScaleGrossWeightEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable

open class CacheStore constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<CacheStore.Params, ScaleGrossWeightEntity>(schedulerProvider) {

    override fun buildUseCaseObservable(params: Params): Observable<ScaleGrossWeightEntity> {
        return scaleRepository.deviceConfig
    }

    class Params
}
