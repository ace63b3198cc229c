/*
 * Declares local storage for session flags, the saved user and credentials, reports, loads,
 * vocabulary, batch settings, tickets and the stored device. Most calls return an RxJava
 * Observable that callers subscribe to for the result, while the saved email, saved password and
 * database name are read synchronously.
 */
package app.dao

import app.entity.BatchSettingEntity
import app.entity.LoadEntity
import app.entity.ReportEntity
import app.entity.SettingType
import app.entity.UserEntity
import app.entity.VocabularyEntity
import io.reactivex.Observable

interface ConfigDao
{
    fun isLoggedIn():Observable<Boolean>
    fun getVocabulary():Observable<VocabularyEntity>
    fun setAutoLogin(autologin:Boolean):Observable<Boolean>
    fun isAutoConnectEnabled():Observable<Boolean>
    fun saveReport(report:ReportEntity):Observable<Boolean>
    fun getLastUpdate():Observable<Long>
    fun setAutoConnect(getAutoConnect:Boolean):Observable<Boolean>
    fun setCurrentLoad(currentLoad:String):Observable<Boolean>
    fun setCurrentUnload(currentUnload:String):Observable<Boolean>
    // The declared element type is a nullable Boolean, unlike the plain Boolean results of the
    // other setters.
    fun saveLastUpdate(lastUpdate:Long):Observable<Boolean?>
    fun hasPendingUpload():Observable<Boolean>
    fun logout():Observable<Boolean>
    fun getSavedUser():Observable<UserEntity>
    // The status is declared nullable, while setCurrentLoad and setCurrentUnload only accept
    // non-null Strings.
    fun getCurrentLoadStatus():Observable<String?>
    // This is a plain nullable return, not a stream, so it can be read inline.
    fun getSavedEmail():String?
    fun isDeviceStored(macAddress:String):Observable<Boolean>
    fun sendReport(report:ReportEntity):Observable<Boolean>
    // Emits a BatchSettingEntity rather than a success flag, as saveUser and saveVocabulary emit
    // their entity types.
    fun saveBatchSetting(batchSetting:BatchSettingEntity):Observable<BatchSettingEntity>
    fun getSavedPassword():String?
    fun getDatabaseName():String
    // A BatchSettingEntity's id defaults to its type's name, so by default each SettingType maps
    // to one id.
    fun getBatchSettingsByType(type:SettingType):Observable<BatchSettingEntity>
    fun saveUser(user:UserEntity):Observable<UserEntity>
    // Device name, ticket id and user id emit an empty string when nothing is stored.
    fun getDeviceName():Observable<String>
    fun getTicketId():Observable<String>
    // Returns Unit, so the caller gets no result or error stream from this save.
    fun saveCredentials(email:String, password:String):Unit
    fun getReports():Observable<List<ReportEntity>>
    fun getUserId():Observable<String>
    fun getSavedMacAddress():Observable<String>
    fun saveVocabulary(vocabulary:VocabularyEntity):Observable<VocabularyEntity>
    fun saveLoadList(loads:List<LoadEntity>):Observable<Boolean>
    fun getLoads():Observable<List<LoadEntity>>
    fun deleteTicket(ticketId:String):Observable<Boolean>
}
