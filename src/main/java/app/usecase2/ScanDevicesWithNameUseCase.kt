package app.usecase2

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.entity.BleDeviceEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class ScanDevicesWithNameUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<ScanDevicesWithNameUseCase.Params, Pair<List<BleDeviceEntity>, String>>(
    schedulerProvider
) {

    class Params

    override fun buildUseCaseObservable(params: Params):
            Observable<Pair<List<BleDeviceEntity>, String>> {

        // Each scanned list opens a new savedMacAddress subscription, and the previous one is
        // cancelled, so only the latest list is emitted.
        return scaleRepository.scannedDevices.switchMap { pairListWithName(it) }
    }

    private fun pairListWithName(list: List<BleDeviceEntity>): Observable<Pair<List<BleDeviceEntity>, String>> {
        // Emits one pair per savedMacAddress value, each reusing the same scanned list.
        return scaleRepository.savedMacAddress.map {
            Pair(list, it)
        }
    }
}
