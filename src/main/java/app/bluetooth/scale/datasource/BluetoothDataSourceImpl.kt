/*
 * Drives the weighing indicator over a single BLE link and turns its UART notifications into app
 * entities. connect holds the link in connectionDisposable and publishes it through the connection
 * subject. packets switches to the notification stream of whichever link is current, and every
 * reader shares it. Writers wait on connection until a link is live, while request queues
 * diagnostic and gross-weight requests one after another through requestDone. isDeviceReady must
 * run before getSensorData, because it creates the replay subject that readSettingsDump feeds and
 * getSensorData reads.
 */
package app.bluetooth.scale.datasource

import android.bluetooth.BluetoothDevice
import app.dao.ConfigDao
import app.dao.MixerDao
import app.entity.BleDeviceEntity
import app.entity.CommandEntity
import app.entity.ConnectionState
import app.entity.DiagnosticsEntity
import app.entity.ScaleEntity
import app.entity.ScaleGrossWeightEntity
import app.entity.SettingDownloadEntity
import app.entity.SettingEntity
import app.entity.SettingUploadEntity
import app.network.auth.ConnectionStateMapper
import app.network.auth.ParamsMapper
import app.network.auth.ScaleInfoMapper
import app.network.auth.ScaleSettingMapper
import app.network.auth.ScaleStreamMapper
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject
import org.simpleframework.xml.core.Persister
import timber.log.Timber
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The weighing indicator over Bluetooth LE (RxAndroidBle). The indicator talks through a serial
 * (UART) service: text is written to [WRITE_UUID] and arrives as notifications on [NOTIFY_UUID].
 *
 * - One connection is held here, not by subscribers: connecting ([findDevice]) keeps the link up
 *   after the caller unsubscribes, until [getActiveDevice] / [getLastDevice] drop it.
 * - Every notification packet is one message for the display stream ([ScaleStreamMapper]).
 * - Key commands are written as their two-hex-digit code followed by CR.
 * - Diagnostics, gross weights and the settings dump are asked for with a request line; the
 *   answer to the first two is the next packet holding comma separated values. The settings dump
 *   is `<Total>n</Total>` followed by n `<Setting>` elements, split over any number of packets.
 * - Settings are written one `<Setting>` element at a time, reporting progress as they go.
 */
class BluetoothDataSourceImpl(
    private val rxBleClient: RxBleClient,
    private val connectionStateMapper: ConnectionStateMapper,
    private val scaleStreamMapper: ScaleStreamMapper,
    private val configDao: ConfigDao,
    private val scaleSettingMapper: ScaleSettingMapper,
    private val scaleInfoMapper: ScaleInfoMapper,
    private val paramsMapper: ParamsMapper
) : MixerDao {

    companion object {
        /** Serial service of the indicator's BLE module (Nordic UART Service layout). */
        val SERVICE_UUID: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
        val WRITE_UUID: UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
        val NOTIFY_UUID: UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")

        /**
         * Appended to every write, so sendCommand's key code and the request lines reach the
         * indicator as complete lines.
         */
        const val LINE_END = "\r"
        const val REQUEST_SETTINGS = "RS"
        const val REQUEST_DIAGNOSTICS = "RD"
        const val REQUEST_GROSS_WEIGHT = "RG"

        /** Raw bytes map one to one onto chars, so annunciator bytes reach the mapper unchanged. */
        val CHARSET = Charsets.ISO_8859_1

        /**
         * Bounds two waits: the wait for a live link in write and writeLong, and the wait for a
         * comma-separated answer in request.
         */
        private const val REPLY_TIMEOUT_SECONDS = 10L
        /**
         * Non-greedy and dot-all, so each match stops at the first closing tag even across line
         * breaks. Two concatenated elements give two matches, not one.
         */
        private val SETTING_REGEX = Regex("<Setting>.*?</Setting>", RegexOption.DOT_MATCHES_ALL)
        /**
         * Captures the count and tolerates whitespace around the digits, e.g. `<Total> 12
         * </Total>` gives 12.
         */
        private val TOTAL_REGEX = Regex("<Total>\\s*(\\d+)\\s*</Total>")
    }

    /** The device picked last; empty until something connects. */
    private val currentDevice = BehaviorSubject.createDefault<List<RxBleDevice>>(emptyList())

    /** The live connection; empty while there is none. */
    private val connection = BehaviorSubject.createDefault<List<RxBleConnection>>(emptyList())

    /**
     * True while a getScannedDevices subscription is live; isDiscovering reads it.
     */
    private val scanning = BehaviorSubject.createDefault(false)
    /**
     * Hot and not replayed: a getDeviceInfo subscriber sees only the progress emitted after it
     * subscribes.
     */
    private val downloadProgress = PublishSubject.create<SettingDownloadEntity>()
    /**
     * Non-null and not disposed exactly while connect's establishConnection subscription lives.
     * connect and getConnectedDevice use this to tell whether a link is held.
     */
    private var connectionDisposable: Disposable? = null
    /**
     * Replaced on every isDeviceReady call. The initial instance never receives items, so a
     * getSensorData subscriber before any request just waits.
     */
    private var settingsUpload: Subject<SettingUploadEntity> = ReplaySubject.createWithSize(1)
    /**
     * Feeds settingsUpload. It is disposed when a new settings request starts, so two dumps never
     * feed one subject.
     */
    private var settingsDisposable: Disposable? = null

    /** All packets from the indicator while a connection stands; shared by every reader. */
    private val packets: Observable<String> = connection
        .switchMap { connections ->
            connections.firstOrNull()
                ?.setupNotification(NOTIFY_UUID)
                ?.flatMap { it }
                ?.map { String(it, CHARSET) }
                ?.onErrorResumeNext(Observable.empty())
                ?: Observable.empty()
        }
        .share()

    // ---- connection -------------------------------------------------------------------------

    /** Connects to the address (dropping any other link) and reports its states as they change. */
    override fun findDevice(macAddress: String): Observable<ConnectionState> = Observable.defer {
        // connect returns at once; the link is established asynchronously and is held after this
        // subscription ends.
        connect(macAddress, false)
        // connectionDisposable is now live, so getConnectedDevice skips the saved-address lookup
        // and follows the device that connect picked.
        getConnectedDevice()
    }

    /**
     * States of the current device. With no link held, it first reconnects to the saved address,
     * if there is one.
     */
    override fun getConnectedDevice(): Observable<ConnectionState> = Observable.defer {
        // When no link is held (no disposable, or a disposed one) the saved address is read.
        // Otherwise an empty address is used, which skips reconnecting.
        val saved = if (connectionDisposable?.isDisposed != false) savedAddress() else Observable.just("")
        // take(1) keeps a config stream that emits again from reconnecting each time. autoConnect
        // true lets the stack wait for the saved device to come into range.
        saved.take(1).flatMap { address ->
            if (address.isNotEmpty()) connect(address, true)
            // switchMap drops the previous device's state stream whenever connect or getLastDevice
            // replaces the current device. startWith makes the present state the first item, and
            // with no device a single DISCONNECTED is emitted.
            currentDevice.switchMap { devices ->
                devices.firstOrNull()?.let { device ->
                    device.observeConnectionStateChanges()
                        .startWith(device.connectionState)
                        .map { connectionStateMapper.map(it) }
                } ?: Observable.just(ConnectionState.DISCONNECTED)
            }
        }
    }

    /**
     * A failing config read becomes an empty address, which getConnectedDevice treats as no saved
     * device.
     */
    private fun savedAddress(): Observable<String> =
        configDao.getSavedMacAddress().onErrorReturnItem("")

    /**
     * Starts a connection without waiting for it. Success shows later as a new value on
     * connection, which the writers and packets are waiting for.
     */
    private fun connect(macAddress: String, autoConnect: Boolean) {
        // getBleDevice only builds a handle; nothing connects until establishConnection is
        // subscribed.
        val device = rxBleClient.getBleDevice(macAddress)
        val current = currentDevice.value?.firstOrNull()
        // Same address with a live link makes the call a no-op, so repeated findDevice or
        // getConnectedDevice calls do not tear down a working connection.
        if (current?.macAddress == macAddress && connectionDisposable?.isDisposed == false) return
        // Any previous link is dropped first, so only one connection is ever held.
        dropConnection()
        currentDevice.onNext(listOf(device))
        // doFinally clears connection when the link ends by error or disposal. packets then
        // switches to empty, and writers wait again.
        connectionDisposable = device.establishConnection(autoConnect)
            .doFinally { connection.onNext(emptyList()) }
            .subscribe({
                Timber.d("connected to $macAddress")
                // Publishing the connection is what starts notifications in packets and releases
                // pending write calls.
                connection.onNext(listOf(it))
            }, {
                // Errors are only logged. The finished subscription then reports itself disposed,
                // so the next getConnectedDevice reconnects to the saved address.
                Timber.e(it, "connection to $macAddress ended")
            })
    }

    private fun dropConnection() {
        // Disposing ends the link and runs connect's doFinally. The explicit empty list below also
        // covers the case where no connection was ever started.
        connectionDisposable?.dispose()
        connectionDisposable = null
        connection.onNext(emptyList())
    }

    /** Disconnects from the scale. */
    override fun getActiveDevice(): Observable<ConnectionState> = Observable.fromCallable {
        // Only the link is dropped. currentDevice keeps the device, so getConnectedDevice still
        // follows its state and isBonded still answers for it.
        dropConnection()
        ConnectionState.DISCONNECTED
    }

    /** Disconnects, removes the bond and forgets the saved address. */
    override fun getLastDevice(): Observable<ConnectionState> = Observable.defer {
        // Read before clearing, because the bond is removed after currentDevice has been emptied.
        val device = currentDevice.value?.firstOrNull()
        dropConnection()
        // Emptying currentDevice makes every getConnectedDevice subscriber emit DISCONNECTED.
        currentDevice.onNext(emptyList())
        device?.bluetoothDevice?.let { removeBond(it) }
        configDao.isDeviceStored("").map { ConnectionState.DISCONNECTED }
    }

    /** BluetoothDevice.removeBond is hidden from the SDK, so it is reached by reflection. */
    private fun removeBond(device: BluetoothDevice) {
        try {
            // Any failure, including a missing method, is logged and swallowed, so forgetting the
            // device goes on with the bond still in place.
            device.javaClass.getMethod("removeBond").invoke(device)
        } catch (e: Exception) {
            Timber.e(e, "unable to remove bond")
        }
    }

    /** Whether the current scale is bonded with this tablet. */
    override fun isBonded(): Observable<Boolean> = Observable.fromCallable {
        // False when no device has been picked.
        currentDevice.value?.firstOrNull()?.bluetoothDevice?.bondState == BluetoothDevice.BOND_BONDED
    }

    // ---- adapter state and scanning ------------------------------------------------------------

    override fun isBluetoothOn(): Observable<Boolean> = rxBleClient.observeStateChanges()
        .startWith(rxBleClient.state)
        .map { it != RxBleClient.State.BLUETOOTH_NOT_ENABLED && it != RxBleClient.State.BLUETOOTH_NOT_AVAILABLE }
        .distinctUntilChanged()

    /**
     * startWith puts the current state first, and distinctUntilChanged drops repeats. Only the
     * location states map to false here, so READY followed by BLUETOOTH_NOT_ENABLED yields a
     * single true.
     */
    override fun isLocationOn(): Observable<Boolean> = rxBleClient.observeStateChanges()
        .startWith(rxBleClient.state)
        .map { it != RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED && it != RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED }
        .distinctUntilChanged()

    override fun isDiscovering(): Observable<Boolean> = scanning.distinctUntilChanged()

    /** Devices bonded with the tablet (the scales paired in the system settings). */
    override fun getPairedDevices(): Observable<List<BleDeviceEntity>> = Observable.fromCallable {
        // A device without a name is listed under its MAC address.
        rxBleClient.bondedDevices.map { BleDeviceEntity(it.name ?: it.macAddress, it.macAddress) }
    }

    /** Scans for devices around, emitting the growing list; scanning stops on unsubscribe. */
    override fun getScannedDevices(): Observable<List<BleDeviceEntity>> = rxBleClient
        .scanBleDevices(ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build())
        .map { BleDeviceEntity(it.bleDevice.name ?: it.bleDevice.macAddress, it.bleDevice.macAddress) }
        .scan(emptyList<BleDeviceEntity>()) { list, device ->
            if (list.any { it.address == device.address }) list else list + device
        }
        .distinctUntilChanged()
        .doOnSubscribe { scanning.onNext(true) }
        .doFinally { scanning.onNext(false) }

    // ---- commands ------------------------------------------------------------------------------

    override fun sendCommand(command: CommandEntity): Single<Boolean> = write(command.value)

    /**
     * Waits up to REPLY_TIMEOUT_SECONDS for the first non-empty connection, then writes text plus
     * CR as one characteristic write. If no link comes, the Single fails with a timeout. For
     * example, a command value "0A" goes out as the three bytes of "0A\r".
     */
    private fun write(text: String): Single<Boolean> = connection
        .filter { it.isNotEmpty() }
        .firstOrError()
        .timeout(REPLY_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .flatMap { it.first().writeCharacteristic(WRITE_UUID, (text + LINE_END).toByteArray(CHARSET)) }
        .map { true }

    /** Writes a text longer than one packet in MTU sized batches. */
    private fun writeLong(text: String): Single<Boolean> = connection
        .filter { it.isNotEmpty() }
        .firstOrError()
        .timeout(REPLY_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .flatMap {
            // The long-write builder splits the bytes into MTU-sized batches. Only completion
            // matters, so the per-batch emissions are dropped and true follows completion.
            it.first().createNewLongWriteBuilder()
                .setCharacteristicUuid(WRITE_UUID)
                .setBytes((text + LINE_END).toByteArray(CHARSET))
                .build()
                .ignoreElements()
                .toSingleDefault(true)
        }

    /**
     * Asks the scale for its settings; the dump is collected from here on and read through
     * [getSensorData]. True once the request is written.
     */
    override fun isDeviceReady(): Single<Boolean> = Single.defer {
        // Ending the previous collector first keeps an old dump from feeding the new subject.
        settingsDisposable?.dispose()
        // Replays the latest state, the whole list once complete, to a reader that subscribes late.
        val upload = ReplaySubject.createWithSize<SettingUploadEntity>(1)
        // Swapped before the request is written, so any getSensorData subscriber after this call
        // reads this dump.
        settingsUpload = upload
        // Collection starts before the write, so the first packet of the answer cannot be missed.
        settingsDisposable = readSettingsDump().subscribe(upload::onNext, upload::onError, upload::onComplete)
        // True means only that the request line was written, not that any setting arrived.
        write(REQUEST_SETTINGS)
    }

    // ---- streams from the indicator ------------------------------------------------------------

    /** The display: weight text, annunciators and alerts. */
    override fun getDeviceStatus(): Observable<ScaleEntity> = packets
        .filter { !it.contains(',') && !it.contains('<') }
        .map { scaleStreamMapper.map(it) }

    /**
     * Each subscription writes RD through request and maps the next comma-separated packet;
     * getDeviceConfig below does the same with RG.
     */
    override fun getConnectionState(): Observable<DiagnosticsEntity> =
        request(REQUEST_DIAGNOSTICS).map { paramsMapper.map(it) }

    override fun getDeviceConfig(): Observable<ScaleGrossWeightEntity> =
        request(REQUEST_GROSS_WEIGHT).map { scaleInfoMapper.map(it) }

    /** Completes once the request asked last has its answer (or gave up). */
    private var requestDone: Completable = Completable.complete()

    /**
     * Writes the request and waits for the next packet that holds comma separated values. The
     * indicator answers in order and the answers look alike, so a request waits for the one
     * before it to be answered before it is written.
     */
    private fun request(line: String): Observable<String> = synchronized(this) {
        // Under the lock, each caller takes the previous request's completion as its turn and
        // installs its own. For requests A then B, B's write and its wait for a packet start only
        // after A's answer, timeout or error.
        val turn = requestDone
        val done = CompletableSubject.create()
        // doFinally completes this turn on an answer, an error or an unsubscribe, which releases
        // the next request in the queue.
        requestDone = done
        // defer subscribes to packets before the write runs, because mergeWith subscribes its
        // sources in order, so the answer cannot arrive ahead of the listener.
        turn.andThen(Observable.defer {
            packets
                .filter { it.contains(',') }
                .take(1)
                .timeout(REPLY_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .mergeWith(write(line).ignoreElement())
        }).doFinally { done.onComplete() }
    }

    /**
     * The settings asked for by [isDeviceReady]: progress while they arrive (empty list), then the
     * whole list once the last one is in.
     */
    override fun getSensorData(): Observable<SettingUploadEntity> = Observable.defer { settingsUpload }

    /**
     * Comma packets are answers to request, so they are dropped unless they also hold '<'. scan
     * folds the packets into a SettingsDump and skip(1) drops the empty seed. For total 3, two
     * parsed settings give (empty list, 3, 2); the third gives the full list, and takeUntil then
     * completes the stream.
     */
    private fun readSettingsDump(): Observable<SettingUploadEntity> = packets
        .filter { !it.contains(',') || it.contains('<') }
        .scan(SettingsDump()) { dump, packet -> dump.append(packet) }
        .skip(1)
        .filter { it.total > 0 && it.changed }
        .map { dump ->
            if (dump.settings.size >= dump.total)
                // Settings beyond total are cut off, e.g. 4 parsed with total 3 keeps the first 3.
                SettingUploadEntity(dump.settings.take(dump.total), dump.total, dump.total)
            else
                SettingUploadEntity(emptyList(), dump.total, dump.settings.size)
        }
        .takeUntil { it.settings.isNotEmpty() }

    /** Progress of the settings being written by [saveSettings]. */
    override fun getDeviceInfo(): Observable<SettingDownloadEntity> = downloadProgress

    /** Writes the settings (concatenated `<Setting>` elements) one by one. */
    override fun saveSettings(command: String): Observable<Boolean> = Observable.defer {
        // Only `<Setting>` elements are taken and any text between them is ignored. With no
        // element at all, a single false is emitted and nothing is written.
        val settings = SETTING_REGEX.findAll(command).map { it.value }.toList()
        if (settings.isEmpty()) return@defer Observable.just(false)
        // concatMap writes each setting only after the previous write has finished, and publishes
        // progress (size, index+1) after each one. all gives true only if every write gave true,
        // and a failed write errors the whole stream.
        Observable.fromIterable(settings.withIndex())
            .concatMap { (index, setting) ->
                writeLong(setting).toObservable()
                    .doOnNext { downloadProgress.onNext(SettingDownloadEntity(settings.size, index + 1)) }
            }
            .all { it }
            .toObservable()
    }

    /** Accumulates the packets of a settings dump. */
    private inner class SettingsDump(
        val buffer: String = "",
        val total: Int = 0,
        val settings: List<SettingEntity> = emptyList(),
        val changed: Boolean = false
    ) {
        fun append(packet: String): SettingsDump {
            // New packets are appended to the leftover text, so an element split across packets is
            // parsed once its closing tag arrives.
            var text = buffer + packet
            var total = this.total
            // A new Total replaces the count, and the text up to and including it is discarded.
            TOTAL_REGEX.find(text)?.let {
                total = it.groupValues[1].toInt()
                text = text.substring(it.range.last + 1)
            }
            // For example, buffer "<Setting>a</Se" plus packet "tting><Setting>b" matches one
            // element and keeps "<Setting>b" as the new buffer.
            val found = SETTING_REGEX.findAll(text).toList()
            // An unreadable element is still consumed from the buffer but adds no setting, so it
            // never counts toward total.
            val read = found.mapNotNull { parseSetting(it.value) }
            if (found.isNotEmpty()) text = text.substring(found.last().range.last + 1)
            // changed is true only when this packet brought settings or a different total, so
            // packets of partial text emit no repeated progress.
            return SettingsDump(text, total, settings + read, read.isNotEmpty() || total != this.total)
        }
    }

    /**
     * A new Persister per call. Any parse or mapping error is logged and gives null.
     */
    private fun parseSetting(xml: String): SettingEntity? = try {
        scaleSettingMapper.map(Persister().read(ScaleSetting::class.java, xml))
    } catch (e: Exception) {
        Timber.e(e, "unreadable setting $xml")
        null
    }
}
