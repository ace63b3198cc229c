/*
 * Sends the edited settings to the scale as domain entities and reports three things through its
 * Resources: the save result, send progress and a sending flag. sendSettings converts the list,
 * starts the progress listener, then runs the save. cancelSend stops only the progress listener.
 */
package app.editsettings.viewmodel

import app.core.SchedulerProvider
import app.editsettings.model.SettingUiModel
import app.editsettings.model.toDomain
import app.entity.SettingDownloadProgressUseCase
import app.scale.settings.usecase.SaveScaleSettingsUseCase
import app.ui.util.bindLoader
import app.viewmodel.RxViewModel
import io.reactivex.disposables.Disposable
import resource.Resource

/**
 * This class is responsible to send modified settings to scale.
 */
open class SendSettingsViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val sendSettingsToScaleUseCase: SaveScaleSettingsUseCase,
    private val listenSendEditedSettingsProgressUseCase: SettingDownloadProgressUseCase
) : RxViewModel(schedulerProvider) {

    private val sendSuccessSubject: Resource<Boolean> = Resource()
    private val progressSubject: Resource<Int> = Resource()
    private val sendingSubject: Resource<Boolean> = Resource()

    /**
     * Holds only the progress subscription made in listenSendProgress.
     */
    private var disposable: Disposable? = null

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    fun getSendingSubject(): Resource<Boolean> {
        return sendingSubject
    }

    fun getSendSuccessSubject(): Resource<Boolean> {
        return sendSuccessSubject
    }

    fun getProgressSubject(): Resource<Int> {
        return progressSubject
    }

    private fun listenSendProgress() {
        val progressObservable = listenSendEditedSettingsProgressUseCase.buildObservable(SettingDownloadProgressUseCase.Params())
            .subscribeOn(schedulerProvider.ioScheduler())
            .observeOn(schedulerProvider.uiScheduler())
        disposable = progressObservable.bindLoader(progressSubject)
    }

    /**
     * Send settings changes and get result of sending.
     */
    fun sendSettings(settings: List<SettingUiModel>) {
        val map = settings.map {
            // sending setting 1003 raises the sending flag
            if (it.id == 1003L) {
                getSendingSubject().postSuccess(true)
            }
            it.toDomain()
        }
        // Progress listening starts before the save is executed, so the listener is already
        // subscribed when the save use case begins.
        listenSendProgress()
        timber.log.Timber.d(map.toString())
        addDisposable(
            sendSettingsToScaleUseCase.execute(SaveScaleSettingsUseCase.Params(map)),
            sendSuccessSubject
        )
    }

    /**
     * Disposes only the progress subscription. The save subscription made through addDisposable is
     * not touched here.
     */
    fun cancelSend() {
        disposable?.dispose()
    }
}
