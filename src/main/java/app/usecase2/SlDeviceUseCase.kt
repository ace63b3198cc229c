/*
 * Chains three repository calls. For each isLocationOn value it calls setAutoConnect with that
 * value, and for each setAutoConnect result it subscribes to isAutoConnectEnabled. The Booleans
 * emitted are those of isAutoConnectEnabled, and each one is logged.
 */
package app.usecase2

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class SlDeviceUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<SlDeviceUseCase.Params, Boolean>(schedulerProvider) {

    class Params

    override fun buildUseCaseObservable(params: Params): Observable<Boolean> {
        // flatMap does not cancel earlier inner streams, so each new isLocationOn value adds
        // another chain beside the old ones.
        return scaleRepository.isLocationOn.flatMap {
            onSlDeviceChecked(it)
        }
    }

    private fun onSlDeviceChecked(checked: Boolean): Observable<Boolean> {
        // This log runs once per isLocationOn item, when the inner chain is built and before
        // setAutoConnect is subscribed.
        timber.log.Timber.d("post isSlDevice: $checked")
        return scaleRepository.setAutoConnect(checked)
            .flatMap { fetchSlDeviceStatus(it) }
    }

    private fun fetchSlDeviceStatus(checked: Boolean): Observable<Boolean> {
        return scaleRepository.isAutoConnectEnabled.doOnNext {
            logSlDeviceStatus(it)
        }
    }

    private fun logSlDeviceStatus(value: Boolean) {
        timber.log.Timber.d("isSlDevice: $value")
    }
}
