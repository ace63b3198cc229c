/*
 * Pairs each list from the repository's pairedDevices stream with each string emitted by
 * deviceName, producing Pair(list, name) items.
 */
package app.usecase2

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.entity.BleDeviceEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class ScanScalesWithNameUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<ScanScalesWithNameUseCase.Params, Pair<List<BleDeviceEntity>, String>>(
    schedulerProvider
) {

    class Params

    override fun buildUseCaseObservable(params: Params):
            Observable<Pair<List<BleDeviceEntity>, String>> {

        // flatMap keeps every inner deviceName subscription alive. After two lists have arrived,
        // one name update yields two pairs, one for each list, and the older list is still
        // included.
        return scaleRepository.pairedDevices.flatMap { pairListWithName(it) }
    }

    private fun pairListWithName(list: List<BleDeviceEntity>): Observable<Pair<List<BleDeviceEntity>, String>> {
        return scaleRepository.deviceName.map {
            Pair(list, it)
        }
    }
}
