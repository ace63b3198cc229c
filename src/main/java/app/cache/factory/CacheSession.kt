package app.cache.factory

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.entity.DiagnosticsEntity
import app.usecase4.ObservableUseCase
import j.a.n_2

open class CacheSession constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<CacheSession.Params, DiagnosticsEntity>(schedulerProvider) {

    /**
     * Params carries nothing; each run returns the repository's connection-state stream.
     */
    override fun buildUseCaseObservable(params: Params): n_2<DiagnosticsEntity> {
        return scaleRepository.getConnectionState()
    }

    class Params
}
