/*
 * A stateless singleton whose methods are each one Timber call, so the tag is Timber's default
 * except in error(tag, ...).
 */
package logging.core

import timber.log.Timber

/**
 * App-wide event log; messages go through Timber, so they reach every planted tree (the log file
 * too while file logging is active).
 */
object Logger {
    /**
     * Logged at info level.
     */
    fun log(message: String) {
        Timber.i(message)
    }

    /**
     * An error with its cause, under the caller's tag.
     */
    fun error(tag: String, message: String, throwable: Throwable) {
        // Timber.tag applies to this call only, so later logs go back to the default tag.
        Timber.tag(tag).e(throwable, message)
    }

    /**
     * An error message without a cause.
     */
    fun error(message: String) {
        Timber.e(message)
    }
}
