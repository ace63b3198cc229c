/*
 * Implements LoadRepository over three sources: IngredientDao for stored loads with their recipes
 * and groups, BatchDao for remote count, farm and download calls, and ConfigDao for the load list,
 * reports, codes and timestamps. Most methods pass straight through. getLoad prefers the ConfigDao
 * list, getFarm keeps a farm in memory until isReady clears it, and downloadLoads stores a
 * download before emitting it.
 */
package app.data

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import app.dao.BatchDao
import app.dao.ConfigDao
import app.dao.IngredientDao
import app.entity.FarmEntity
import app.entity.LoadEntity
import app.entity.ReportEntity

open class LoadRepositoryImpl(
    private val localDataSource: IngredientDao,
    private val remoteDataSource: BatchDao,
    private val preferenceDataSource: ConfigDao
) : LoadRepository {

    /**
     * Farm cache: set from each remote result in getFarm, and reset to null whenever isReady is
     * read.
     */
    var farm: FarmEntity? = null

    override fun updateLoad(loadEntity: LoadEntity): Observable<Boolean> {
        return localDataSource.saveLoadAndGroups(loadEntity)
    }

    override val isReady: Observable<Boolean> get() {
        // Clearing the cache here makes the next getFarm call fetch again.
        farm = null

        return Observable.just(true)
    }

    override fun getLoads(): Observable<List<LoadEntity>> {
        return preferenceDataSource.getLoads()
    }

    override fun hasPendingLoads(): Observable<Boolean> {
        // Writes empty current load and unload codes, then emits true only if both writes report
        // true. zip pairs their emissions in order, and an error in either write fails the result.
        return Observable.zip(
            setCurrentLoad(""),
            setCurrentUnload(""),
            BiFunction { t1: Boolean, t2: Boolean -> t1 && t2 })
    }

    override fun getLocalLoads(): Observable<List<LoadEntity>> {
        return localDataSource.getAllLoads()
    }

    override fun getLoad(loadId: Long?): Observable<LoadEntity> {
        return preferenceDataSource.getLoads()
            .flatMap { loads ->
                val foundLoad = loads.firstOrNull { it.id == loadId }
                if (foundLoad == null) {
                    localDataSource.observeLoad(loadId)
                } else {
                    Observable.just(foundLoad)
                }
            }
    }

    override fun saveReport(report: ReportEntity): Observable<Boolean> {
        return preferenceDataSource.saveReport(report)
    }

    override fun deleteLoad(loadEntity: LoadEntity): Observable<Boolean> {
        return localDataSource.deleteLoad(loadEntity.id)
    }

    override fun deleteRecipeFromLoad(recipeId: Long?, loadId: Long?): Single<Boolean> {
        return localDataSource.deleteRecipeFromLoad(recipeId, loadId)
    }

    override fun getLastUpdate(): Observable<Long> {
        return preferenceDataSource.getLastUpdate()
    }

    override fun setCurrentUnload(currentUnload: String): Observable<Boolean> {
        return preferenceDataSource.setCurrentUnload(currentUnload)
    }

    override fun setCurrentLoad(currentLoad: String): Observable<Boolean> {
        return preferenceDataSource.setCurrentLoad(currentLoad)
    }

    override fun saveLastUpdate(lastUpdate: Long): Observable<Boolean?> {
        return preferenceDataSource.saveLastUpdate(lastUpdate)
    }

    override fun getLoadCount(userId: Long, token: String): Observable<Int> {
        return remoteDataSource.getLoadCount(userId, token)
    }

    override fun hasPendingUpload(): Observable<Boolean> {
        return preferenceDataSource.hasPendingUpload()
    }

    override fun getCurrentLoadStatus(): Observable<String?> {
        return preferenceDataSource.getCurrentLoadStatus()
    }

    override fun getFarm(bearerToken: String): Observable<FarmEntity> {
        // The field is read once into a local, so the null check and the emitted value use the
        // same farm.
        val savedFarm = farm
        if (savedFarm != null) {
            return Observable.just(savedFarm)
        } else {
            return remoteDataSource.getFarm(bearerToken)
                .doOnNext { farm = it }
        }
    }

    override fun downloadLoads(userId: Long, token: String): Observable<List<LoadEntity>> {
        return remoteDataSource.downloadLoads(userId, token)
            .flatMap { list ->
                preferenceDataSource.saveLoadList(list)
                    .flatMap {
                        Observable.just(list)
                    }
            }
    }

    override fun getUserId(): Observable<String> {
        return preferenceDataSource.getUserId()
    }

    override fun getReports(): Observable<List<ReportEntity>> {
        return preferenceDataSource.getReports()
    }

    override fun sendReport(report: ReportEntity): Observable<Boolean> {
        return preferenceDataSource.sendReport(report)
    }

    override fun saveLoad(loadEntity: LoadEntity): Observable<Long> {
        return localDataSource.createLoad(loadEntity)
    }

    override fun deleteGroupFromLoad(groupId: Long?, loadId: Long?): Single<Boolean> {
        return localDataSource.deleteGroupFromLoad(groupId, loadId)
    }
}
