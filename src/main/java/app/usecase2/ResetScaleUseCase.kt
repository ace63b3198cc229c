/*
 * Parameterless use case whose stream is the repository's isBluetoothOn Boolean observable, passed
 * on unchanged.
 */
package app.usecase2

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class ResetScaleUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<ResetScaleUseCase.Params, Boolean>(schedulerProvider) {

    class Params

    /**
     * Nothing is sent to the device here; the result is only what isBluetoothOn emits.
     */
    override fun buildUseCaseObservable(params: Params): Observable<Boolean> {
        return scaleRepository.isBluetoothOn
    }
}
