/*
 * Forwards loader state changes to the view extension, and finds the lifecycle owner behind a
 * context that may be wrapped.
 */
package app.main.common.util

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.ui.util.applyLoaderAction
import resource.LoadingState

/**
 * Shows the loader view for SHOW and hides it for HIDE (see View.applyLoaderAction).
 */
fun applyLoaderAction(loader: View, state: LoadingState) = loader.applyLoaderAction(state)

/**
 * The lifecycle owner behind this context, unwrapping context wrappers until an activity or other
 * owner is found; throws when the context belongs to none.
 */
fun Context.lifecycleOwner(): LifecycleOwner {
    var context: Context = this
    while (context !is LifecycleOwner) {
        // Each pass steps one wrapper inward; a context that is neither an owner nor a wrapper
        // ends the walk with the exception.
        context = (context as? ContextWrapper)?.baseContext
            ?: throw IllegalStateException("$this has no lifecycle owner")
    }
    return context
}
