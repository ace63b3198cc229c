/*
 * Parameterless use case whose Boolean stream is the repository's isBonded observable, unchanged.
 */
package app.usecase2

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class ScaleReadyUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<ScaleReadyUseCase.Params, Boolean>(schedulerProvider) {

    class Params

    /**
     * Readiness here means only what isBonded emits; no other condition is combined with it.
     */
    override fun buildUseCaseObservable(params: Params): Observable<Boolean> {
        return scaleRepository.isBonded
    }
}
