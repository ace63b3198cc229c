/*
 * Supplies the two schedulers: io() for blocking work on RxJava's growing thread pool, and
 * mainThread() for delivering results to Android views.
 */
package app.core

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The app's schedulers: background work on RxJava's io pool, results on the Android main thread.
 */
class AppSchedulerProvider : SchedulerProvider {
    override fun ioScheduler(): Scheduler = Schedulers.io()
    override fun uiScheduler(): Scheduler = AndroidSchedulers.mainThread()
}
