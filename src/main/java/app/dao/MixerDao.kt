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
import j.a.u

interface MixerDao
{
    fun isScaleConnected():Observable<Boolean>
    // Returns the j.a.u type rather than Observable, unlike most members here, so callers cannot
    // treat all results alike.
    fun sendCommand(command:CommandEntity):u<Boolean>
    fun isBluetoothEnabled():Observable<Boolean>
    fun getBleDevices():Observable<List<BleDeviceEntity>>
    fun isScanning():Observable<Boolean>
    fun isConnecting():Observable<Boolean>
    fun getPairedDevices():Observable<List<BleDeviceEntity>>
    fun getDiagnostics():Observable<DiagnosticsEntity>
    fun getConnectionState():Observable<ConnectionState>
    // Takes the device address and reports connection states as they change, not one final result.
    fun connectToDevice(address:String):Observable<ConnectionState>
    fun disconnect():u<Boolean>
    fun isDeviceSaved(address:String):Observable<Boolean>
    fun getState():Observable<ConnectionState>
    fun getScaleState():Observable<ConnectionState>
    // Nullable element types mean these streams may report an absent value rather than completing
    // empty.
    fun getSettingDownload():Observable<SettingDownloadEntity?>
    fun getScale():Observable<ScaleEntity?>
    fun getSettingUpload():Observable<SettingUploadEntity?>

    fun getGrossWeight():Observable<ScaleGrossWeightEntity?>
}
