/*
 * Holds the batch settings screen state and runs an auto-mode countdown driven by the
 * advance-delay setting. When the view model is created, the stored settings are loaded into
 * settingsMap and published as UI models through batchSettings. Each updateBatchSetting call
 * replaces one entry and then saves the whole map. startAutoMode raises its flag and goes through
 * resetAutoMode into startAdvanceDelayObservation, which counts seconds only while the scale is
 * connected and posts each tick to progressEvents. When the count reaches the configured delay,
 * stopAutoMode clears the countdown subscription and posts the pair -1 to 0.
 */
package app.loadunload.wizard

import android.app.Application
import app.core.SchedulerProvider
import app.entity.BatchSettingEntity
import app.entity.ConnectionState
import app.entity.SettingType
import app.loadunload.factory.GetBatchSettingsUseCase
import app.loadunload.factory.SaveBatchSettingsUseCase
import loadunload.uimodel.BatchSettingUiModel
import loadunload.uimodel.toBatchSettingUiModel
import app.usecase2.ScaleStateUseCase
import app.viewmodel.RxAndroidViewModel
import io.reactivex.Observable
import java.util.HashMap
import java.util.concurrent.TimeUnit
import resource.Resource
import timber.log.Timber

open class BatchSettingsViewModel(
    private val app: Application,
    private val schedulerProvider: SchedulerProvider,
    private val getBatchSettingsUseCase: GetBatchSettingsUseCase,
    private val saveBatchSettingUseCase: SaveBatchSettingsUseCase,
    private val getScaleConnectionStateUseCase: ScaleStateUseCase
) : RxAndroidViewModel(app, schedulerProvider) {

    /**
     * Encapsulates the batch settings state.
     * Provides a list of [BatchSettingUiModel] to represent the current settings state.
     */
    val batchSettings = Resource<List<BatchSettingUiModel>>()

    /**
     * Settings keyed by their type name; all of them are saved together on every change.
     */
    val settingsMap = HashMap<String, BatchSettingEntity>()

    /**
     * Receives the configured value minus the last tick when the countdown finishes. That tick
     * only gets through the filter when it equals the value, so the posted number is 0.
     */
    val remainingDelay = Resource<Long>()

    /** Used to register auto mode events when starting auto mode. */
    private val autoModeSubject = Resource<Long>()


    /**
     * This block must stay below batchSettings and settingsMap. Kotlin runs property initializers
     * and init blocks in declaration order, and loadSettings passes batchSettings to addDisposable
     * and fills settingsMap.
     */
    init {
        loadSettings()
    }

    /** Used to register delay events when starting auto mode. */
    val progressEvents = Resource<Pair<Long, Long>>()

    /**
     * Raised by startAutoMode and cleared by stopAutoMode; resetAutoMode and stopAutoMode do
     * nothing while it is false.
     */
    private var autoModeStarted: Boolean = false
    /**
     * Set true on the first countdown tick and false when the count completes or auto mode stops.
     * While it is true, startAdvanceDelayObservation returns without subscribing again.
     */
    private var advanceDelayRunning: Boolean = false

    fun resetAutoMode() {
        if (autoModeStarted) {
            Timber.d("batchSettingsViewModel - resetAutoMode")
            // The key is derived from autoModeSubject, the same resource that
            // startAdvanceDelayObservation passes to addDisposable, so clearing it ends the
            // running countdown.
            val key = autoModeSubject.hashCode().toString()
            if (disposables.containsKey(key)) {
                disposables[key]?.clear()
            }
            // The pair -1 to 0 is posted whenever the countdown is reset or stopped. Real ticks
            // start at oldCount, which is 0 or higher.
            progressEvents.postSuccess(-1L to 0L)
            startAdvanceDelayObservation()
        } else {
            Timber.d("batchSettingsViewModel - resetAutoMode NOT STARTED")
        }
    }


    fun startAdvanceDelayObservation() {
        Timber.d("batchSettingsViewModel - startAdvanceDelayAutoModeProgressLoadUnload")
        if (advanceDelayRunning) {
            return
        }
        // Survives switchMap restarts, so after a reconnect the interval resumes from the last
        // tick instead of 0. For a delay of 10 interrupted at tick 4, the new range emits 4
        // through 14 and reaches 10 after six more seconds.
        var oldCount = 0L
        // switchMap drops the current countdown whenever the connection flag changes.
        // distinctUntilChanged keeps repeated states from restarting it, and a disconnected scale
        // yields an empty stream.
        val batchSettingsObservable = getScaleConnectionStateUseCase.execute(
            ScaleStateUseCase.Params()
        )
            .distinctUntilChanged()
            .map { it == ConnectionState.CONNECTED }
            .switchMap { isConnectionAvailable: Boolean ->
                if (isConnectionAvailable) {
                    // Each ADVANCE_DELAY entry among the stored settings gets its own countdown.
                    getBatchSettingsUseCase.execute(GetBatchSettingsUseCase.Params())
                        .flatMapIterable { it }
                        .map { it.toBatchSettingUiModel() }
                        .filter { it.type == SettingType.ADVANCE_DELAY }
                        .flatMap { batchSettingUiModelt ->
                            if (batchSettingUiModelt.value > 0) {
                                // intervalRange(start, count, 0, 1 second) emits start, start+1,
                                // and so on, with no initial wait. With oldCount 0 and a value of
                                // 5, the count of 6 yields ticks 0 through 5.
                                Timber.d(
                                    "batchSettingsViewModel - startAdvanceDelayAutoModeProgressLoadUnload flatMap -> ${batchSettingUiModelt.value}"
                                )
                                // Counts seconds from the last reached value up to the configured delay
                                Observable.intervalRange(
                                    oldCount,
                                    1L + batchSettingUiModelt.value,
                                    0,
                                    1,
                                    TimeUnit.SECONDS
                                )
                                    .doOnNext {
                                        val delay = it
                                        advanceDelayRunning = true
                                        oldCount = delay
                                        // Each tick is posted as the pair of elapsed seconds and
                                        // total seconds.
                                        progressEvents.postSuccess(
                                            oldCount to (1L * batchSettingUiModelt.value)
                                        )
                                        Timber.d("batchSettingsViewModel - Delay 1= $delay/${batchSettingUiModelt.value}")
                                    }
                                    .filter { it == 1L * batchSettingUiModelt.value }
                                    .map {
                                        val delay = it
                                        // Clears this same subscription through its
                                        // autoModeSubject key, resets both flags and posts -1 to
                                        // 0, so auto mode ends once the delay is reached.
                                        stopAutoMode()
                                        advanceDelayRunning = false
                                        Timber.d("batchSettingsViewModel - Delay FINISHED = $delay/${batchSettingUiModelt.value}")
                                        remainingDelay.postSuccess(1L * batchSettingUiModelt.value - delay)
                                        1L * batchSettingUiModelt.value - delay
                                    }
                            } else {
                                Timber.d(
                                    "batchSettingsViewModel - ADVANCE DELAY NOT ACTIVE -> ${batchSettingUiModelt.value}"
                                )
                                // A zero or negative delay ends the stream with this error instead
                                // of counting.
                                throw NullPointerException("ADVANCE DELAY NOT ACTIVE")
                            }
                        }
                } else {
                    Observable.empty()
                }
            }
        Timber.d(
            "batchSettingsViewModel - startAdvanceDelayAutoModeProgressLoadUnload add(batchSettingsObservable)"
        )
        addDisposable(batchSettingsObservable, autoModeSubject)
    }

    fun startAutoMode() {
        if (!autoModeStarted) {
            Timber.d("batchSettingsViewModel - startAutoMode")
            autoModeStarted = true
            // resetAutoMode only acts once the flag is set, so the flag must be raised before this
            // call.
            resetAutoMode()
        }
    }

    fun stopAutoMode() {
        if (autoModeStarted) {
            Timber.d("batchSettingsViewModel - stopAutoMode")
            val key = autoModeSubject.hashCode().toString()
            if (disposables.containsKey(key)) {
                disposables[key]?.clear()
            }
            progressEvents.postSuccess(-1L to 0L)
            autoModeStarted = false
            advanceDelayRunning = false
        }
    }

    fun updateBatchSetting(batchSettingType: SettingType, value: Int) {
        // Holds one entry per setting type, so a repeated type overwrites the earlier value before
        // the full map is saved.
        settingsMap[batchSettingType.toString()] = BatchSettingEntity(batchSettingType, value)
        saveAllSettings()
    }

    fun loadSettings() {
        // Splits the settings list, stores each entity in settingsMap under its type name, maps it
        // to a UI model, then regathers everything with toList so batchSettings receives one
        // complete list.
        val loadObservable = getBatchSettingsUseCase.execute(GetBatchSettingsUseCase.Params())
            .flatMapIterable { list -> list }
            .doOnNext { batchSetting ->
                settingsMap[batchSetting.type.toString()] = batchSetting
            }
            .map { it.toBatchSettingUiModel() }
            .toList()
            .toObservable()
        addDisposable(loadObservable, batchSettings)
    }

    private fun saveAllSettings() {
        // Copies the map values into a list so the save works on a fixed snapshot.
        val settingsToBeSaved = settingsMap.values.toList()
        val batchsSettingsObservable =
            saveBatchSettingUseCase.execute(SaveBatchSettingsUseCase.Params(settingsToBeSaved))
        addDisposable(batchsSettingsObservable)
    }
}
