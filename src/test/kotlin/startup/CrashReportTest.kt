/*
 * Checks the crash handler that App's private initCrashlytics installs, calling it by reflection
 * on the Robolectric application. A crash given to the new default handler must be recorded in
 * Crashlytics with the SDK and fingerprint keys. It must then reach the handler that was default
 * before, as the cause of a throwable whose toString is empty.
 */
package startup

import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talrivex.tapfeed.ui.App
import host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** An uncaught exception is reported with the device keys, then handed quietly to the earlier default handler. */
@RunWith(AppTestRunner::class)
class CrashReportTest {

    @Test
    fun aCrashIsReportedAndPassedOnToTheEarlierHandler() {
        var passedOn: Throwable? = null
        val earlier = Thread.getDefaultUncaughtExceptionHandler()
        try {
            // This recorder is set before initCrashlytics runs, so it is the earlier handler that
            // initCrashlytics finds; the finally block then puts back the handler the test started
            // with.
            Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn = e }
            App::class.java.getDeclaredMethod("initCrashlytics").apply { isAccessible = true }
                .invoke(RuntimeEnvironment.getApplication())
            val crash = IllegalStateException("boom")
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
            val received = FirebaseCrashlytics.getInstance()
            assertSame(crash, received.recordedExceptions().last())
            assertEquals(Build.VERSION.SDK_INT.toString(), received.customKeys()["VERSION.SDK"])
            assertEquals(Build.FINGERPRINT, received.customKeys()["FINGERPRINT"])
            assertSame(crash, passedOn?.cause)
            assertEquals("", passedOn.toString())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(earlier)
        }
    }
}
