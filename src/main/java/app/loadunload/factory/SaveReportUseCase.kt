/*
 * Sends the report entity from Params through the load repository and returns the repository's
 * Boolean result stream directly, with scheduling handled by the ObservableUseCase base.
 */
package app.loadunload.factory

import app.core.SchedulerProvider
import app.data.LoadRepository
import app.entity.ReportEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable

class SaveReportUseCase(
    schedulerProvider: SchedulerProvider,
    private val loadRepository: LoadRepository
) : ObservableUseCase<SaveReportUseCase.Params, Boolean>(schedulerProvider) {

    override fun buildObservable(params: Params): Observable<Boolean> {
        return loadRepository.sendReport(params.reportEntity)
    }

    data class Params(val reportEntity: ReportEntity)
}
