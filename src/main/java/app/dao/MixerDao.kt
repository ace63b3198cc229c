package app.dao

import app.entity.BleDeviceEntity
import app.entity.CommandEntity
import app.entity.ConnectionState
import app.entity.DiagnosticsEntity
import app.entity.ScaleEntity
import app.entity.ScaleGrossWeightEntity
import app.entity.SettingDownloadEntity
import app.entity.SettingUploadEntity
import io.reactivex.Observable
import io.reactivex.Single

interface MixerDao
{
    fun isDiscovering():Observable<Boolean>
    // Returns Single rather than Observable, unlike most members here, so callers cannot
    // treat all results alike.
    fun sendCommand(command:CommandEntity):Single<Boolean>
    fun isBluetoothOn():Observable<Boolean>
    fun getScannedDevices():Observable<List<BleDeviceEntity>>
    fun isLocationOn():Observable<Boolean>
    fun isBonded():Observable<Boolean>
    fun getPairedDevices():Observable<List<BleDeviceEntity>>
    fun getConnectionState():Observable<DiagnosticsEntity>
    fun getConnectedDevice():Observable<ConnectionState>
    // Takes the device address and reports connection states as they change, not one final result.
    fun findDevice(macAddress:String):Observable<ConnectionState>
    fun isDeviceReady():Single<Boolean>
    fun saveSettings(command:String):Observable<Boolean>
    fun getActiveDevice():Observable<ConnectionState>
    fun getLastDevice():Observable<ConnectionState>
    // Device info, status, sensor data and config are live streams from the connected
    // indicator.
    fun getDeviceInfo():Observable<SettingDownloadEntity>
    fun getDeviceStatus():Observable<ScaleEntity>
    fun getSensorData():Observable<SettingUploadEntity>

    fun getDeviceConfig():Observable<ScaleGrossWeightEntity>
}
