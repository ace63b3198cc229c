package host

import org.robolectric.RobolectricTestRunner
import stubs.keystore.AndroidKeyStoreStandIn

/**
 * Robolectric's runner with the one part of Android's process start that a JVM lacks: a default
 * uncaught-exception handler, which Android's runtime always installs before the app starts.
 * It also registers the device's key store ("AndroidKeyStore", a stand-in: stubs/keystore).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        }
        AndroidKeyStoreStandIn.install()
    }
}
