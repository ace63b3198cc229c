/*
 * Extensions that adapt EditText listener interfaces to lambdas: one runs on the keyboard's Done
 * action, the other receives the full text on each change.
 */
package app.view

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

inline fun EditText.setOnDoneListener(crossinline consumer: () -> Unit) {
    setOnEditorActionListener(object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    consumer()
                    // Returning true consumes Done; any other action returns false and is left to
                    // the default handling.
                    return true
                }
                else -> return false
            }
        }
    })
}

inline fun EditText.setOnTextChangeListener(crossinline onTextChange: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            // Gets the whole current text as a String, not just the changed span.
            onTextChange(text.toString())
        }
    })
}
