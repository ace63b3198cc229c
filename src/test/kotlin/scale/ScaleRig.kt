package scale

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import app.dao.ConfigDao
import host.AppHost
import io.reactivex.plugins.RxJavaPlugins
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import stubs.scale.ScaleStandIn
import stubs.scale.WeighingIndicator

/** The app with the backend stand-in and one stand-in indicator in reach, Bluetooth on. */
class ScaleRig {
    val app = RuntimeEnvironment.getApplication()
    val indicator = WeighingIndicator()
    private val backend: BackendServer

    init {
        // The property and indicator are set before the backend starts and before any screen runs,
        // so the app's BLE code finds this indicator.
        System.setProperty(ScaleStandIn.PROPERTY, "true")
        ScaleStandIn.indicator = indicator
        backend = AppHost.startBackend()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        bluetooth(true)
    }

    fun bluetooth(on: Boolean) = shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on)

    /**
     * Both directions block on ConfigDao. The setter stores the value by calling isDeviceStored
     * and waiting for its first item.
     */
    var savedAddress: String
        get() = AppHost.component(ConfigDao::class.java).getSavedMacAddress().blockingFirst()
        set(value) { AppHost.component(ConfigDao::class.java).isDeviceStored(value).blockingFirst() }

    /** The class of the next activity that [from] starts. */
    fun next(from: Activity, timeoutMs: Long = 10_000) = AppHost.nextStarted(from, timeoutMs)?.component?.className

    /** Takes the indicator out of reach, so that no link or stream outlives the test. */
    fun stop() {
        indicator.setReachable(false)
        backend.stop()
        System.clearProperty(ScaleStandIn.PROPERTY)
        RxJavaPlugins.reset()
    }
}
