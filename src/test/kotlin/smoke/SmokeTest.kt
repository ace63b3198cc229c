package smoke

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class SmokeTest {
    @Test
    fun runs() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        assertEquals("Feed mixer", app.getString(com.talrivex.tapfeed.R.string.app_name))
    }
}
