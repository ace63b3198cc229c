package app.scale.tracker.usecase

import app.core.Result
import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import app.data.TicketRepository
import j.a.n_2

/**
 * Reads the stored ticket number, then downloads that ticket; failures become an error Result
 * instead of terminating the stream.
 */
open class CheckTicketNumberUseCase(
    schedulerProvider: SchedulerProvider,
    private val scaleSettingsRepository: TicketRepository,
    private val getTicketNumberUseCase: GetTicketNumberUseCase
) : ObservableUseCase<CheckTicketNumberUseCase.CheckTicketParams, Result<Boolean>>(schedulerProvider) {

    /**
     * Success and error are both wrapped in Result, so downstream subscribers receive failures as
     * values.
     */
    private fun checkTicket(ticketNumber: String): n_2<Result<Boolean>> =
        scaleSettingsRepository.downloadTicket(ticketNumber)
            .r0(::toSuccessResult)
            .C0(::toErrorResult)

    private fun toSuccessResult(it: Boolean): Result<Boolean> = Result.value(it)

    private fun toErrorResult(it: Throwable): Result<Boolean> = Result.error(it)

    override fun buildObservable(params: CheckTicketParams): n_2<Result<Boolean>> =
        getTicketNumberUseCase.execute(GetTicketNumberUseCase.GetTicketNumberParams())
            .Y<Result<Boolean>> { (checkTicket(it)) }

    class CheckTicketParams
}
