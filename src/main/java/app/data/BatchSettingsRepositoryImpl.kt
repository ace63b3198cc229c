package app.data

import app.dao.ConfigDao
import app.entity.BatchSettingEntity
import app.entity.SettingType
import j.a.n_2

class BatchSettingsRepositoryImpl(
    private val preferenceDataSource: ConfigDao
) : BatchSettingsRepository {

    /**
     * One stream per SettingType marked isInList, combined by w1; the result arrives only when
     * every type has emitted, in enum order.
     */
    override val batchSettings: n_2<List<BatchSettingEntity>>
        get() = SettingType.values()
            .filter(SettingType::isInList)
            .map { preferenceDataSource.getBatchSettingsByType(type = it) }
            .let { n_2.w1(it, ::toSettingsList) }

    /**
     * Saves each setting separately, waits for all with w1, then maps to true; an empty list gives
     * w1 no sources.
     */
    override fun saveBatchSettings(batchSettings: List<BatchSettingEntity>) =
        batchSettings.map(preferenceDataSource::saveBatchSetting)
            .let { n_2.w1(it, ::toBatchSettingsList) }
            .r0(::batchSavedTrue)

    /**
     * w1 delivers an untyped array, so each element is cast back; a wrong type throws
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
