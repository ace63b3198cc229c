/*
 * Emits how many reports are stored locally, one count for each list that getReports emits; the
 * params class carries no data.
 */
package app.report.check

import app.core.SchedulerProvider
import app.data.LoadRepository
import app.entity.ReportEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable

open class ReportCountUseCase(
    schedulerProvider: SchedulerProvider,
    private val loadRepository: LoadRepository
) :
    ObservableUseCase<ReportCountUseCase.ReportCountParams, Int>(schedulerProvider) {

    override fun buildObservable(params: ReportCountParams): Observable<Int> {
        return loadRepository.getReports()
            .map { countItems(it) }
    }

    private fun countItems(reports: List<ReportEntity>): Int {
        return reports.size
    }

    class ReportCountParams
}
