/*
 * Maps each device info emission to the integer percent of settings read, drops values of zero or
 * below, and delays each remaining value by five seconds; Params carries no data.
 */
package app.entity

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

open class SettingDownloadProgressUseCase(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository,

) : ObservableUseCase<SettingDownloadProgressUseCase.Params, Int>(schedulerProvider) {
    /**
     * Float division keeps the fraction until toInt truncates, so 3 of 8 settings gives 37.5 and
     * is emitted as 37.
     */
    private fun toProgressPercent(settingDownloadEntity: SettingDownloadEntity): Int = (settingDownloadEntity.currentReadSettingsNumber.toFloat() / settingDownloadEntity.total * 100).toInt()
    private fun isPositive(value: Int) = value > 0

    class Params

    override fun buildObservable(params: Params): Observable<Int> =
        scaleRepository.deviceInfo
            .map{toProgressPercent(it)}   //вернёт % сколько прочитано настроек устройством
            .filter{isPositive(it)}
            .delay(5, TimeUnit.SECONDS)

}
