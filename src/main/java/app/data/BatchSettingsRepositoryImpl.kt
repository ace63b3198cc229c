package app.data

import app.dao.ConfigDao
import app.entity.BatchSettingEntity
import app.entity.SettingType
import io.reactivex.Observable

class BatchSettingsRepositoryImpl(
    private val preferenceDataSource: ConfigDao
) : BatchSettingsRepository {

    /**
     * One stream per SettingType marked inList, combined by zip; the result arrives only when
     * every type has emitted, in enum order.
     */
    override val batchSettings: Observable<List<BatchSettingEntity>>
        get() = SettingType.values()
            .filter(SettingType::inList)
            .map { preferenceDataSource.getBatchSettingsByType(type = it) }
            .let { Observable.zip(it, ::toSettingsList) }

    /**
     * Saves each setting separately, waits for all with zip, then maps to true; an empty list gives
     * zip no sources.
     */
    override fun saveBatchSettings(batchSettings: List<BatchSettingEntity>) =
        batchSettings.map(preferenceDataSource::saveBatchSetting)
            .let { Observable.zip(it, ::toBatchSettingsList) }
            .map(::batchSavedTrue)

    /**
     * zip delivers an untyped array, so each element is cast back; a wrong type throws
     * ClassCastException.
     */
    private fun toSettingsList(list: Array<Any>) = list.map {
        it as BatchSettingEntity
    }

    private fun toBatchSettingsList(list: Array<Any>) = list.map {
        it as BatchSettingEntity
    }

    private fun batchSavedTrue(list: List<BatchSettingEntity>) = true
}
