/*
 * Implements DeviceRepository by forwarding each member to one of two data sources. The MixerDao
 * serves radio, scanning, connection and device data. The ConfigDao serves the stored device name,
 * auto-connect flag, saved MAC address and stored-device lookups. Getters call their source on
 * every access instead of keeping the result in a field. Only saveSettings does work of its own:
 * it turns a list of settings into one markup string before handing it to the MixerDao.
 */
package app.data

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
import io.reactivex.Observable
import io.reactivex.Single

/**
 * bluetoothDataSource backs the live device members, while preferenceDataSource backs the
 * persisted values.
 */
class DeviceRepositoryImpl(
    private val bluetoothDataSource: MixerDao,
    private val preferenceDataSource: ConfigDao
) : DeviceRepository {
    override val isDiscovering: Observable<Boolean>
        get() = bluetoothDataSource.isDiscovering()

    override val deviceName: Observable<String>
        get() = preferenceDataSource.getDeviceName()

    override fun sendCommand(
        commandEntity: CommandEntity
    ): Single<Boolean> = bluetoothDataSource.sendCommand(commandEntity)

    override val connectedDevice: Observable<ConnectionState>
        get() = bluetoothDataSource.getConnectedDevice()

    override val isBonded: Observable<Boolean>
        get() = bluetoothDataSource.isBonded()

    override val isDeviceReady: Single<Boolean>
        get() = bluetoothDataSource.isDeviceReady()

    override val scannedDevices: Observable<List<BleDeviceEntity>>
        get() = bluetoothDataSource.getScannedDevices()

    override val isBluetoothOn: Observable<Boolean>
        get() = bluetoothDataSource.isBluetoothOn()

    override val isLocationOn: Observable<Boolean>
        get() = bluetoothDataSource.isLocationOn()

    override val pairedDevices: Observable<List<BleDeviceEntity>>
        get() = bluetoothDataSource.getPairedDevices()

    override val isAutoConnectEnabled: Observable<Boolean>
        get() = preferenceDataSource.isAutoConnectEnabled()

    override val connectionState: Observable<DiagnosticsEntity>
        get() = bluetoothDataSource.getConnectionState()

    /**
     * Hands the flag to the ConfigDao under the parameter name getAutoConnect and returns that
     * call's Observable unchanged.
     */
    override fun setAutoConnect(autoConnect: Boolean): Observable<Boolean> =
        preferenceDataSource.setAutoConnect(getAutoConnect = autoConnect)

    override val activeDevice: Observable<ConnectionState>
        get() = bluetoothDataSource.getActiveDevice()

    override val lastDevice: Observable<ConnectionState>
        get() = bluetoothDataSource.getLastDevice()

    override val deviceInfo: Observable<SettingDownloadEntity>
        get() = bluetoothDataSource.getDeviceInfo()

    override val deviceStatus: Observable<ScaleEntity>
        get() = bluetoothDataSource.getDeviceStatus()

    /**
     * Repeats BaseRepository's default of one immediate true, without consulting either data
     * source.
     */
    override val isReady: Observable<Boolean>
        get() = Observable.just(true)

    override fun findDevice(macAddress: String): Observable<ConnectionState> =
        bluetoothDataSource.findDevice(macAddress = macAddress)

    /**
     * Answered from the ConfigDao's stored data, not from the MixerDao's scan or pairing streams.
     */
    override fun isDeviceStored(macAddress: String): Observable<Boolean> =
        preferenceDataSource.isDeviceStored(macAddress = macAddress)

    override val sensorData: Observable<SettingUploadEntity>
        get() = bluetoothDataSource.getSensorData()

    override val savedMacAddress: Observable<String>
        get() = preferenceDataSource.getSavedMacAddress()

    override val deviceConfig: Observable<ScaleGrossWeightEntity>
        get() = bluetoothDataSource.getDeviceConfig()

    override fun saveSettings(settings: List<SettingEntity>): Observable<Boolean> {
        // Each setting becomes one Setting element holding Name, Values, Range, CValue, Id and
        // Type in that order. The string pieces are split just after each "<", but joined they
        // form whole tags. Fields are inserted through string templates, so each appears as its
        // toString() text. Elements are appended with no separator or outer wrapper; for example,
        // two settings give "<Setting>…</Setting><Setting>…</Setting>".
        val command = settings.fold("") { result, setting ->
            result + setting.run {
                "<Setting><Name>$name</Name><" +
                        "Values>$values</Values><" +
                        "Range>$range</Range><" +
                        "CValue>$cValue</CValue><" +
                        "Id>$id</Id><" +
                        "Type>$type</Type></Setting>"
            }
        }
        // The whole list goes to the MixerDao in one saveSettings call rather than one call per
        // setting.
        return bluetoothDataSource.saveSettings(command = command)
    }
}
