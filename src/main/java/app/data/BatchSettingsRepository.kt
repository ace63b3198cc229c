package app.data

import app.entity.BatchSettingEntity
import j.a.n_2

/**
 * Reads and writes batch settings as a whole list.
 */
interface BatchSettingsRepository : BaseRepository {

    val batchSettings: n_2<List<BatchSettingEntity>>

    fun saveBatchSettings(batchSettings: List<BatchSettingEntity>): n_2<Boolean>
}
