/*
 * Builds a one-item Observable of true, delays it, and hands it to RxViewModel's addDisposable
 * together with splashFinished, the resource that receives the value.
 */
package com.talrivex.tapfeed.ui.common

import app.core.SchedulerProvider
import resource.Resource
import app.viewmodel.RxViewModel
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Emits splashFinished with true once, 2000 ms after the view model is created.
 */
open class AppStateViewModel(private val schedulerProvider: SchedulerProvider) : RxViewModel(schedulerProvider) {

    /**
     * Read once in init, so changing it afterwards has no effect on a timer already running.
     */
    private val delayMillis = 2000L

    open val splashFinished = Resource<Boolean>()

    /**
     * Scheduled in init, so the timer starts at creation and is not restarted when the screen is
     * rebuilt with the same instance.
     */
    init {
        scheduleSplashFinish(delayMillis)
    }

    private fun scheduleSplashFinish(waitMs: Long) {
        addDisposable(
            Observable.just(true)
                .delay(waitMs, TimeUnit.MILLISECONDS),
            splashFinished)
    }
}
