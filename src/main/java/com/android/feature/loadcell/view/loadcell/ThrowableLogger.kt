/*
 * Logs a throwable through Timber at error level for the gross weight observer.
 */
package com.android.feature.loadcell.view.loadcell

internal object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        timber.log.Timber.e(throwable)
    }
}
