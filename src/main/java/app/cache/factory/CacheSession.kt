/*
 * Use case whose observable is the repository's connectionState stream, typed as
 * DiagnosticsEntity. The empty Params class carries nothing and is ignored.
 */
package app.cache.factory

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.entity.DiagnosticsEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable

open class CacheSession constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<CacheSession.Params, DiagnosticsEntity>(schedulerProvider) {

    override fun buildUseCaseObservable(params: Params): Observable<DiagnosticsEntity> {
        return scaleRepository.connectionState
    }

    class Params
}
