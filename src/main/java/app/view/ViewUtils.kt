/*
 * Wraps the keyboard and EditText extension functions in objects, so they can be called with the
 * target passed as an ordinary argument.
 */
package app.view

import android.widget.EditText
import androidx.fragment.app.FragmentActivity

/**
 * Java-style entry to the keyboard helper in KeyboardUtils.kt, for callers that write
 * `KeyboardUtils.hideKeyboard(activity)`.
 */
object KeyboardUtils {
    fun hideKeyboard(activity: FragmentActivity) = activity.hideKeyboard()
}

/**
 * Java-style entry to the EditText listeners in EditTextListeners.kt.
 */
object EditTextListeners {
    /**
     * The receiver-style call resolves to the extension, not back to this two-argument member.
     */
    fun setOnDoneListener(editText: EditText, consumer: () -> Unit) = editText.setOnDoneListener(consumer)

    fun setOnTextChangeListener(editText: EditText, onTextChange: (String) -> Unit) =
        editText.setOnTextChangeListener(onTextChange)
}
