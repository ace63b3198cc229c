package app.ui.util

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.LifecycleOwner

/**
 * Retrieves the [LifecycleOwner] that is represented by this [Context], or by its base
 * context when this context is a [ContextWrapper] that is not a [LifecycleOwner] itself.
 *
 * @return the [LifecycleOwner] owner of the [Context]
 */
fun Context.findLifecycleOwner(): LifecycleOwner = try {
    // Only one level of wrapping is unwrapped. A non-wrapper context that is not a LifecycleOwner
    // throws ClassCastException.
    this as LifecycleOwner
} catch (e: ClassCastException) {
    (this as ContextWrapper).baseContext as LifecycleOwner
}
