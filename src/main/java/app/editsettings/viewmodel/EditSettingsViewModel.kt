/*
 * Builds the list the editor shows from three relays: the working settings, the selected id range
 * and the edit flag. loadSettings stores a snapshot and publishes a copy, replaceSetting swaps
 * entries into the working list, and cancelEdits restores the snapshot with editing off. Each
 * change reruns filterSettings into settingsSubject.
 */
package app.editsettings.viewmodel

import app.core.SchedulerProvider
import app.editsettings.model.SettingUiModel
import app.editsettings.model.SettingsListUiModel
import app.editsettings.util.replaceIf
import app.viewmodel.RxViewModel
import com.android.feature.editsettings.view.ResultCountBucket as FilterKeysEnum
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import resource.Resource

/**
 * Transforms setting list to UI list
 */
class EditSettingsViewModel(private val schedulerProvider: SchedulerProvider) :
    RxViewModel(schedulerProvider) {

    private var disposable: Disposable? = null

    /**
     * Stream of filtered settings to display
     */
    private val settingsSubject: Resource<List<SettingUiModel>> =
        Resource()

    /**
     * Stream of selected filters
     */
    private val filterKeySubject: BehaviorRelay<FilterKeysEnum> =
        BehaviorRelay.createDefault(FilterKeysEnum.ONE_THOUSAND)

    private val settingsListSubject: BehaviorRelay<List<SettingUiModel>> =
        BehaviorRelay.createDefault(listOf())

    private val editEnabledSubject: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    /**
     * Snapshot of the last loaded list. replaceSetting never changes it, so cancelEdits can
     * restore it.
     */
    private val currentSettings = arrayListOf<SettingUiModel>()

    /**
     * Collects all available settings and filters them based on selected filter key
     */
    init {
        // combineLatest emits once all three relays have values. The list relay starts empty and
        // lists with fewer than two settings are filtered out, so nothing shows until more than
        // one setting is loaded.
        val settingsObservable = Observable.combineLatest(
                settingsListSubject.filter {
                    hasMultipleSettings(it)
                },
                filterKeySubject,
                editEnabledSubject,
                Function3<List<SettingUiModel>, FilterKeysEnum, Boolean, List<SettingUiModel>>
                { list, filter, isEditEnabled ->
                    filterSettings(list, filter, isEditEnabled)
                }
        )
        addDisposable(
            settingsObservable,
            settingsSubject
        )
    }

    private fun hasMultipleSettings(list: List<SettingUiModel>) = list.size > 1

    /**
     * Filter settings based on selected range filter key.
     * Drops the "PFMERR" setting and settings with ids in 90000..99999,
     * and sets edit availability of the rest.
     */
    private fun filterSettings(
            data: List<SettingUiModel>,
            filter: FilterKeysEnum,
            isEnabled: Boolean
    ): List<SettingUiModel> {
        val range = filter.range
        val filtered = data
                .filter {
                    !(it.id < range.start || it.id > range.endInclusive)
                }
                .filter { it.name != "PFMERR" }
                .filter {
                    // Runs after the range filter, so ids 90000 to 99999 stay hidden even inside
                    // the selected range.
                    !(it.id >= 90000 && it.id <= 99999)
                }
                .map {
                    // copy leaves the working list untouched and sets isEditAvailable afresh from
                    // the flag on each emission.
                    it.copy(isEditAvailable = isEnabled)
                }

        return filtered
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    /**
     * Cancels any setting changes made by user and disables editing
     */
    fun cancelEdits() {
        // The list is published before editing is turned off, so combineLatest emits twice, first
        // with the restored list and the old edit flag.
        settingsListSubject.accept(currentSettings.toList())
        editEnabledSubject.accept(false)
    }

    fun replaceSetting(settingUiModel: SettingUiModel) {
        // This local reads the relay's working list, not the snapshot field. Every entry with the
        // same id is replaced, and with no match the same list is published again.
        val currentSettings = settingsListSubject.value
        val replaceIf = currentSettings
                ?.replaceIf(settingUiModel) { settingUiModel.id == it.id }
        if (replaceIf != null) {
            settingsListSubject.accept(replaceIf)
        }
    }

    fun getEditedSettings(): List<SettingUiModel> {
        // Reads the unfiltered working list, so edited settings hidden by the range or id filters
        // are included.
        return settingsListSubject.value?.filter { it.isEdited } ?: emptyList()
    }

    fun getSettingsSubject(): Resource<List<SettingUiModel>> {
        return settingsSubject
    }

    /**
     * Sets current filter key to display setting in selected range
     */
    fun setFilterKey(filterKeysEnum: FilterKeysEnum) {
        filterKeySubject.accept(filterKeysEnum)
    }

    fun loadSettings(settingsListUiModel: SettingsListUiModel) {
        currentSettings.clear()
        currentSettings.addAll(settingsListUiModel.settings)
        settingsListSubject.accept(settingsListUiModel.settings.toList())
    }

    fun setEditEnabled(enabled: Boolean) {
        editEnabledSubject.accept(enabled)
    }
}
