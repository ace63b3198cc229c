package app.loadunload.factory

import app.core.SchedulerProvider
import app.data.LoadRepository
import app.entity.ReportEntity
import app.usecase4.ObservableUseCase
import j.a.n_2

/**
 * Sends the report through the load repository and emits its Boolean result without change.
 */
class SaveReportUseCase(
    schedulerProvider: SchedulerProvider,
    private val loadRepository: LoadRepository
) : ObservableUseCase<SaveReportUseCase.Params, Boolean>(schedulerProvider) {

    override fun buildObservable(params: Params): n_2<Boolean> {
        return loadRepository.sendReport(params.reportEntity)
    }

    data class Params(val reportEntity: ReportEntity)
}
