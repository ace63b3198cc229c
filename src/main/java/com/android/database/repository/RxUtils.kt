/*
 * Rx helpers: one wraps an Observable so each event is logged through Timber under a tag, and two
 * wrap any value as a one-item Observable or Single.
 */
package com.android.database.repository

import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

/**
 * Because doOnTerminate sits upstream of doOnComplete, a completion logs "terminate" before
 * "complete". An error logs "error" and then "terminate".
 */
fun <T> Observable<T>.withLogging(tag: String): Observable<T> =
        this.doOnNext({ logSuccess(tag, it) })
                .doOnError({ logError(tag, it) })
                .doOnTerminate({ logTerminate(tag) })
                .doOnComplete({ logComplete(tag) })

/**
 * The emitted value is ignored; only the tag is logged.
 */
private fun logSuccess(tag: String, o: Any?) {
    Timber.d("$tag success")
}

private fun logError(tag: String, e: Throwable) {
    Timber.e("$tag error - ${e.message}")
}

private fun logTerminate(tag: String) {
    Timber.d("$tag terminate - ")
}

private fun logComplete(tag: String) {
    Timber.d("$tag complete - ")
}

fun <T> T.justObservable(): Observable<T> {
    return Observable.just(this)
}

fun <T> T.justSingle(): Single<T> {
    return Single.just(this)
}
