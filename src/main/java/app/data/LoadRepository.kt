/*
 * Declares the contract for loads and their reports: local edits, the stored load list, current
 * load and unload codes, the last-update time, and remote farm, count and download calls. The
 * remote calls take an access token, and the count and download calls also take a user id.
 */
package app.data

import io.reactivex.Observable
import io.reactivex.Single
import app.entity.FarmEntity
import app.entity.LoadEntity
import app.entity.ReportEntity

interface LoadRepository : BaseRepository {

    fun updateLoad(load: LoadEntity): Observable<Boolean>
    fun getLoads(): Observable<List<LoadEntity>>
    fun hasPendingLoads(): Observable<Boolean>
    fun getLocalLoads(): Observable<List<LoadEntity>>
    fun getLoad(loadId: Long?): Observable<LoadEntity>
    fun saveReport(reportEntity: ReportEntity): Observable<Boolean>
    fun deleteLoad(load: LoadEntity): Observable<Boolean>
    /**
     * deleteRecipeFromLoad and deleteGroupFromLoad both return a Single rather than an Observable.
     */
    fun deleteRecipeFromLoad(recipeId: Long?, loadId: Long?): Single<Boolean>
    fun getLastUpdate(): Observable<Long>
    fun setCurrentUnload(code: String): Observable<Boolean>
    fun setCurrentLoad(code: String): Observable<Boolean>
    /**
     * The Boolean tells whether the time was stored.
     */
    fun saveLastUpdate(lastUpdate: Long): Observable<Boolean?>
    fun getLoadCount(userId: Long, accessToken: String): Observable<Int>
    fun hasPendingUpload(): Observable<Boolean>
    fun getCurrentLoadStatus(): Observable<String?>
    fun getFarm(accessToken: String): Observable<FarmEntity>
    /**
     * Both downloadLoads and getLoadCount need the user id and token on every call.
     */
    fun downloadLoads(userId: Long, accessToken: String): Observable<List<LoadEntity>>
    fun getUserId(): Observable<String>

    fun getReports(): Observable<List<ReportEntity>>
    fun sendReport(report: ReportEntity): Observable<Boolean>

    /**
     * saveLoad yields a Long, whereas updateLoad only reports a Boolean.
     */
    fun saveLoad(load: LoadEntity): Observable<Long>
    fun deleteGroupFromLoad(groupId: Long?, loadId: Long?): Single<Boolean>

}
