/*
 * Implements SyncRepository by mapping each call onto SessionState; only the two uploads reach
 * BatchDao. Paired members meet through differently named SessionState methods. For example,
 * setSyncInterval writes through setCapacityValue and getSyncCount reads getCapacityValue.
 * Likewise, setAutoSync writes the flag that isSyncing reads through getAllAnimalGroupsResolved.
 * Both uploads take their payload from SessionState rather than from the caller.
 */
package app.data

import app.dao.BatchDao
import app.dao.SessionState
import app.entity.DefaultRationEntity
import app.entity.IngredientEntity
import app.entity.InputMixerEntity
import io.reactivex.Observable

class SyncRepositoryImpl(
    private val remoteDataSource: BatchDao,
    private val syncDataSource: SessionState
) : SyncRepository {

    override fun setSyncInterval(interval: Int) = syncDataSource.setCapacityValue(interval)

    override fun getPendingItems(): List<DefaultRationEntity>? =
        syncDataSource.getDefaultRationsEntity()

    override fun getSyncCount() = syncDataSource.getCapacityValue()

    override fun setPendingItems(pendingItemsList: List<DefaultRationEntity>) =
        syncDataSource.setDefaultRationsEntity(pendingItemsList)

    override fun getSyncQueue(): List<IngredientEntity>? = syncDataSource.getIngredients()

    override fun setSyncQueue(syncQueue: List<IngredientEntity>) =
        syncDataSource.setIngredients(syncQueue)

    override fun getSyncState() = syncDataSource.getInputMixerEntity()

    override fun isSyncing() = syncDataSource.getAllAnimalGroupsResolved()

    /**
     * getRecapState() runs when uploadRecipeSettings is called, not when the returned Observable
     * is subscribed, so the upload carries the state as it was at call time.
     */
    override fun uploadRecipeSettings(token: String, id: Long): Observable<Boolean> =
        remoteDataSource.uploadRecipeSettings(
            token,
            id,
            syncDataSource.getRecapState()
        )

    override fun setSyncState(syncState: InputMixerEntity) = syncDataSource.setInputMixerEntity(syncState)

    /**
     * getMixerCapacity() is read eagerly as well, when uploadPreferences is called.
     */
    override fun uploadPreferences(token: String, id: Long): Observable<Boolean> =
        remoteDataSource.uploadPreferences(
            token,
            id,
            syncDataSource.getMixerCapacity()
        )

    override fun setAutoSync(autoSync: Boolean) = syncDataSource.setAllAnimalGroupsResolved(autoSync)
}
