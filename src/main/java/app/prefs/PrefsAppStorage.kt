package app.prefs

import android.content.SharedPreferences

import app.dao.ConfigDao
import app.entity.BatchSettingEntity
import app.entity.LoadEntity
import app.entity.ReportEntity
import app.entity.SettingType
import app.entity.UserEntity
import app.entity.VocabularyEntity
import app.ui.util.md5
import timber.log.Timber

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable

import java.util.ArrayList

/**
 * Implements ConfigDao over a single SharedPreferences file. Plain values are stored directly and
 * entities as Gson JSON strings, and results are returned wrapped in RxJava Observables. Most
 * methods wrap their reads and writes in Observable.defer, so the preference access happens when
 * the Observable is subscribed rather than when the method is called.
 */
class PrefsAppStorage(private val prefs: SharedPreferences,
                      private
                      val gson: Gson) : ConfigDao {

    /**
     * Key names for the preference entries. Batch settings share the KEY_BATCH_SETTING_ prefix
     * with the SettingType appended, so each type gets its own entry.
     */
    companion object {
        /**
         * This key stores the logged in user as JSON.
         *
         * @see [User][app.entity.UserEntity]
         */
        private val KEY_USER = "KEY_USER"
        private val KEY_FALLBACK_USERNAME = "KEY_FALLBACK_USERNAME"
        private val KEY_FALLBACK_PASSWORD = "KEY_FALLBACK_PASSWORD"
        /**
         * Prefix only; PRE_ALARM, for example, is stored under KEY_BATCH_SETTING_ followed by the
         * enum's string form.
         */
        private val KEY_BATCH_SETTING_ = "KEY_BATCH_SETTING_"
        private val KEY_BLE_CL_MACADDRESS = "KEY_BLE_CL_MACADDRESS"
        private val KEY_BLE_MACADRESS = "KEY_BLE_MACADRESS"
        private val KEY_TICKET_NUMBER = "KEY_TICKET_NUMBER"
        private val KEY_CURRENT_UNLOAD = "KEY_CURRENT_UNLOAD"
        private val KEY_CURRENT_LOAD = "KEY_CURRENT_LOAD"
        private val DEVICE_TYPE = "DEVICE_TYPE"
        private val VOCABULARY = "VOCABULARY"
        private val KEY_LOADS_LIST = "KEY_LOADS_LIST"
        private val KEY_LAST_UPDATE = "KEY_LAST_UPDATE"
        private val KEY_FAILED_REPORTS: String = "KEY_FAILED_REPORTS"
        private val GUEST_MODE: String = "GUEST_MODE"
    }


    // Serializes with a fresh Gson instance, not the injected one
    private fun putJson(key: String, value: Any) = prefs.edit().run {
        putString(key, Gson().toJson(value))
        // commit() writes synchronously and returns whether it succeeded, and that Boolean is
        // putJson's result, though saveUser and saveBatchSetting do not use it.
        commit()
    }

    /**
     * The write happens immediately at call time rather than on subscription, and the Observable
     * always emits the same user it was given.
     */
    override fun saveUser(user: UserEntity): Observable<UserEntity> {

        putJson(KEY_USER, user)
        return Observable.just(user)
    }

    /**
     * A missing or empty entry makes Gson return null, which becomes an error emission with a bare
     * Throwable instead of a null item.
     */
    override fun getSavedUser() = gson.fromJson(prefs.getString(KEY_USER, ""), UserEntity::class.java).let {
        if (it != null) Observable.just(it) else Observable.error<UserEntity>(Throwable())
    }

    /**
     * The database name is the stored user's email hashed with md5, so each account gets its own
     * name. With no stored user or no email it falls back to "default".
     */
    override fun getDatabaseName(): String {
        val dbName = gson.fromJson(prefs.getString(KEY_USER, ""), UserEntity::class.java)?.email?.run {
            md5()
        }

        return dbName ?: "default"
    }


    override fun getSavedEmail() = prefs.getString(KEY_FALLBACK_USERNAME, "")
    override fun getSavedPassword() = prefs.getString(KEY_FALLBACK_PASSWORD, "")

    /**
     * apply() stores the pair asynchronously, unlike most setters here, which use commit().
     */
    override fun saveCredentials(email: String, password: String) {
        prefs.edit().putString(KEY_FALLBACK_USERNAME, email).putString(KEY_FALLBACK_PASSWORD, password).apply()
    }

    override fun saveBatchSetting(batchSetting: BatchSettingEntity): Observable<BatchSettingEntity> {
        putJson(KEY_BATCH_SETTING_ + batchSetting.type, batchSetting)
        return Observable.just(batchSetting)
    }

    /**
     * Reads the JSON under the per-type key. When the key is absent or its value is empty, a
     * default is emitted instead: ADVANCE_DELAY yields 3, and any type not listed yields 0. The
     * default is not written back.
     */
    override fun getBatchSettingsByType(type: SettingType): Observable<BatchSettingEntity> {
        val key = KEY_BATCH_SETTING_ + type
        val json = prefs.getString(key, "")
        return if (prefs.contains(key) && !json.isNullOrEmpty())
            Observable.just(gson.fromJson(json, BatchSettingEntity::class.java))
        else
            Observable.just(when (type) {
                SettingType.ADVANCE_DELAY -> BatchSettingEntity(type, 3)
                SettingType.PRE_ALARM -> BatchSettingEntity(type, 10)
                SettingType.INGREDIENT_TOLERANCE -> BatchSettingEntity(type, 5)
                SettingType.GROUP_TOLERANCE -> BatchSettingEntity(type, 5)
                else -> BatchSettingEntity(type, 0)
            })
    }

    /**
     * Clears every preference except the BLE MAC address and the five batch settings, which are
     * read first and written back so they survive a logout. The Observable is built with true
     * after the edits and is not deferred.
     */
    override fun logout(): Observable<Boolean> {
        val bleDevice = prefs.getString(KEY_BLE_MACADRESS, "")
        val advanceDelay = prefs.getString(KEY_BATCH_SETTING_ + SettingType.ADVANCE_DELAY, "")
        val preAlarm = prefs.getString(KEY_BATCH_SETTING_ + SettingType.PRE_ALARM, "")
        val toleranceIngredient = prefs.getString(KEY_BATCH_SETTING_ + SettingType.INGREDIENT_TOLERANCE, "")
        val toleranceGroup = prefs.getString(KEY_BATCH_SETTING_ + SettingType.GROUP_TOLERANCE, "")
        val animalCount = prefs.getString(KEY_BATCH_SETTING_ + SettingType.ANIMAL_COUNT, "")

        // The values above must be read before clear() is applied, because afterwards they are
        // gone.
        prefs.edit().apply {
            clear()
            apply()
            putString(KEY_BLE_MACADRESS, bleDevice)
            putString(KEY_BATCH_SETTING_ + SettingType.ADVANCE_DELAY, advanceDelay)
            putString(KEY_BATCH_SETTING_ + SettingType.PRE_ALARM, preAlarm)
            putString(KEY_BATCH_SETTING_ + SettingType.INGREDIENT_TOLERANCE, toleranceIngredient)
            putString(KEY_BATCH_SETTING_ + SettingType.GROUP_TOLERANCE, toleranceGroup)
            putString(KEY_BATCH_SETTING_ + SettingType.ANIMAL_COUNT, animalCount)
            apply()
        }

        return Observable.just(true)
    }

    /**
     * Returns the stored BLE CL MAC address, or an empty string when none is stored.
     */
    override fun getDeviceName(): Observable<String> {
        // When the key is absent, an empty string is emitted.
        return if (prefs.contains(KEY_BLE_CL_MACADDRESS))
            Observable.just(prefs.getString(KEY_BLE_CL_MACADDRESS, ""))
        else
            Observable.just("")
    }

    override fun getSavedMacAddress(): Observable<String> {
        return if (prefs.contains(KEY_BLE_MACADRESS)) {
            Observable.just(prefs.getString(KEY_BLE_MACADRESS, ""))
        } else
            Observable.just("")
    }

    /**
     * Writes the given address under the same key that getSavedMacAddress reads and logout
     * preserves, then emits whether commit() succeeded.
     */
    override fun isDeviceStored(macAddress: String) = Observable.defer {
        Observable.just(prefs.edit().putString(KEY_BLE_MACADRESS, macAddress).commit())
    }


    /**
     * Emits an empty string when no ticket number is stored.
     */
    override fun getTicketId() = Observable.defer {
        Observable.just(prefs.getString(KEY_TICKET_NUMBER, ""))
    }

    /**
     * Writes the passed value to the ticket key that getTicketId reads, then emits commit()'s
     * result.
     */
    override fun deleteTicket(ticketNumber: String) = Observable.defer { Observable.just(prefs.edit().putString(KEY_TICKET_NUMBER, ticketNumber).commit()) }

    /**
     * The log line runs at call time, while the write waits until subscription.
     */
    override fun setCurrentUnload(currentUnload: String): Observable<Boolean> {
        Timber.d("Current unload saved")
        return Observable.defer {
            Observable.just(prefs.edit().putString(KEY_CURRENT_UNLOAD, currentUnload).commit())
        }
    }

    /**
     * Reads the value that setCurrentUnload writes, with an empty string as the default.
     */
    override fun getCurrentLoadStatus(): Observable<String?> = Observable.defer { Observable.just(prefs.getString(KEY_CURRENT_UNLOAD, "")) }


    override fun setCurrentLoad(currentLoad: String): Observable<Boolean> {
        Timber.d("Current load saved")
        return Observable.defer {
            Observable.just(prefs.edit().putString(KEY_CURRENT_LOAD, currentLoad).commit())
        }
    }

    /**
     * Reads the key that setCurrentLoad writes, with an empty string as the default.
     */
    override fun getUserId(): Observable<String> = Observable.defer { Observable.just(prefs.getString(KEY_CURRENT_LOAD, "")) }

    /**
     * Stored as a boolean under DEVICE_TYPE; isAutoConnectEnabled reads it back with false as the
     * default.
     */
    override fun setAutoConnect(deviceType: Boolean): Observable<Boolean> {
        return Observable.defer {
            Observable.just(prefs.edit().putBoolean(DEVICE_TYPE, deviceType).commit())
        }
    }

    override fun isAutoConnectEnabled(): Observable<Boolean> {
        return Observable.defer {
            Observable.just(prefs.getBoolean(DEVICE_TYPE, false))
        }
    }

    /**
     * Keeps the stored vocabulary when its versionCode matches the incoming one and emits the
     * stored copy. Otherwise it overwrites the entry with apply() and emits the new entity. With
     * nothing stored, Gson yields null, so the incoming vocabulary is saved.
     */
    override fun saveVocabulary(vocabularyEntity: VocabularyEntity): Observable<VocabularyEntity> {
        return Observable.defer {
            val vocabulary = gson.fromJson(prefs.getString(VOCABULARY, ""), VocabularyEntity::class.java)
            if (vocabulary != null && vocabulary.versionCode == vocabularyEntity.versionCode)
                Observable.just(vocabulary)
            else {
                prefs.edit().putString(VOCABULARY, gson.toJson(vocabularyEntity)).apply()
                Observable.just(vocabularyEntity)
            }
        }
    }

    /**
     * Missing or empty data gives an error emission, the same way getSavedUser does.
     */
    override fun getVocabulary(): Observable<VocabularyEntity> {
        return Observable.defer {
            val vocabulary = prefs.getString(VOCABULARY, "")
            if (vocabulary.isNullOrEmpty()) {
                Observable.error(Throwable())
            } else {
                Observable.just(gson.fromJson(vocabulary, VocabularyEntity::class.java))
            }
        }
    }

    /**
     * The list is serialized as a whole, so each save replaces the previous list.
     */
    override fun saveLoadList(loadsList: List<LoadEntity>): Observable<Boolean> {
        return Observable.defer {
            Observable.just(prefs.edit().putString(KEY_LOADS_LIST, gson.toJson(loadsList)).commit())
        }
    }

    override fun getLoads(): Observable<List<LoadEntity>> {
        return Observable.defer {
            // The TypeToken keeps the generic element type so Gson builds LoadEntity items. An
            // empty string parses to null, which becomes an empty list.
            Observable.just(gson.fromJson<List<LoadEntity>>(prefs.getString(KEY_LOADS_LIST, "") ?: "", object : TypeToken<List<LoadEntity>>() {}.type) ?: emptyList())
        }
    }


    override fun saveLastUpdate(lastUpdate: Long): Observable<Boolean?> = Observable.defer { Observable.just(prefs.edit().putLong(KEY_LAST_UPDATE, lastUpdate).commit()) }

    /**
     * -1 means no update time has been saved.
     */
    override fun getLastUpdate() = Observable.defer { Observable.just(prefs.getLong(KEY_LAST_UPDATE, -1)) }

    /**
     * Appends the report to the stored list unless one with the same reportSavedTimestamp is
     * already there, so repeated calls store it only once. The whole list is then written back;
     * for example, two stored reports plus one with a new timestamp gives three.
     */
    override fun sendReport(report: ReportEntity) = Observable.defer {
        val reports = gson.fromJson<MutableList<ReportEntity>>(prefs.getString(KEY_FAILED_REPORTS, "") ?: "", object : TypeToken<MutableList<ReportEntity>>() {}.type)
                ?: ArrayList()
        reports.find { it.reportSavedTimestamp == report.reportSavedTimestamp }.let {
            if (it == null) reports.add(report)
        }
        Observable.just(prefs.edit().putString(KEY_FAILED_REPORTS, gson.toJson(reports)).commit())
    }

    /**
     * Removal is attempted only when a stored report has the same reportSavedTimestamp. The
     * remaining list is written back in every case and commit()'s result is emitted.
     */
    override fun saveReport(report: ReportEntity): Observable<Boolean> {
        return Observable.defer {
            val failedReports: MutableList<ReportEntity> = gson.fromJson<MutableList<ReportEntity>>(prefs.getString(KEY_FAILED_REPORTS, "") ?: "", object : TypeToken<MutableList<ReportEntity>>() {}.type)
                    ?: ArrayList()
            failedReports.find { it.reportSavedTimestamp == report.reportSavedTimestamp }.let {
                if (it != null)
                    failedReports.remove(report)
            }
            Observable.just(prefs.edit().putString(KEY_FAILED_REPORTS, gson.toJson(failedReports)).commit())
        }
    }

    /**
     * Emits an empty list when nothing is stored.
     */
    override fun getReports(): Observable<List<ReportEntity>> = Observable.defer {
        val savedReports = gson.fromJson<List<ReportEntity>>(prefs.getString(KEY_FAILED_REPORTS, "") ?: "", object : TypeToken<List<ReportEntity>>() {}.type)

        Observable.just(savedReports ?: emptyList())
    }

    /**
     * Removes the whole stored report list and emits commit()'s result.
     */
    override fun hasPendingUpload(): Observable<Boolean> {
        return Observable.defer {
            Observable.just(prefs.edit().remove(KEY_FAILED_REPORTS).commit())
        }
    }

    /**
     * Reads GUEST_MODE with false as the default. It is not deferred, so the value is read when
     * the method is called.
     */
    override fun isLoggedIn() = Observable.just(prefs.getBoolean(GUEST_MODE, false))

    /**
     * Writes the flag that isLoggedIn reads.
     */
    override fun setAutoLogin(guestMode: Boolean) = Observable.defer {
        Observable.just(prefs.edit().putBoolean(GUEST_MODE, guestMode).commit())
    }


}
