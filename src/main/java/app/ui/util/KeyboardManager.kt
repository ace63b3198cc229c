/*
 * Turns layout changes of the activity's content view into a deduplicated stream of keyboard open
 * and closed states. Each subscription registers its own global layout listener, and disposing the
 * subscription removes it.
 */
package app.ui.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * Interactor used to observe the keyboard visibility over an [Activity].
 *
 */
class KeyboardManager(private val activity: Activity) {

    /**
     * Observe keyboard on the current [Activity] and publish the status on
     * [Observable] of [KeyboardStatus] in [KeyboardStatus.OPEN] or [KeyboardStatus.CLOSED].
     */
    fun observe() = Observable.create<KeyboardStatus> { emitter ->
            val contentView = activity.findViewById<View>(android.R.id.content)
            val globalListener =
                ViewTreeObserver.OnGlobalLayoutListener { emitVisibility(contentView, emitter) }
            contentView.viewTreeObserver.addOnGlobalLayoutListener(globalListener)
            emitter.setCancellable { removeLayoutListener(contentView, globalListener) }
        }
        .distinctUntilChanged()

    /**
     * The visible frame's bottom moves up when the keyboard covers the window; the gap is measured
     * against the content view's height.
     */
    private fun emitVisibility(contentView: View, emitter: ObservableEmitter<KeyboardStatus>) {
        val r = Rect()
        contentView.getWindowVisibleDisplayFrame(r)

        val screenHeight = contentView.height
        val keypadHeight = screenHeight - r.bottom

        // Example: height 2000 and bottom 1500 give a gap of 500, above the threshold of 300, so
        // OPEN; smaller gaps stay CLOSED.
        if (keypadHeight > screenHeight * 0.15) {
            emitter.onNext(KeyboardStatus.OPEN)
        } else {
            emitter.onNext(KeyboardStatus.CLOSED)
        }
    }

    private fun removeLayoutListener(
        contentView: View, globalListener: ViewTreeObserver.OnGlobalLayoutListener
    ) {
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(globalListener)
    }
}
