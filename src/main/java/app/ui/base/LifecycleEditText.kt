/*
 * Edit text base offering two subclass hooks: one gets the raw attribute set during construction,
 * the other runs on each window attach when the view's context is itself a LifecycleOwner.
 */
package app.ui.base

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LifecycleOwner

abstract class LifecycleEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        // This runs inside the superclass constructor, so an override sees subclass properties not
        // yet initialized.
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        onInitAttributes(attrs)
    }

    override fun onAttachedToWindow() {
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
