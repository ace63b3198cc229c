/*
 * View helpers for throttled click handling and visibility switching.
 */
package app.view

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * throttleFirst passes the first click and drops any more within duration ms, so with the default
 * 1000 a quick double tap calls consumer once.
 */
fun View.subscribeToClicks(duration: Long = 1000, consumer: (Any) -> kotlin.Unit): Disposable {
    return RxView.clicks(this)
        .throttleFirst(duration, TimeUnit.MILLISECONDS)
        .subscribe(consumer)
}

fun View.applyVisibility(visible: Boolean, goneOtherwiseHide: Boolean = true) {
    visibility = if (visible) View.VISIBLE else if (goneOtherwiseHide) View.GONE else View.INVISIBLE
}
