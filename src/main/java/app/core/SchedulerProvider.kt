/*
 * Supplies one RxJava Scheduler for I/O work and one for UI work.
 */
package app.core

import io.reactivex.Scheduler

interface SchedulerProvider {
    fun ioScheduler(): Scheduler
    fun uiScheduler(): Scheduler
}
