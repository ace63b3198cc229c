package app.editsettings.viewmodel

import app.core.SchedulerProvider
import app.editsettings.model.SettingUiModel
import app.editsettings.model.SettingsListUiModel
import app.editsettings.util.replaceIf
import app.viewmodel.RxViewModel
import com.android.feature.editsettings.view.FilterKeysEnum
import g.d.c.b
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
    private val filterKeySubject: b<FilterKeysEnum> =
        b.D1(FilterKeysEnum.ONE_THOUSAND)

    private val settingsListSubject: b<List<SettingUiModel>> =
        b.D1(listOf())

    private val editEnabledSubject: b<Boolean> = b.D1(false)

    private val currentSettings = arrayListOf<SettingUiModel>()

    /**
     * Collects all available settings and filters them based on selected filter key
     */
    init {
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
                    !(it.id >= 90000 && it.id <= 99999)
                }
                .map {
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
        settingsListSubject.f(currentSettings.toList())
        editEnabledSubject.f(false)
    }

    fun replaceSetting(settingUiModel: SettingUiModel) {
        val currentSettings = settingsListSubject.E1()
        val replaceIf = currentSettings
                ?.replaceIf(settingUiModel) { settingUiModel.id == it.id }
        if (replaceIf != null) {
            settingsListSubject.f(replaceIf)
        }
    }

    fun getEditedSettings(): List<SettingUiModel> {
        return settingsListSubject.E1()?.filter { it.isEdited } ?: emptyList()
    }

    fun getSettingsSubject(): Resource<List<SettingUiModel>> {
        return settingsSubject
    }

    /**
     * Sets current filter key to display setting in selected range
     */
    fun setFilterKey(filterKeysEnum: FilterKeysEnum) {
        filterKeySubject.f(filterKeysEnum)
    }

    fun loadSettings(settingsListUiModel: SettingsListUiModel) {
        currentSettings.addAll(settingsListUiModel.settings)
        settingsListSubject.f(settingsListUiModel.settings.toList())
    }

    fun setEditEnabled(enabled: Boolean) {
        editEnabledSubject.f(enabled)
    }
}
