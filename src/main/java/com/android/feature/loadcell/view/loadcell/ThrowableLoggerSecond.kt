/*
 * Logs a throwable through Timber at error level for the diagnostics observer.
 */
package com.android.feature.loadcell.view.loadcell

internal object ThrowableLoggerSecond : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        timber.log.Timber.e(throwable)
    }
}
