/*
 * Stands in for the weighing indicator and the BLE stack: an RxBleClient (RxAndroidBle 1.11.1)
 * with one WeighingIndicator behind it, in place of RxBleClient.create(context). Only the members
 * that app.bluetooth.scale.datasource.BluetoothDataSourceImpl calls work; the others throw
 * UnsupportedOperationException. The adapter state is the platform's BluetoothAdapter (under
 * Robolectric, set it with ShadowBluetoothAdapter). A link to the indicator comes up when it is
 * reachable (an auto-connect link waits until it is) and drops when it becomes unreachable; a
 * link to any other address fails.
 */
package stubs.scale

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.polidea.rxandroidble2.ConnectionParameters
import com.polidea.rxandroidble2.NotificationSetupMode
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState
import com.polidea.rxandroidble2.RxBleCustomOperation
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.RxBleDeviceServices
import com.polidea.rxandroidble2.RxBleScanResult
import com.polidea.rxandroidble2.Timeout
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.internal.Priority
import com.polidea.rxandroidble2.scan.BackgroundScanner
import com.polidea.rxandroidble2.scan.ScanCallbackType
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID
import java.util.concurrent.TimeUnit

/** Chooses the stand-in: the app's injection reads [PROPERTY]; tests reach [indicator]. */
object ScaleStandIn {
    const val PROPERTY = "scale.standin"

    /** The indicator the next client serves; tests may replace it before the app starts. */
    @Volatile var indicator = WeighingIndicator()

    fun isOn() = System.getProperty(PROPERTY) == "true"

    fun client(context: Context): RxBleClient = StandInBleClient(context, indicator)
}

class StandInBleClient(private val context: Context, val indicator: WeighingIndicator) : RxBleClient() {

    private val indicatorDevice = StandInDevice(indicator.macAddress, indicator)

    private fun adapterOn() = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

    override fun getBleDevice(macAddress: String): RxBleDevice =
        if (macAddress.equals(indicator.macAddress, true)) indicatorDevice else StandInDevice(macAddress, null)

    override fun getBondedDevices(): Set<RxBleDevice> =
        if (indicator.bonded && adapterOn()) setOf(indicatorDevice) else emptySet()

    /** The indicator advertises once a second while it is reachable and the adapter is on. */
    override fun scanBleDevices(scanSettings: ScanSettings, vararg scanFilters: ScanFilter): Observable<ScanResult> =
        Observable.interval(0, 1, TimeUnit.SECONDS, indicator.scheduler)
            .filter { indicator.reachable.value == true && adapterOn() }
            .map { ScanResult(indicatorDevice, -60, System.nanoTime(), ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES, null) }

    override fun observeStateChanges(): Observable<State> = Observable.create<State> { emitter ->
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { emitter.onNext(state) }
        }
        context.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        emitter.setCancellable { context.unregisterReceiver(receiver) }
    }.distinctUntilChanged()

    /**
     * Never yields LOCATION_PERMISSION_NOT_GRANTED or LOCATION_SERVICES_NOT_ENABLED, which
     * RxAndroidBle reports before READY when scanning needs them; here only the adapter is
     * checked.
     */
    override fun getState(): State = when {
        BluetoothAdapter.getDefaultAdapter() == null -> State.BLUETOOTH_NOT_AVAILABLE
        !adapterOn() -> State.BLUETOOTH_NOT_ENABLED
        else -> State.READY
    }

    /**
     * Always true here; RxAndroidBle checks the runtime scan permissions the platform requires at
     * the device's API level.
     */
    override fun isScanRuntimePermissionGranted() = true

    override fun getRecommendedScanRuntimePermissions() = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

    override fun scanBleDevices(vararg filterServiceUUIDs: UUID): Observable<RxBleScanResult> = unsupported()

    override fun getBackgroundScanner(): BackgroundScanner = unsupported()
}

/** A device seen by the stand-in client; without an [indicator] nothing answers at its address. */
class StandInDevice(private val address: String, private val indicator: WeighingIndicator?) : RxBleDevice {

    private val state = BehaviorSubject.createDefault(RxBleConnectionState.DISCONNECTED)

    /** Like RxAndroidBle, the changes from now on, without the current state. */
    override fun observeConnectionStateChanges(): Observable<RxBleConnectionState> = state.distinctUntilChanged().skip(1)

    override fun getConnectionState(): RxBleConnectionState = state.value!!

    override fun establishConnection(autoConnect: Boolean): Observable<RxBleConnection> = Observable.defer {
        if (state.value != RxBleConnectionState.DISCONNECTED) return@defer Observable.error<RxBleConnection>(BleAlreadyConnectedException(address))
        state.onNext(RxBleConnectionState.CONNECTING)
        val reachable = indicator?.reachable ?: BehaviorSubject.createDefault(false)
        val up = if (autoConnect) reachable.filter { it }.take(1) else reachable.take(1)
        up.delay(LINK_DELAY_MS, TimeUnit.MILLISECONDS, indicator?.scheduler ?: io.reactivex.schedulers.Schedulers.computation())
            .flatMap { inRange ->
                if (!inRange || BluetoothAdapter.getDefaultAdapter()?.isEnabled != true) {
                    Observable.error(BleDisconnectedException(address, BleDisconnectedException.UNKNOWN_STATUS))
                } else {
                    indicator!!.linked = true
                    state.onNext(RxBleConnectionState.CONNECTED)
                    val link: RxBleConnection = StandInConnection(indicator!!)
                    // The link stands until the indicator goes out of reach.
                    Observable.just(link).concatWith(reachable.filter { !it }.take(1)
                        .flatMap { Observable.error<RxBleConnection>(BleDisconnectedException(address, BleDisconnectedException.UNKNOWN_STATUS)) })
                }
            }
            .doFinally {
                indicator?.linked = false
                state.onNext(RxBleConnectionState.DISCONNECTED)
            }
    }

    /**
     * The timeout is ignored; RxAndroidBle applies it to each operation run on the connection.
     */
    override fun establishConnection(autoConnect: Boolean, operationTimeout: Timeout): Observable<RxBleConnection> =
        establishConnection(autoConnect)

    override fun getName(): String? = indicator?.name

    override fun getMacAddress(): String = address

    override fun getBluetoothDevice(): BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)

    companion object {
        const val LINK_DELAY_MS = 100L
    }
}

/** A link to the indicator: notifications from its serial service and writes to it. */
class StandInConnection(private val indicator: WeighingIndicator) : RxBleConnection {

    private val notifyUuid = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")
    private val writeUuid = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")

    /**
     * An unknown UUID fails with IllegalArgumentException here, where RxAndroidBle gives
     * BleCharacteristicNotFoundException.
     */
    override fun setupNotification(characteristicUuid: UUID): Observable<Observable<ByteArray>> =
        if (characteristicUuid == notifyUuid) Observable.just(indicator.notifications()).concatWith(Observable.never())
        else Observable.error(IllegalArgumentException("no notifying characteristic $characteristicUuid"))

    override fun writeCharacteristic(characteristicUuid: UUID, data: ByteArray): Single<ByteArray> = Single.fromCallable {
        // As with notifications, RxAndroidBle fails an unknown characteristic with
        // BleCharacteristicNotFoundException rather than IllegalArgumentException.
        require(characteristicUuid == writeUuid) { "no writable characteristic $characteristicUuid" }
        indicator.write(data)
        data
    }

    override fun createNewLongWriteBuilder(): RxBleConnection.LongWriteOperationBuilder = LongWrite()

    /**
     * Always 23, the default ATT MTU; RxAndroidBle reports the MTU negotiated for the link, and
     * requestMtu is not available here.
     */
    override fun getMtu() = 23

    /** Writes the bytes in batches of MTU - 3, emitting each batch once written. */
    private inner class LongWrite : RxBleConnection.LongWriteOperationBuilder {
        private var bytes = ByteArray(0)
        private var uuid: UUID? = null
        private var batch = mtu - 3

        override fun setBytes(bytes: ByteArray) = apply { this.bytes = bytes }
        override fun setCharacteristicUuid(uuid: UUID) = apply { this.uuid = uuid }
        override fun setMaxBatchSize(maxBatchSize: Int) = apply { batch = maxBatchSize }
        /**
         * RxAndroidBle's long write emits the whole byte array once, after the last batch, rather
         * than one emission per batch.
         */
        override fun build(): Observable<ByteArray> = Observable.defer {
            Observable.fromIterable(bytes.toList().chunked(batch))
                .concatMapSingle { writeCharacteristic(uuid!!, it.toByteArray()) }
        }
        override fun setCharacteristic(bluetoothGattCharacteristic: BluetoothGattCharacteristic): RxBleConnection.LongWriteOperationBuilder = unsupported()
        override fun setWriteOperationRetryStrategy(writeOperationRetryStrategy: RxBleConnection.WriteOperationRetryStrategy): RxBleConnection.LongWriteOperationBuilder = unsupported()
        override fun setWriteOperationAckStrategy(writeOperationAckStrategy: RxBleConnection.WriteOperationAckStrategy): RxBleConnection.LongWriteOperationBuilder = unsupported()
    }

    override fun discoverServices(): Single<RxBleDeviceServices> = unsupported()
    override fun discoverServices(timeout: Long, timeUnit: TimeUnit): Single<RxBleDeviceServices> = unsupported()
    override fun setupNotification(characteristic: BluetoothGattCharacteristic): Observable<Observable<ByteArray>> = unsupported()
    override fun setupNotification(characteristicUuid: UUID, setupMode: NotificationSetupMode): Observable<Observable<ByteArray>> = unsupported()
    override fun setupNotification(characteristic: BluetoothGattCharacteristic, setupMode: NotificationSetupMode): Observable<Observable<ByteArray>> = unsupported()
    override fun setupIndication(characteristicUuid: UUID): Observable<Observable<ByteArray>> = unsupported()
    override fun setupIndication(characteristic: BluetoothGattCharacteristic): Observable<Observable<ByteArray>> = unsupported()
    override fun setupIndication(characteristicUuid: UUID, setupMode: NotificationSetupMode): Observable<Observable<ByteArray>> = unsupported()
    override fun setupIndication(characteristic: BluetoothGattCharacteristic, setupMode: NotificationSetupMode): Observable<Observable<ByteArray>> = unsupported()
    override fun getCharacteristic(characteristicUuid: UUID): Single<BluetoothGattCharacteristic> = unsupported()
    override fun readCharacteristic(characteristicUuid: UUID): Single<ByteArray> = unsupported()
    override fun readCharacteristic(characteristic: BluetoothGattCharacteristic): Single<ByteArray> = unsupported()
    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic, data: ByteArray): Single<ByteArray> = unsupported()
    override fun readDescriptor(serviceUuid: UUID, characteristicUuid: UUID, descriptorUuid: UUID): Single<ByteArray> = unsupported()
    override fun readDescriptor(descriptor: BluetoothGattDescriptor): Single<ByteArray> = unsupported()
    override fun writeDescriptor(serviceUuid: UUID, characteristicUuid: UUID, descriptorUuid: UUID, data: ByteArray): Completable = unsupported()
    override fun writeDescriptor(descriptor: BluetoothGattDescriptor, data: ByteArray): Completable = unsupported()
    override fun requestConnectionPriority(connectionPriority: Int, delay: Long, timeUnit: TimeUnit): Completable = unsupported()
    override fun observeConnectionParametersUpdates(): Observable<ConnectionParameters> = unsupported()
    override fun readRssi(): Single<Int> = unsupported()
    override fun requestMtu(mtu: Int): Single<Int> = unsupported()
    override fun <T : Any?> queue(operation: RxBleCustomOperation<T>): Observable<T> = unsupported()
    override fun <T : Any?> queue(operation: RxBleCustomOperation<T>, priority: Priority): Observable<T> = unsupported()
}

private fun unsupported(): Nothing = throw UnsupportedOperationException("not played by the indicator stand-in")
