/*
 * Starts SplashActivity with and without a saved user and reads which activity it starts next.
 * With no saved user it must wait before opening LandingActivity, and open it only once.
 */
package startup

import app.dao.ConfigDao
import app.entity.UserEntity
import com.android.feature.authentication.view.landing.LandingActivity
import com.android.feature.scaleconnection.view.pairingDeviceList.PairingDeviceListActivity
import com.talrivex.tapfeed.ui.view.splash.SplashActivity
import host.AppHost
import host.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class SplashTest {
    /**
     * Each test instance gets a new backend, and stopBackend shuts it after each test.
     */
    private val backend = AppHost.startBackend()

    @After
    fun stopBackend() = backend.stop()

    private fun screenAfterSplash(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return AppHost.nextStarted(splash)?.component?.className
    }

    @Test
    fun withNoSavedUserTheSplashWaitsThenOpensAuthenticationOnce() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The condition never holds, so the call only waits out its 1_000 limit; by then the
        // splash must have started nothing.
        AppHost.idleUntil(1_000) { false }
        assertNull(shadowOf(splash).nextStartedActivity)
        assertEquals(LandingActivity::class.java.name, AppHost.nextStarted(splash)?.component?.className)
        // After a longer wait there is still nothing new: nextStarted took the one start, and no
        // second start follows.
        AppHost.idleUntil(2_000) { false }
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun withASavedUserTheSplashOpensPairing() {
        val user = UserEntity("u1", "Ann Farmer", "ann", null, "ann@farm.test", true, "Farmer",
            null, null, null, null, null, "Ann")
        AppHost.component(ConfigDao::class.java).saveUser(user).blockingFirst()
        assertEquals(PairingDeviceListActivity::class.java.name, screenAfterSplash())
    }
}
