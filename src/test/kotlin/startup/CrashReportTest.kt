package startup

import com.talrivex.tapfeed.ui.App
import host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** J4: an uncaught exception is reported, then handed quietly to the earlier default handler. */
@RunWith(AppTestRunner::class)
class CrashReportTest {

    @Test
    fun aCrashIsReportedAndPassedOnToTheEarlierHandler() {
        var passedOn: Throwable? = null
        val earlier = Thread.getDefaultUncaughtExceptionHandler()
        try {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn = e }
            App::class.java.getDeclaredMethod("initCrashlytics").apply { isAccessible = true }
                .invoke(RuntimeEnvironment.getApplication())
            val crash = IllegalStateException("boom")
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
            assertSame(crash, passedOn?.cause)
            assertEquals("", passedOn.toString())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(earlier)
        }
    }
}
