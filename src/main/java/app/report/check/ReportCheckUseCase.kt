/*
 * Uploads every locally stored report and emits whether all of them went through. The chain runs
 * from the stored reports to an access token, then to the farm, then sends each report with the
 * farm id. A successful send is followed by saveReport, whose emitted value stands for that
 * report, and a failed one becomes false. The per-report results are gathered and reduced with
 * all.
 */
package app.report.check

import app.core.SchedulerProvider
import app.data.AuthRepository
import app.data.LoadRepository
import app.data.ReportRepository
import app.entity.FarmEntity
import app.entity.ReportEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable

open class ReportCheckUseCase(
    schedulerProvider: SchedulerProvider,
    private val reportRepository: ReportRepository,
    private val userRepository: AuthRepository,
    private val loadRepository: LoadRepository,
) :
    ObservableUseCase<ReportCheckUseCase.ReportCheckParams, Boolean>(schedulerProvider) {

    /**
     * switchMap drops a check still in progress when getReports emits a new list.
     */
    override fun buildObservable(params: ReportCheckParams): Observable<Boolean> =
        loadRepository.getReports()
            .switchMap { checkReports(it) }

    private fun checkReports(reports: List<ReportEntity>): Observable<Boolean> {
        // With nothing stored the result is true, and no token or farm is requested.
        if (reports.isEmpty()) {
            return Observable.just(true)
        }

        return userRepository.getAccessToken()
                .flatMap { checkWithToken(reports, it) }
    }

    private fun checkWithToken(
        reports: List<ReportEntity>,
        token: String
    ): Observable<Boolean> {
        // The farm is fetched once per check and its id is used for every report.
        return loadRepository.getFarm(token).flatMap { checkWithFarm(reports, token, it) }
    }

    private fun checkWithFarm(
        reports: List<ReportEntity>,
        token: String,
        farm: FarmEntity,
    ): Observable<Boolean> =
        Observable.fromIterable(reports)
            .flatMap { submitReport(token, farm, it) }
            .toList()
            .toObservable()
            .map { allSucceeded(it) }

    private fun submitReport(token: String, farm: FarmEntity, reportEntity: ReportEntity) =
        reportRepository.sendReport(token, farm.id, reportEntity)
            .onErrorResumeNext { t: Throwable -> recoverFalse(t) }
            .flatMap { handleSubmitResult(reportEntity, it) }

    private fun recoverFalse(t: Throwable): Observable<Boolean> {
        return Observable.just(false)
    }

    private fun handleSubmitResult(
            reportEntity: ReportEntity,
            success: Boolean
    ): Observable<Boolean> {
        return if (success) {
            // The report is saved only after a successful send.
            loadRepository.saveReport(reportEntity)
        } else {
            Observable.just(false)
        }
    }

    private fun allSucceeded(results: List<Boolean>): Boolean {
        // E.g. [true, false, true] gives false.
        return results.all { it }
    }

    class ReportCheckParams
}
