/*
 * Logs a throwable through Timber at error level for the end-of-additions observer.
 */
package com.android.feature.loadcell.view.loadcell

internal object ThrowableLoggerThird : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        timber.log.Timber.e(throwable)
    }
}
