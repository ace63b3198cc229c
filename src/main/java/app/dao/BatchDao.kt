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
    fun getVocabulary():Observable<VocabularyEntity>
    fun getLoadCount(farmId: Long, token:String):Observable<Int>
    fun getCatalogItems():Observable<List<CountryEntity>>
    fun getFarm(bearerToken:String):Observable<FarmEntity>
    // Sync, preference and report uploads are keyed by both a token and a farm id.
    fun uploadRecipeSettings(token: String, farmId: Long, syncData:SyncEntity):Observable<Boolean>
    fun uploadPreferences(token: String, farmId: Long, params:DomainSession):Observable<Boolean>
    fun requestAccessToken(token:String):Observable<SubscriptionCheckMode>
    fun fetchAccessToken(token:String):Observable<String>
    fun downloadLoads(farmId: Long, bearerToken:String):Observable<List<LoadEntity>>
    // Only the phone (extra) may be null.
    fun register(language: String, firstName:String, lastName:String, email:String, companyName:String, country:String, extra:String?):Observable<UserEntity>
    // The ticket number is sent to the settings service, which answers with the settings text.
    fun downloadTicket(ticketId:String):Observable<String>
    fun getCatalogCategories():Observable<List<LanguageEntity>>
    fun sendReport(token: String, farmId: Long, report:ReportEntity):Observable<Boolean>
    // Uploading several settings emits one String, not one result per setting.
    fun uploadSettings(settingsList:List<SettingEntity>):Observable<String>
}
