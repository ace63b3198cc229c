/*
 * Exposes the ticket repository's ticketId stream as a use case, passing every emitted id through
 * unchanged; its params carry no data.
 */
package app.scale.tracker.usecase

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import app.data.TicketRepository
import io.reactivex.Observable

open class GetTicketNumberUseCase(
    schedulerProvider: SchedulerProvider,
    private val scaleSettingsRepository: TicketRepository
) : ObservableUseCase<GetTicketNumberUseCase.GetTicketNumberParams, String>(schedulerProvider) {

    override fun buildObservable(params: GetTicketNumberParams): Observable<String> = scaleSettingsRepository.ticketId

    class GetTicketNumberParams
}
