/*
 * Parameterless use case that returns the repository's isDiscovering Boolean stream without
 * changes.
 */
package app.usecase2

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class ScaleConnectedUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<ScaleConnectedUseCase.Params, Boolean>(schedulerProvider) {

    /**
     * Empty Params; build it with no arguments.
     */
    class Params

    override fun buildUseCaseObservable(params: Params): Observable<Boolean> {
        return scaleRepository.isDiscovering
    }
}
