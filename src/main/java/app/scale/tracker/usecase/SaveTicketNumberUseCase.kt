/*
 * Passes the given ticket id to the ticket repository's deleteTicket and returns its Boolean
 * stream. GetScaleLoadProgressUseCase runs it after an upload and reports its completion as 100.
 */
package app.scale.tracker.usecase

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import app.data.TicketRepository
import io.reactivex.Observable

open class SaveTicketNumberUseCase(
    schedulerProvider: SchedulerProvider,
    private val scaleSettingsRepository: TicketRepository
) : ObservableUseCase<SaveTicketNumberUseCase.SaveTicketNumberParams, Boolean>(schedulerProvider) {

    override fun buildObservable(params: SaveTicketNumberParams): Observable<Boolean> =
        scaleSettingsRepository.deleteTicket(params.ticketId)

    class SaveTicketNumberParams(val ticketId: String)
}
