package app.ui.base

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.core.SchedulerProvider

@SuppressLint("Registered")
open class BaseFragment : dagger.android.support.DaggerDialogFragment() {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var schedulerProvider: SchedulerProvider

    /**
     * Subclasses override this to choose their dialog theme.
     */
    override fun getTheme(): Int = k.b.a.a.a.b.a

    /**
     * Style is applied here at creation, using the resource returned by getTheme, so subclasses
     * change the look by overriding getTheme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, getTheme())
    }
}
