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
    // Boolean setters report success as a stream item, not by throwing.
    fun isFirstRun():Observable<Boolean>
    fun getVocabulary():Observable<VocabularyEntity?>
    fun setDebugMode(enabled:Boolean):Observable<Boolean>
    fun isDebugMode():Observable<Boolean>
    fun saveReport(report:ReportEntity):Observable<Boolean>
    fun getReportCount():Observable<Long>
    fun setLoggingEnabled(enabled:Boolean):Observable<Boolean>
    fun setBaseUrl(url:String):Observable<Boolean>
    fun setApiKey(key:String):Observable<Boolean>
    fun setLastSyncTime(time:Long):Observable<Boolean>
    fun isConfigured():Observable<Boolean>
    fun isOnline():Observable<Boolean>
    fun getUser():Observable<UserEntity?>
    fun getLocale():Observable<String?>
    // Unlike the stream getters, these four return plain values at once and cannot signal failure
    // through a stream.
    fun getDefaultLanguage():String
    fun setLanguage(code:String):Observable<Boolean>
    fun updateReport(report:ReportEntity):Observable<Boolean>
    // Saving returns the stored setting rather than a flag, so callers can read back what was
    // kept.
    fun saveSetting(setting:BatchSettingEntity):Observable<BatchSettingEntity>
    fun getServerUrl():String
    fun getDatabaseName():String
    fun getSetting(type:SettingType):Observable<BatchSettingEntity>
    fun updateUser(user:UserEntity):Observable<UserEntity>
    // Token, refresh token, locale and user may emit null, so each subscriber must handle the
    // missing case.
    fun getToken():Observable<String?>
    fun getRefreshToken():Observable<String?>
    // Returns Unit directly, so there is no stream through which the save can be observed or
    // report failure.
    fun saveCredentials(email:String, password:String):Unit
    fun getReports():Observable<List<ReportEntity>>
    fun getSessionId():Observable<String>
    fun getDeviceId():Observable<String>
    fun updateVocabulary(vocabulary:VocabularyEntity):Observable<VocabularyEntity>
    fun saveLoads(loads:List<LoadEntity>):Observable<Boolean>
    fun getLoads():Observable<List<LoadEntity>>
    fun hasPermission(permission:String):Observable<Boolean>
}
