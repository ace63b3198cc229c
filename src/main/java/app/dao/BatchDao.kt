package app.dao

import app.entity.CountryEntity
import app.entity.DomainSession
import app.entity.FarmEntity
import app.entity.LanguageEntity
import app.entity.LoadEntity
import app.entity.ReportEntity
import app.entity.SettingEntity
import app.entity.SubscriptionCheckMode
import app.entity.SyncEntity
import app.entity.UserEntity
import app.entity.VocabularyEntity
import io.reactivex.Observable

interface BatchDao
{
    fun getVocabulary():Observable<VocabularyEntity?>
    fun getBatchCount(batchId: Long, name:String):Observable<Int>
    fun getCountries():Observable<List<CountryEntity>>
    fun getFarm(id:String):Observable<FarmEntity?>
    // Sync, session and report writes are keyed by both a string id and a batch id.
    fun updateSync(id: String, batchId: Long, sync:SyncEntity):Observable<Boolean>
    fun saveSession(id: String, batchId: Long, session:DomainSession):Observable<Boolean>
    fun getSubscriptionCheckMode(id:String):Observable<SubscriptionCheckMode?>
    fun getToken(id:String):Observable<String?>
    fun getLoads(batchId: Long, query:String):Observable<List<LoadEntity>>
    // Only the id, passkey id and display name are required; avatar, email and names may be null.
    fun saveUser(id: String, passkeyId:String, displayName:String, avatarUrl:String?, email:String?, givenName:String?, lastName:String?):Observable<UserEntity>
    // The key parameter is named s; the stored value may be missing and then emits null.
    fun getSetting(s:String):Observable<String?>
    fun getLanguages():Observable<List<LanguageEntity>>
    fun saveReport(id: String, batchId: Long, report:ReportEntity):Observable<Boolean>
    // Saving several settings emits one nullable String, not one result per setting.
    fun saveSettings(settings:List<SettingEntity>):Observable<String?>
}
