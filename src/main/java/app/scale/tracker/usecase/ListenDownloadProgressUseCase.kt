/*
 * Converts each device download-info item into a percentage of settings read and drops values that
 * are not positive.
 */
package app.scale.tracker.usecase

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import app.entity.SettingDownloadEntity
import app.data.DeviceRepository
import io.reactivex.Observable

open class ListenDownloadProgressUseCase(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<ListenDownloadProgressUseCase.ListenDownloadProgressParams, Int>(schedulerProvider) {

    private fun toProgressPercent(settingDownloadEntity: SettingDownloadEntity): Int =
        (settingDownloadEntity.currentReadSettingsNumber.toFloat() / settingDownloadEntity.total * 100).toInt()

    private fun isPositiveProgress(it: Int) = it > 0

    override fun buildObservable(params: ListenDownloadProgressParams): Observable<Int> =
        scaleRepository.deviceInfo
            .map(::toProgressPercent)
            .filter(::isPositiveProgress)

    class ListenDownloadProgressParams
}
