/*
 * Covers the resume path with a scale present. ScaleRig provides the indicator, and its address is
 * saved as the known scale. An interrupted session is seeded before Home is opened with
 * reconnection on. Once the loads tab shows the resume panel, tapping resume must start the
 * loading screen. Without a scale, LoadListTest shows that the same tap only brings up an error
 * dialog.
 */
package home

import android.view.View
import app.load.list.LoadFragment
import app.navigation.Navigator
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadingActivity
import com.talrivex.tapfeed.R
import host.AppHost
import host.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import scale.ScaleRig
import android.app.Activity
import androidx.fragment.app.FragmentActivity

/** With the scale connected, an interrupted load resumes on the loading screen. */
@RunWith(AppTestRunner::class)
class ResumeTest {
    private val rig = ScaleRig()

    @After
    fun stop() = rig.stop()

    @Test
    fun withTheScaleConnectedResumeReopensTheLoadingScreen() {
        // Saving the indicator's own address makes it the saved scale.
        rig.savedAddress = rig.indicator.macAddress
        HomeFixture.savePendingLoad()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppHost.component(Navigator::class.java).openHome(from, false, true, 1) // Home reconnects to the saved scale
        val home = AppHost.launch(AppHost.nextStarted(from)!!) as FragmentActivity
        val loads = HomeFixture.loads(home) as LoadFragment
        // The wait also checks attached, because requireView throws while the fragment has no
        // view.
        AppHost.idleUntil { loads.attached && loads.requireView().findViewById<View>(R.id.resume_layout).visibility == View.VISIBLE }

        loads.requireView().findViewById<View>(R.id.btn_resume).performClick()
        val next = AppHost.nextStarted(home)
        assertEquals(LoadingActivity::class.java.name, next?.component?.className)
    }
}
