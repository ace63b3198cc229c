/*
 * Helpers every test uses to run the app under Robolectric. startBackend and startAuth start local
 * servers and publish their addresses as system properties for the app. idleUntil is the one
 * waiting loop, and nextStarted and the fixtures' waits are built on it. component reaches into
 * the app's own injection graph, so tests seed and read the same instances the screens use.
 */
package host

import android.app.Activity
import android.content.Intent
import android.os.Looper
import java.time.Duration
import app.injection.AppComponent2
import com.talrivex.tapfeed.ui.App
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.auth.AuthServer
import stubs.backend.BackendServer

/**
 * Runs the app as Android would under Robolectric: the backend stand-in on this machine, the main
 * looper pumped while background work finishes, and each activity that a screen starts.
 */
object AppHost {

    /** Starts the backend stand-in and points the app's backend setting at it. */
    fun startBackend(): BackendServer {
        // Port 0 asks for any free port, and baseUrl then carries the port actually bound.
        val backend = BackendServer().start(0)
        // Test classes call this from a field initializer, so the property is set before any
        // screen in the test is opened.
        System.setProperty("backend.url", backend.baseUrl)
        return backend
    }

    /**
     * Starts the sign-in stand-in, points the app's sign-in domain setting at it and makes this
     * JVM trust its self-signed certificate (the sign-in SDK only speaks HTTPS).
     */
    fun startAuth(): AuthServer {
        val auth = AuthServer().start(0)
        System.setProperty("auth.domain", auth.domain)
        System.setProperty("javax.net.ssl.trustStore", auth.trustStore.absolutePath)
        // PASSWORD is turned into a String because system properties only hold strings.
        System.setProperty("javax.net.ssl.trustStorePassword", String(AuthServer.PASSWORD))
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        return auth
    }

    /** Pumps the main looper until [done] holds or [timeoutMs] passes; returns whether it held. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // The main looper's clock moves on with real time, so delayed posts run when due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            // Sleeping lets work on other threads progress before the next check. Each pass takes
            // at least about 40 ms, so the default ten seconds allow at most about 250 passes.
            Thread.sleep(20)
        }
        return false
    }

    /** The next activity that [from] starts, waiting for it; null when none starts in time. */
    fun nextStarted(from: Activity, timeoutMs: Long = 10_000): Intent? {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so a second call for the same start
        // gives null.
        idleUntil(timeoutMs) { next = shadowOf(from).nextStartedActivity; next != null }
        return next
    }

    /** The instance of [type] that the app's own injection component hands out. */
    fun <T> component(type: Class<T>): T {
        // applicationInjector is made accessible and called by reflection on the running
        // Application on every call.
        val injector = App::class.java.getDeclaredMethod("applicationInjector").apply { isAccessible = true }
        return (injector.invoke(RuntimeEnvironment.getApplication()) as AppComponent2).get(type)
    }

    /** Creates, starts and resumes the activity that [intent] names. */
    fun launch(intent: Intent): Activity = build(intent).setup().get()

    /** The controller of the activity that [intent] names, not yet created. */
    fun build(intent: Intent): ActivityController<Activity> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent)
    }
}
