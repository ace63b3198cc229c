/*
 * Text view counterpart of the edit text base, with the same construction-time attribute hook and
 * attach-time lifecycle hook, but a default style attribute of 0.
 */
package app.ui.base

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner

abstract class LifecycleTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        onInitAttributes(attrs)
    }

    override fun onAttachedToWindow() {
        // A context that only wraps a LifecycleOwner fails the safe cast, so the hook is skipped;
        // on a later re-attach it runs again.
        super.onAttachedToWindow()
        (context as? LifecycleOwner)?.let { onLifecycleOwnerAttached(it) }
    }

    protected open fun onInitAttributes(attrs: AttributeSet?) {
        // no-op (override if needed)
    }

    protected open fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        // no-op (override if needed)
    }
}
