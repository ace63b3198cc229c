/*
 * Activity base that shows or hides one loader dialog on request through showLoader, hideLoader or
 * setLoaderState, and calls hideLoader when the activity pauses.
 */
package app.ui.base

import androidx.lifecycle.ViewModelProvider
import app.core.SchedulerProvider
import resource.LoadingState

abstract class LoaderActivity : dagger.android.support.DaggerAppCompatActivity() {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var schedulerProvider: SchedulerProvider

    private var loaderDialog: LoaderDialogFragment? = null

    fun setLoaderState(state: LoadingState?) {
        state?.let {
            // SHOW first dismisses any dialog still held and then shows a fresh one in a new
            // transaction; null is ignored and any other state only dismisses.
            if (state == LoadingState.SHOW) {
                loaderDialog.let { loaderDialog?.dismiss() }
                loaderDialog = LoaderDialogFragment()
                loaderDialog!!.show(supportFragmentManager!!.beginTransaction(), "HdxLoaderDialog")
            } else {
                loaderDialog.let { loaderDialog?.dismiss() }
            }
        }
    }

    open fun hideLoader() {
        setLoaderState(LoadingState.HIDE)
    }

    open fun showLoader() {
        setLoaderState(LoadingState.SHOW)
    }

    override fun onPause() {
        hideLoader()
        super.onPause()
    }
}
