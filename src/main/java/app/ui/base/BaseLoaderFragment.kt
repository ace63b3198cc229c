/*
 * Fragment base holding a factory field, a scheduler field, an Rx subscription bag and one loader
 * dialog. Callers drive the loader through setLoaderState; the fragment hides it on pause and
 * drops its subscriptions on destroy.
 */
package app.ui.base

import androidx.lifecycle.ViewModelProvider
import app.core.SchedulerProvider
import resource.LoadingState
import io.reactivex.disposables.CompositeDisposable

abstract class BaseLoaderFragment : dagger.android.support.DaggerFragment() {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var schedulerProvider: SchedulerProvider

    private var loaderDialog: LoaderDialogFragment? = null

    open val disposables = CompositeDisposable()

    override fun onDestroy() {
        // clear disposes every held subscription but leaves the container usable for later adds.
        disposables.clear()
        super.onDestroy()
    }

    override fun onPause() {
        hideLoader()
        super.onPause()
    }

    /**
     * Null is ignored; SHOW replaces any current dialog with a fresh one, and every other state
     * only dismisses the current one.
     */
    fun setLoaderState(state: LoadingState?) {
        state?.let {
            if (state == LoadingState.SHOW) {
                loaderDialog.let { loaderDialog?.dismiss() }
                loaderDialog = LoaderDialogFragment()
                // fragmentManager is non-null asserted here, so calling this while the fragment is detached
                // throws.
                loaderDialog!!.show(fragmentManager!!.beginTransaction(), "HdxLoaderDialog")
            } else {
                loaderDialog.let { loaderDialog?.dismiss() }
            }
        }
    }

    open fun hideLoader() {
        setLoaderState(LoadingState.HIDE)
    }
}
