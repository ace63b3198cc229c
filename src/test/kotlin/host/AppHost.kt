package host

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * Runs the app as Android would under Robolectric: the backend stand-in on this machine, the main
 * looper pumped while background work finishes, and each activity that a screen starts.
 */
object AppHost {

    /** Starts the backend stand-in and points the app's backend setting at it. */
    fun startBackend(): BackendServer {
        val backend = BackendServer().start(0)
        System.setProperty("backend.url", backend.baseUrl)
        return backend
    }

    /** Pumps the main looper until [done] holds or [timeoutMs] passes; returns whether it held. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The next activity that [from] starts, waiting for it; null when none starts in time. */
    fun nextStarted(from: Activity, timeoutMs: Long = 10_000): Intent? {
        var next: Intent? = null
        idleUntil(timeoutMs) { next = shadowOf(from).nextStartedActivity; next != null }
        return next
    }

    /** Creates, starts and resumes the activity that [intent] names. */
    fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
