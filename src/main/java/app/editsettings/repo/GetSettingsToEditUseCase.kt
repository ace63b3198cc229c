/*
 * Reads settings from the scale after a check step emits, and turns each sensorData emission into
 * a pair of the upload entity and a read progress percent. buildObservable runs the check,
 * readSettings listens to the repository, buildSettingsResult derives the percent, and hasSettings
 * drops zero values.
 */
package app.editsettings.repo

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.entity.SettingUploadEntity
import app.scale.settings.usecase.CheckScaleUseCase
import app.usecase4.ObservableUseCase
import io.reactivex.Observable

/**
 * Retrieves settings from scale
 */
open class GetSettingsToEditUseCase(
        schedulerProvider: SchedulerProvider,
        private val scaleRepository: DeviceRepository,
        private val requestSettingsFromScaleUseCase: CheckScaleUseCase
) : ObservableUseCase<GetSettingsToEditUseCase.Params, Pair<SettingUploadEntity, Int>>(schedulerProvider) {

    /**
     * Pair of settings entity and read progress value.
     */
    override fun buildObservable(params: Params): Observable<Pair<SettingUploadEntity, Int>> {
        // switchMap disposes the previous sensorData subscription whenever the check emits again.
        return requestSettingsFromScaleUseCase.buildObservable(CheckScaleUseCase.CheckScaleParams())
                .switchMap {
                    readSettings(it)
                }
    }

    /**
     * Pair of settings entity and read progress value, only emitted once progress is above zero.
     */
    private fun readSettings(it: Boolean): Observable<Pair<SettingUploadEntity, Int>> {
        return scaleRepository.sensorData
                .flatMap {
                    buildSettingsResult(it)
                }
                .filter {
                    hasSettings(it)
                }
    }

    /**
     * Full progress once settings are read, else progress from the count of read settings
     */
    private fun buildSettingsResult(it: SettingUploadEntity): Observable<Pair<SettingUploadEntity, Int>> {
        println("Current read settings ${it.currentReadSettingsNumber}")
        // A non-empty settings list means reading is done. Until then the percent is scaled by
        // 0.99 and truncated, so 50 of 200 gives 24 and 200 of 200 gives 99, never 100.
        return if (it.settings.isNotEmpty())
            Observable.just(Pair(it, 100))
        else
            Observable.just(Pair(it, ((it.currentReadSettingsNumber * 0.99) / it.total.toFloat() * 100).toInt()))
    }

    /**
     * Drops percents that truncate to 0, such as 1 of 200, which gives 0.495.
     */
    private fun hasSettings(it: Pair<SettingUploadEntity, Int>) = it.second > 0

    class Params
}
