package app.data

import app.dao.BatchDao
import app.dao.SessionState
import app.entity.DefaultRationEntity
import app.entity.IngredientEntity
import app.entity.InputMixerEntity
import j.a.n_2

/**
 * Local sync state lives in SessionState; only the uploads touch the remote DAO.
 */
class SyncRepositoryImpl(
    private val remoteDataSource: BatchDao,
    private val syncDataSource: SessionState
) : SyncRepository {

    override fun setSyncInterval(interval: Int) = syncDataSource.setSyncInterval(interval)

    override fun getPendingItems(): List<DefaultRationEntity> =
        syncDataSource.getPendingItems()

    override fun getSyncCount() = syncDataSource.getSyncCount()

    override fun setPendingItems(pendingItemsList: List<DefaultRationEntity>) =
        syncDataSource.setPendingItems(pendingItemsList)

    override fun getSyncQueue(): List<IngredientEntity> = syncDataSource.getSyncQueue()

    override fun setSyncQueue(syncQueue: List<IngredientEntity>) =
        syncDataSource.setSyncQueue(syncQueue)

    override fun getSyncState() = syncDataSource.getSyncState()

    override fun isSyncing() = syncDataSource.isSyncing()

    /**
     * Recipe settings are read from local state when this is called, not when the returned stream
     * runs.
     */
    override fun uploadRecipeSettings(token: String, id: Long): n_2<Boolean> =
        remoteDataSource.uploadRecipeSettings(
            token,
            id,
            syncDataSource.getRecipeSettings()
        )

    override fun setSyncState(syncState: InputMixerEntity) = syncDataSource.setSyncState(syncState)

    /**
     * Preferences are likewise read at call time and sent with the token and id.
     */
    override fun uploadPreferences(token: String, id: Long): n_2<Boolean> =
        remoteDataSource.uploadPreferences(
            token,
            id,
            syncDataSource.getPreferences()
        )

    override fun setAutoSync(autoSync: Boolean) = syncDataSource.setAutoSync(autoSync)
}
