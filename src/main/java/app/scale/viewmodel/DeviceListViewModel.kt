/*
 * Drives a device-picker screen: it scans for scales or other devices, turns each scan result into
 * UI models, and connects to the chosen device. Both scan paths feed scaleListRelay with a pair of
 * UI-model list and the scan's string, so the screen reads one list source whichever scan ran.
 */
package app.scale.viewmodel

import app.core.SchedulerProvider
import app.ui.model2.DeviceBluetoothUiModel
import app.ui.model2.toUiModels
import app.usecase2.ConnectScaleUseCase
import app.usecase2.DeviceSupportedUseCase
import app.usecase2.ScaleEntityUseCase
import app.usecase2.ScanDevicesWithNameUseCase
import app.usecase2.ScanScalesWithNameUseCase
import app.viewmodel.RxViewModel
import resource.Resource
import timber.log.Timber

open class DeviceListViewModel(
        private val schedulerProvider: SchedulerProvider,
        private val scanScalesUseCase: ScanScalesWithNameUseCase,
        private val connectBleDeviceUseCase: ConnectScaleUseCase,
        private val saveLatestBalanceAddressUseCase: DeviceSupportedUseCase,
        private val disconnectDeviceUseCase: ScaleEntityUseCase,
        private val scanClDevicesUseCase: ScanDevicesWithNameUseCase
) : RxViewModel(schedulerProvider) {
    val scaleListRelay = Resource<Pair<List<DeviceBluetoothUiModel>, String>>()
    val connectResultRelay = Resource<Boolean>()

    fun scanScales() {
        val disposable = scanScalesUseCase.execute(ScanScalesWithNameUseCase.Params())
                .map { Pair(it.first.toUiModels(), it.second) }
        addDisposable(disposable, scaleListRelay)
    }

    fun connectToDevice(deviceBluetoothUiModel: DeviceBluetoothUiModel) {
        Timber.d("connect to $deviceBluetoothUiModel")
        // The address is saved first, and connecting starts only after the save emits. take(1)
        // turns the first connection emission into true for connectResultRelay and ends that inner
        // stream.
        val disposable = saveLatestBalanceAddressUseCase
                .execute(DeviceSupportedUseCase
                        .Params(deviceBluetoothUiModel.address))
                .flatMap {
                    connectBleDeviceUseCase.execute(ConnectScaleUseCase.Params(deviceBluetoothUiModel.address))
                            .take(1)
                            .map { true }
                }
        addDisposable(disposable, connectResultRelay)
    }

    fun disconnectAndScanCl() {
        // Disconnects, then starts the second scan for each disconnect emission; its results go to
        // the same list source that scanScales uses.
        val disposable = disconnectDeviceUseCase.execute(ScaleEntityUseCase.Params())
                .flatMap {
                    scanClDevicesUseCase.execute(ScanDevicesWithNameUseCase.Params())
                            .map { Pair(it.first.toUiModels(), it.second) }
                }
        addDisposable(disposable, scaleListRelay)
    }
}
