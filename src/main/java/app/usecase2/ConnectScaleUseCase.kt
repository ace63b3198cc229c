/*
 * Looks up a device by MAC address in the repository and relays each ConnectionState that lookup
 * emits. Each state passes through resetAndEmit, which wraps it back into a one-item Observable so
 * flatMap can merge it.
 */
package app.usecase2

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.entity.ConnectionState
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class ConnectScaleUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<ConnectScaleUseCase.Params, ConnectionState>(schedulerProvider) {

    data class Params(val macAddress: String)

    override fun buildUseCaseObservable(params: Params):
            Observable<ConnectionState> {

        /**
         * Each inner Observable.just emits at once, so states come out in the same order
         * findDevice emits them.
         */
        return scaleRepository.findDevice(params.macAddress).flatMap {
            resetAndEmit(it)
        }
    }

    private fun resetAndEmit(bleConnectionStateEntity: ConnectionState): Observable<ConnectionState> {
        scaleRepository.isBluetoothOn
        return Observable.just(bleConnectionStateEntity)
    }
}
