/*
 * Declares sync bookkeeping as getter and setter pairs for an interval or count, pending rations,
 * an ingredient queue, a mixer state and an auto-sync flag. It adds two uploads that each take a
 * token and an id.
 */
package app.data

import app.entity.DefaultRationEntity
import app.entity.IngredientEntity
import app.entity.InputMixerEntity
import io.reactivex.Observable

/**
 * Sync state and queues are plain synchronous calls; only the two uploads return Observable.
 */
interface SyncRepository : BaseRepository {

    fun setSyncInterval(interval: Int)

    /**
     * Pending items, the sync queue and the sync state are all nullable, so callers must handle
     * null.
     */
    fun getPendingItems(): List<DefaultRationEntity>?

    fun getSyncCount(): Int

    fun setPendingItems(pendingItemsList: List<DefaultRationEntity>)

    fun getSyncQueue(): List<IngredientEntity>?

    fun setSyncQueue(syncQueue: List<IngredientEntity>)

    fun getSyncState(): InputMixerEntity?

    fun isSyncing(): Boolean

    fun uploadRecipeSettings(token: String, id: Long): Observable<Boolean>

    fun setSyncState(syncState: InputMixerEntity)

    fun uploadPreferences(token: String, id: Long): Observable<Boolean>

    fun setAutoSync(autoSync: Boolean)
}
