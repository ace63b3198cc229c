package app.data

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
 * Device access split between Bluetooth-backed streams and stored preferences; sendCommand and
 * isDeviceReady use u rather than n_2.
 */
interface DeviceRepository : BaseRepository {
    val isDiscovering: n_2<Boolean>
    val deviceName: n_2<String>

    fun sendCommand(commandEntity: CommandEntity): u<Boolean>

    val connectedDevice: n_2<ConnectionState>

    val isBonded: n_2<Boolean>

    val isDeviceReady: u<Boolean>

    val scannedDevices: n_2<List<BleDeviceEntity>>

    val isBluetoothOn: n_2<Boolean>

    val isLocationOn: n_2<Boolean>

    val pairedDevices: n_2<List<BleDeviceEntity>>

    val isAutoConnectEnabled: n_2<Boolean>

    val connectionState: n_2<DiagnosticsEntity>

    fun setAutoConnect(autoConnect: Boolean): n_2<Boolean>

    val activeDevice: n_2<ConnectionState>

    val lastDevice: n_2<ConnectionState>

    val deviceInfo: n_2<SettingDownloadEntity>

    val deviceStatus: n_2<ScaleEntity>

    /**
     * Looks a device up by MAC address; isDeviceStored checks the stored list instead of scanning.
     */
    fun findDevice(macAddress: String): n_2<ConnectionState>

    fun isDeviceStored(macAddress: String): n_2<Boolean>

    val sensorData: n_2<SettingUploadEntity>

    val savedMacAddress: n_2<String>

    val deviceConfig: n_2<ScaleGrossWeightEntity>

    /**
     * Sends the given settings to the device as one combined command.
     */
    fun saveSettings(settings: List<SettingEntity>): n_2<Boolean>

}
