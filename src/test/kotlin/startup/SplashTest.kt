package startup

import com.android.feature.authentication.view.landing.LandingActivity
import com.talrivex.tapfeed.ui.view.splash.SplashActivity
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import host.AppTestRunner

@RunWith(AppTestRunner::class)
class SplashTest {

    @Test
    fun withNoSavedUserTheSplashOpensAuthentication() {
        val backend = AppHost.startBackend()
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val next = AppHost.nextStarted(splash)
            assertEquals(LandingActivity::class.java.name, next?.component?.className)
        } finally {
            backend.stop()
        }
    }
}
