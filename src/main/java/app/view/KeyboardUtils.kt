package app.view

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity

/**
 * Does nothing visible if the keyboard is already hidden.
 */
fun FragmentActivity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Find the currently focused view, so we can grab the correct
    // window token from it.
    var view: View? = currentFocus
    // If no view currently has focus, create a new one, just so we can grab
    // a window token from it
    if (null == view) {
        // A fresh View is never attached to a window, so its token is null and no keyboard is
        // hidden in that case.
        view = View(this)
    }
    imm.hideSoftInputFromWindow(view?.windowToken, 0)
}
