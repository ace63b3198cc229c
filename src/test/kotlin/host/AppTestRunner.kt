/*
 * Sets up the JVM test process before Robolectric runs a test class. The runner's constructor
 * installs a fallback uncaught-exception handler and registers the key store once per runner
 * instance. Its Lifecycle subclass then empties FileProvider's static cache before every test, so
 * that no test is served paths resolved for an earlier test's files folder.
 */
package host

import androidx.core.content.FileProvider
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.TestLifecycle
import stubs.keystore.AndroidKeyStoreStandIn
import java.lang.reflect.Method

/**
 * Robolectric's runner with the one part of Android's process start that a JVM lacks: a default
 * uncaught-exception handler, which Android's runtime always installs before the app starts.
 * It also registers the device's key store ("AndroidKeyStore", a stand-in: stubs/keystore).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        // The slot is filled only when it is empty, so a handler already set in this JVM is kept,
        // including one set by an earlier runner instance.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        }
        AndroidKeyStoreStandIn.install()
    }

    override fun getTestLifecycleClass(): Class<out TestLifecycle> = Lifecycle::class.java

    /**
     * Each test is a new process on Android, with its own files folder; FileProvider keeps the
     * folders it serves in a static cache, which is cleared between tests.
     */
    class Lifecycle : DefaultTestLifecycle() {
        override fun beforeTest(method: Method) {
            super.beforeTest(method)
            (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
    }
}
