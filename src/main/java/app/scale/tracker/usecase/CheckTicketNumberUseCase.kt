/*
 * Fetches the current ticket id, then downloads that ticket from the repository, reporting the
 * outcome as a Result.
 */
package app.scale.tracker.usecase

import app.core.Result
import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import app.data.TicketRepository
import io.reactivex.Observable

open class CheckTicketNumberUseCase(
    schedulerProvider: SchedulerProvider,
    private val scaleSettingsRepository: TicketRepository,
    private val getTicketNumberUseCase: GetTicketNumberUseCase
) : ObservableUseCase<CheckTicketNumberUseCase.CheckTicketParams, Result<Boolean>>(schedulerProvider) {

    /**
     * onErrorReturn turns a download failure into one Result.error item, so callers see the
     * failure as data. Errors from the ticket-id lookup are not caught here and still end the
     * stream.
     */
    private fun checkTicket(ticketNumber: String): Observable<Result<Boolean>> =
        scaleSettingsRepository.downloadTicket(ticketNumber)
            .map(::toSuccessResult)
            .onErrorReturn(::toErrorResult)

    private fun toSuccessResult(it: Boolean): Result<Boolean> = Result.value(it)

    private fun toErrorResult(it: Throwable): Result<Boolean> = Result.error(it)

    override fun buildObservable(params: CheckTicketParams): Observable<Result<Boolean>> =
        getTicketNumberUseCase.execute(GetTicketNumberUseCase.GetTicketNumberParams())
            .flatMap<Result<Boolean>> { (checkTicket(it)) }

    class CheckTicketParams
}
