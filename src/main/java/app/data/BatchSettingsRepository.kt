/*
 * Reads batch settings as one list stream and saves a list, signalling success as a Boolean.
 */
package app.data

import app.entity.BatchSettingEntity
import io.reactivex.Observable

interface BatchSettingsRepository : BaseRepository {

    val batchSettings: Observable<List<BatchSettingEntity>>

    fun saveBatchSettings(batchSettings: List<BatchSettingEntity>): Observable<Boolean>
}
