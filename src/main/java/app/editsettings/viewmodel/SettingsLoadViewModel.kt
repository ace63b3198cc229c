/*
 * Runs GetSettingsToEditUseCase with subscription on the io scheduler and converts each
 * entity-and-progress pair to a SettingsListUiModel with the same progress. The result is
 * delivered on the ui scheduler into settingsResultSubject through bindLoader. The subscription is
 * kept in disposable so cancelLoading or onCleared can stop it.
 */
package app.editsettings.viewmodel

import app.core.SchedulerProvider
import app.editsettings.model.SettingsListUiModel
import app.editsettings.model.toSettingsList
import app.editsettings.repo.GetSettingsToEditUseCase
import app.entity.SettingUploadEntity
import app.ui.util.bindLoader
import app.viewmodel.RxViewModel
import io.reactivex.disposables.Disposable
import resource.Resource

/**
 * View model for transforming settings entity to UI model
 */
open class SettingsLoadViewModel(
        private val schedulerProvider: SchedulerProvider,
        private val getSettingsToEditUseCase: GetSettingsToEditUseCase
) : RxViewModel(schedulerProvider) {

    private var disposable: Disposable? = null
    private val settingsResultSubject: Resource<Pair<SettingsListUiModel, Int>> =
        Resource()

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    fun getSettingsResult(): Resource<Pair<SettingsListUiModel, Int>> {
        return settingsResultSubject
    }

    /**
     * Pair of transformed settings entity and progress calculated from what data device sends in
     * response.
     */
    fun loadSettings() {
        val settingsObservable = getSettingsToEditUseCase.buildObservable(GetSettingsToEditUseCase.Params())
            .map(::mapSettingsResult)
            .subscribeOn(schedulerProvider.ioScheduler())
            .observeOn(schedulerProvider.uiScheduler())
        disposable = settingsObservable.bindLoader(settingsResultSubject)
    }

    /**
     * Disposing ends the whole chain, including the sensorData subscription the use case opens
     * inside switchMap.
     */
    fun cancelLoading() {
        disposable?.dispose()
    }

    /**
     * Only the entity is converted, and the progress percent passes through unchanged.
     */
    private fun mapSettingsResult(result: Pair<SettingUploadEntity, Int>): Pair<SettingsListUiModel, Int> {
        return Pair(result.first.toSettingsList(), result.second)
    }
}
