/*
 * Turns the device's stream of settings reads into a progress percentage. concatMap handles each
 * sensorData item in order. An item with no settings yields read progress scaled by 0.9. An item
 * carrying settings is uploaded, the returned ticket id is passed to SaveTicketNumberUseCase, and
 * that step's completion is reported as 100. Values that are zero or negative are filtered out.
 */
package app.scale.tracker.usecase

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import app.entity.SettingUploadEntity
import app.data.DeviceRepository
import app.data.TicketRepository
import io.reactivex.Observable

open class GetScaleLoadProgressUseCase(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository,
    private val scaleSettingsRepository: TicketRepository,
    private val saveTicketNumberUseCase: SaveTicketNumberUseCase
) : ObservableUseCase<GetScaleLoadProgressUseCase.GetScaleLoadProgressParams, Int>(schedulerProvider) {

    private fun onScaleSettingsRead(it: SettingUploadEntity): Observable<Int> {
        println("Current read settings ${it.currentReadSettingsNumber}")
        // Reading covers up to 90 %; the upload of the read settings completes it to 100 %.
        return if (it.settings.isNotEmpty()) scaleSettingsRepository.uploadSettings(it.settings)
            .flatMap { onTicketSaved(it) }
        else Observable.just((it.currentReadSettingsNumber * 0.9 / it.total * 100).toInt())
    }

    private fun onTicketSaved(ticketId: String): Observable<Int> = saveTicketNumberUseCase.execute(
        SaveTicketNumberUseCase.SaveTicketNumberParams(
            ticketId
        )
    )
        .map(::toFullProgress)


    private fun toFullProgress(it: Boolean) = 100

    private fun isPositiveProgress(it: Int) = it > 0

    override fun buildObservable(params: GetScaleLoadProgressParams): Observable<Int> = scaleRepository.sensorData
        .concatMap(::onScaleSettingsRead)
        .filter(::isPositiveProgress)

    class GetScaleLoadProgressParams
}
