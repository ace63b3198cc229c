/*
 * Shows each shared dialog in a plain FragmentActivity, or the loader in LandingActivity, then
 * waits on the main looper for the fragment change before checking views, clicks and listener
 * callbacks.
 */
package startup

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.DismissDialogFragment
import com.android.feature.authentication.view.landing.LandingActivity
import com.talrivex.tapfeed.R
import host.AppHost
import host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The reusable dialogs, shown the way their callers show them. */
@RunWith(AppTestRunner::class)
class DialogsTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets its own freshly set-up
     * activity.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun anAlertShowsOnlyTheButtonsItHasLabelsForAndReportsTheirClicks() {
        var clicked = false
        val alert = AlertDialogFragment.AlertBuilder().setMessage("Delete?").setFirstButtonLabel("Yes")
            .setListener(object : AlertDialogFragment.AlertListener {
                override fun onFirstButton() { clicked = true }
            }).build()
        alert.show(activity.supportFragmentManager, "alert")
        // show commits the fragment transaction asynchronously, so the view stays null until the
        // looper runs; requireView would throw if called earlier.
        AppHost.idleUntil { alert.view != null }
        val view = alert.requireView()
        // Only the first label was set, so the second button must be GONE.
        assertEquals(View.GONE, view.findViewById<View>(R.id.secondButtonLabel).visibility)
        view.findViewById<View>(R.id.firstButtonLabel).performClick()
        AppHost.idleUntil { clicked }
        assertTrue(clicked)
    }

    @Test
    fun aMessageDialogReportsItsDismissal() {
        var dismissed: DialogFragment? = null
        val dialog = DismissDialogFragment.DismissBuilder().setTitle("Saved").setMessage("Done")
            .setListener(object : DismissDialogFragment.DismissListener {
                override fun onDialogDismissed(dialog: DialogFragment) { dismissed = dialog }
            }).build()
        dialog.show(activity.supportFragmentManager, "dismiss")
        AppHost.idleUntil { dialog.view != null }
        dialog.dismiss()
        AppHost.idleUntil { dismissed != null }
        assertEquals(dialog, dismissed)
    }

    @Test
    fun theLoaderBlocksUntilItIsHidden() {
        val screen = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        screen.showLoader()
        // The loader is found only by its tag HdxLoaderDialog, because LandingActivity adds it
        // itself.
        AppHost.idleUntil { screen.supportFragmentManager.findFragmentByTag("HdxLoaderDialog") != null }
        val loader = screen.supportFragmentManager.findFragmentByTag("HdxLoaderDialog") as DialogFragment
        // It is not cancelable, so a back press or an outside tap can't remove it; only hideLoader
        // does.
        assertFalse(loader.isCancelable)
        screen.hideLoader()
        // Removal is also an asynchronous transaction, so the tag lookup is waited on before the
        // assertNull.
        AppHost.idleUntil { screen.supportFragmentManager.findFragmentByTag("HdxLoaderDialog") == null }
        assertNull(screen.supportFragmentManager.findFragmentByTag("HdxLoaderDialog"))
    }
}
