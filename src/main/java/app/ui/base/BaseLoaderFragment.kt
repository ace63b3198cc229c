package app.ui.base

import androidx.lifecycle.ViewModelProvider
import app.core.SchedulerProvider
import resource.LoadingState
import j.a.b0.b

/**
 * Fragment base holding a disposable container and a single loader dialog, mirroring the loader
 * handling in LoaderActivity.
 */
abstract class BaseLoaderFragment : dagger.android.h.f_2() {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var schedulerProvider: SchedulerProvider

    private var loaderDialog: LoaderDialogFragment? = null

    open val disposables = b()

    /**
     * The disposable container is cleared on this callback, so subscriptions added through it end
     * with the fragment.
     */
    override fun A0() {
        disposables.d()
        super.A0()
    }

    /**
     * Hiding on this callback means the loader is dismissed before the fragment stops being
     * active.
     */
    override fun L0() {
        hideLoader()
        super.L0()
    }

    fun setLoaderState(state: LoadingState?) {
        state?.let {
            if (state == LoadingState.SHOW) {
                loaderDialog.let { loaderDialog?.V1() }
                loaderDialog = LoaderDialogFragment()
                // B() is non-null asserted here, so calling this while the fragment is detached
                // throws.
                loaderDialog!!.j2(B()!!.l(), "HdxLoaderDialog")
            } else {
                loaderDialog.let { loaderDialog?.V1() }
            }
        }
    }

    open fun hideLoader() {
        setLoaderState(LoadingState.HIDE)
    }
}
