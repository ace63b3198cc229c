/*
 * Base contract; isReady emits one immediate true unless overridden.
 */
package app.data

import io.reactivex.Observable

interface BaseRepository {

    val isReady: Observable<Boolean>
        get() = Observable.just(true)
}
