/*
 * Wraps a String in a new Editable from the default Editable.Factory.
 */
package app.editsettings.util

import android.text.Editable

fun String.toEditable(): Editable {
    return Editable.Factory.getInstance().newEditable(this)
}
