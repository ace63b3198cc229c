/*
 * Declares the device-facing contract. It covers radio, location and pairing state, scanning and
 * connection tracking, and streams of device info, status, sensor data and config. It also covers
 * operations that send a command, switch auto-connect, look up a device by MAC address and save a
 * list of settings.
 */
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
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Device access split between Bluetooth-backed streams and stored preferences; sendCommand and
 * isDeviceReady use Single rather than Observable.
 */
interface DeviceRepository : BaseRepository {
    val isDiscovering: Observable<Boolean>
    val deviceName: Observable<String>

    /**
     * Reports the command's outcome as a single Boolean.
     */
    fun sendCommand(commandEntity: CommandEntity): Single<Boolean>

    val connectedDevice: Observable<ConnectionState>

    val isBonded: Observable<Boolean>

    val isDeviceReady: Single<Boolean>

    val scannedDevices: Observable<List<BleDeviceEntity>>

    val isBluetoothOn: Observable<Boolean>

    val isLocationOn: Observable<Boolean>

    val pairedDevices: Observable<List<BleDeviceEntity>>

    val isAutoConnectEnabled: Observable<Boolean>

    val connectionState: Observable<DiagnosticsEntity>

    /**
     * Returns the outcome of storing the flag as an Observable, so callers can chain on it.
     */
    fun setAutoConnect(autoConnect: Boolean): Observable<Boolean>

    val activeDevice: Observable<ConnectionState>

    val lastDevice: Observable<ConnectionState>

    val deviceInfo: Observable<SettingDownloadEntity>

    val deviceStatus: Observable<ScaleEntity>

    /**
     * findDevice yields a connection state for the address, while isDeviceStored only answers
     * whether that address is known.
     */
    fun findDevice(macAddress: String): Observable<ConnectionState>

    fun isDeviceStored(macAddress: String): Observable<Boolean>

    val sensorData: Observable<SettingUploadEntity>

    val savedMacAddress: Observable<String>

    val deviceConfig: Observable<ScaleGrossWeightEntity>

    /**
     * Takes whole SettingEntity objects; the implementation turns them into one string before
     * sending.
     */
    fun saveSettings(settings: List<SettingEntity>): Observable<Boolean>

}
