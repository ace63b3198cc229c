package app.ui.base

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.core.SchedulerProvider

@SuppressLint("Registered")
open class BaseFragment : dagger.android.h.d_2() {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var schedulerProvider: SchedulerProvider

    /**
     * Subclasses override this to choose their dialog theme.
     */
    override fun Z1(): Int = k.b.a.a.a.b.a

    /**
     * Style is applied here at creation, using the resource returned by Z1, so subclasses change
     * the look by overriding Z1.
     */
    override fun v0(savedInstanceState: Bundle?) {
        super.v0(savedInstanceState)
        h2(0, Z1())
    }
}
