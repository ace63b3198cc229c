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
import j.a.n_2
import j.a.u

/**
 * Routes each member to either the Bluetooth DAO or the preference DAO; no state is held here.
 */
class DeviceRepositoryImpl(
    private val bluetoothDataSource: MixerDao,
    private val preferenceDataSource: ConfigDao
) : DeviceRepository {
    override val isDiscovering: n_2<Boolean>
        get() = bluetoothDataSource.isDiscovering()

    override val deviceName: n_2<String>
        get() = preferenceDataSource.getDeviceName()

    override fun sendCommand(
        commandEntity: CommandEntity
    ): u<Boolean> = bluetoothDataSource.sendCommand(commandEntity)

    override val connectedDevice: n_2<ConnectionState>
        get() = bluetoothDataSource.getConnectedDevice()

    override val isBonded: n_2<Boolean>
        get() = bluetoothDataSource.isBonded()

    override val isDeviceReady: u<Boolean>
        get() = bluetoothDataSource.isDeviceReady()

    override val scannedDevices: n_2<List<BleDeviceEntity>>
        get() = bluetoothDataSource.getScannedDevices()

    override val isBluetoothOn: n_2<Boolean>
        get() = bluetoothDataSource.isBluetoothOn()

    override val isLocationOn: n_2<Boolean>
        get() = bluetoothDataSource.isLocationOn()

    override val pairedDevices: n_2<List<BleDeviceEntity>>
        get() = bluetoothDataSource.getPairedDevices()

    override val isAutoConnectEnabled: n_2<Boolean>
        get() = preferenceDataSource.isAutoConnectEnabled()

    override val connectionState: n_2<DiagnosticsEntity>
        get() = bluetoothDataSource.getConnectionState()

    override fun setAutoConnect(autoConnect: Boolean): n_2<Boolean> =
        preferenceDataSource.setAutoConnect(getAutoConnect = autoConnect)

    override val activeDevice: n_2<ConnectionState>
        get() = bluetoothDataSource.getActiveDevice()

    override val lastDevice: n_2<ConnectionState>
        get() = bluetoothDataSource.getLastDevice()

    override val deviceInfo: n_2<SettingDownloadEntity>
        get() = bluetoothDataSource.getDeviceInfo()

    override val deviceStatus: n_2<ScaleEntity>
        get() = bluetoothDataSource.getDeviceStatus()

    /**
     * Always ready at once, as nothing is initialised before use.
     */
    override val isReady: n_2<Boolean>
        get() = n_2.q0(true)

    override fun findDevice(macAddress: String): n_2<ConnectionState> =
        bluetoothDataSource.findDevice(macAddress = macAddress)

    override fun isDeviceStored(macAddress: String): n_2<Boolean> =
        preferenceDataSource.isDeviceStored(macAddress = macAddress)

    override val sensorData: n_2<SettingUploadEntity>
        get() = bluetoothDataSource.getSensorData()

    override val savedMacAddress: n_2<String>
        get() = preferenceDataSource.getSavedMacAddress()

    override val deviceConfig: n_2<ScaleGrossWeightEntity>
        get() = bluetoothDataSource.getDeviceConfig()

    /**
     * Builds one XML-like string by concatenating a Setting element per entry, in list order; an
     * empty list sends an empty command.
     */
    override fun saveSettings(settings: List<SettingEntity>): n_2<Boolean> {
        // Field values are inserted as-is with no escaping, so a value containing angle brackets
        // changes the structure. Two settings yield two Setting elements back to back with no
        // wrapper.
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
        return bluetoothDataSource.saveSettings(command = command)
    }
}
