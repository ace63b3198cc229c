/*
 * Loader dialog that supplies its own theme through getTheme for the base onCreate to apply,
 * cannot be dismissed by the user, and inflates one fixed layout.
 */
package app.ui.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

@SuppressLint("Registered")
open class LoaderDialogFragment : BaseFragment() {

    override fun getTheme(): Int = k.b.a.a.a.b.b

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Passing false leaves attaching the view to the dialog; the base class result is
        // discarded.
        return inflater.inflate(k.b.a.a.a.a.a, container, false)
    }

    companion object {

    }
}
