/*
 * Checks Home as a whole: the tab titles, the loads list fed from the backend, and the report
 * upload started on resume. It also checks that the toolbar opens the drawer and that the refresh
 * button fetches loads added after Home opened. The load-saved notice must appear only when Home
 * is reached through the load summary route with loadSaved true. On a device without Bluetooth,
 * Home must open on the scale tab and stay open.
 */
package home

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.navigation.Navigator
import com.android.core.view.base.ViewConstants
import com.android.core.view.base.VocabularyKey
import com.android.core.view.common.SynToolbar
import com.android.feature.report.service.ReportService
import com.google.android.material.tabs.TabLayout
import com.talrivex.tapfeed.R
import host.AppHost
import host.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import android.app.Activity
import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Canvas
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter
import java.time.Duration
import androidx.fragment.app.FragmentActivity

/** Home: its two tabs, the drawer, the refresh button and the "load saved" notice. */
@RunWith(AppTestRunner::class)
class HomeTest {
    private val backend = AppHost.startBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun homeShowsBothTabsOpensTheDrawerAndRefreshFetchesNewLoads() {
        val (farm, mixer) = HomeFixture.seedFarm(backend.store)
        val first = backend.store.addLoad(farm, mixer, HomeFixture.load(1))
        // A far-future expiry for the signed-in token lets the subscription check pass, so the
        // list is shown.
        backend.store.setExpiredAt(HomeFixture.TOKEN, "2999-01-01T00:00:00.000Z")
        HomeFixture.signIn()
        val home = HomeFixture.openHome()

        val tabs = home.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf(home.getString(R.string.scale_control), home.getString(R.string.loads)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Only the Bluetooth mixer's load is listed, named after its backend id.
        assertEquals(listOf("Load $first"), HomeFixture.shownLoads(home))
        // On resume Home hands pending feeding reports to the upload service.
        assertEquals(ReportService::class.java.name, shadowOf(home).nextStartedService?.component?.className)

        val toolbar = home.findViewById<SynToolbar>(R.id.synToolbar)
        // The toolbar's left container is what opens the drawer.
        toolbar.leftContainer.performClick()
        val drawer = home.findViewById<DrawerLayout>(R.id.synDrawer)
        // Each frame draws the decor view into an offscreen bitmap so the drawer's animation
        // advances. 50 frames of 20 ms each give it one second.
        val frame = Canvas(Bitmap.createBitmap(drawer.width, drawer.height, Bitmap.Config.ARGB_8888))
        repeat(50) { home.window.decorView.draw(frame); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) } // the slide-in
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))

        // This load is added after Home has loaded, so it can only appear through the refresh.
        val second = backend.store.addLoad(farm, mixer, HomeFixture.load(2))
        // A signed-in user gets the refresh button, and the second test checks that a guest does
        // not.
        assertEquals(View.VISIBLE, toolbar.rightButton.visibility)
        toolbar.rightButton.performClick()
        // Row order is not fixed, so the names are sorted before comparing.
        assertEquals(listOf("Load $first", "Load $second"), HomeFixture.shownLoads(home) { it.size == 2 }.sorted())
    }

    @Test
    fun theLoadSavedNoticeShowsOnlyWhenAskedAndAGuestGetsNoRefresh() {
        val plain = HomeFixture.openHome()
        // A second of pumping with no condition gives any notice time to appear before the test
        // checks that none did.
        AppHost.idleUntil(1_000) { false }
        assertNull(HomeFixture.dialogs(plain).firstOrNull { it.arguments?.getString(ViewConstants.EXTRA_TITLE) == VocabularyKey.key_load_saved_title.key })
        assertEquals(View.GONE, plain.findViewById<SynToolbar>(R.id.synToolbar).rightButton.visibility)

        // After a load is saved the app returns to Home's loads tab with the notice.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Calling openLoadSummary with loadSaved true is the route that asks Home for the notice.
        AppHost.component(Navigator::class.java).openLoadSummary(from, loadSaved = true, autoConnect = false)
        val home = AppHost.launch(AppHost.nextStarted(from)!!) as FragmentActivity
        assertNotNull(HomeFixture.dialog(home, VocabularyKey.key_load_saved_title.key, ViewConstants.EXTRA_TITLE))
    }

    @Test
    fun homeOpensOnTheScaleTabOnADeviceWithoutBluetooth() {
        // This is set before Home opens, so Home starts on a device that reports no Bluetooth
        // support.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        val home = HomeFixture.openHome(tab = 0)
        AppHost.idleUntil(1_000) { false }
        // Home must not finish for lack of Bluetooth, and its drawer must still have a view.
        assertFalse(home.isFinishing)
        assertEquals(0, home.findViewById<TabLayout>(R.id.tabs).selectedTabPosition)
        assertNotNull(HomeFixture.drawer(home).view)
    }
}
