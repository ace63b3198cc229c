/*
 * Turns several use cases into Rx streams and passes each one, with a Resource holder, to
 * RxViewModel.addDisposable. It covers logout, deleting the current load and then logging out,
 * checking for a saved load and pending reports, and a click counter. The counter keeps its count
 * and window start between calls to registerAttempt and fires reloadTrigger when the threshold is
 * reached.
 */
package com.talrivex.tapfeed.ui.viewmodel

import app.usecase.ClearCacheUseCase
import app.loadunload.factory.CheckLoadUnloadRecipesUseCase
import app.loadunload.factory.CheckLoadsUseCase
import app.loadunload.factory.GetLoadUnloadGroupsUseCase
import app.report.check.ReportCountUseCase
import app.core.SchedulerProvider
import resource.Resource
import app.viewmodel.RxViewModel
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.concurrent.atomic.AtomicInteger

open class LoadStateViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val getSavedReportUseCase: ReportCountUseCase,
    private val getSavedLoadUseCase: GetLoadUnloadGroupsUseCase,
    private val saveCurrentLoadUnloadUseCase: CheckLoadUnloadRecipesUseCase,
    private val deleteCurrentLoadUnloadUseCase: CheckLoadsUseCase,
    private val logoutUseCase: ClearCacheUseCase

) : RxViewModel(schedulerProvider) {

    val savedLoadState = Resource<Pair<Boolean, Boolean>>()

    private val deleteLoadResult = Resource<Boolean>()

    val logoutResult = Resource<Boolean>()

    fun logout() {
        addDisposable(
            logoutUseCase.execute(ClearCacheUseCase.LogoutParams()),
            logoutResult
        )
    }

    // Emits reloadTrigger once maxClickCount attempts fall within windowSeconds
    private val clickCount = AtomicInteger(0)
    private var lastAttemptMillis: Long = 0
    private val maxClickCount = 5
    private val windowSeconds = 12
    val reloadTrigger = Resource<Unit>()
    /**
     * Trace: the first call sees lastAttemptMillis 0, so the window has passed, and it resets
     * count to 1 and starts the window. Calls 2 to 5 within 12000 ms of that start raise the count
     * to 5, and the fifth emits Unit into reloadTrigger. A sixth call in the same window fails the
     * count < 5 test, so the counter resets to 1 and a new window starts. The window is measured
     * from the first attempt, not from the latest one.
     */
    fun registerAttempt() {
        if (lastAttemptMillis + (windowSeconds * 1000) > System.currentTimeMillis() && clickCount.get() < maxClickCount) {
            clickCount.incrementAndGet()


            if (clickCount.get() >= maxClickCount) {
                addDisposable(
                    Observable.just(Unit),
                    reloadTrigger
                )
            }
        } else {
            clickCount.set(1)
            lastAttemptMillis = System.currentTimeMillis()
        }
    }


    /**
     * logout starts as a side effect of each item the delete stream emits, before that item
     * reaches deleteLoadResult. If the delete fails, nothing is emitted and logout never runs.
     */
    fun deleteCurrentLoadAndLogout() {
        val deleteCurrentMapsTo = deleteCurrentLoadUnloadUseCase.execute(
            CheckLoadsUseCase.Params()
        ).doOnNext {
            logout()
        }
        addDisposable(deleteCurrentMapsTo, deleteLoadResult)
    }


    /**
     * zip pairs the first emission of each stream. An error in the saved-load lookup becomes
     * false, but an error in the report count is not caught and fails the whole zip. Example: a
     * load is found and 3 reports are pending, giving (true, true); the load lookup errors and 0
     * reports are pending, giving (false, false).
     */
    fun checkSavedLoadState() {
        addDisposable(
            Observable.zip(
                getSavedLoadUseCase.execute(GetLoadUnloadGroupsUseCase.Params())
                    .map { true }.onErrorReturn { false },
                getSavedReportUseCase.execute(ReportCountUseCase.ReportCountParams()),
                BiFunction<Boolean, Int, Pair<Boolean, Boolean>> { hasSavedLoad, isPendingReports ->
                    hasSavedLoad to (isPendingReports > 0)
                }
            ), savedLoadState
        )
    }
}
