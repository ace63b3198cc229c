/*
 * Given a MAC address, returns the repository's isDeviceStored observable, which emits Booleans
 * for that address; no mapping is added here.
 */
package app.usecase2

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class DeviceSupportedUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<DeviceSupportedUseCase.Params, Boolean>(schedulerProvider) {

    /**
     * The address is passed through as given, with no format check or normalisation.
     */
    data class Params(val macAddress: String)

    override fun buildUseCaseObservable(params: Params):
            Observable<Boolean> {
        return scaleRepository.isDeviceStored(params.macAddress)
    }
}
