package scale

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.feature.scaleconnection.service.OnClearFromRecent
import com.android.feature.scaleconnection.view.connectingScale.ConnectingScaleActivity
import com.android.feature.scaleconnection.view.enableBluetooth.EnableBluetoothActivity
import com.android.feature.scaleconnection.view.pairingDeviceList.PairingDeviceListActivity
import com.android.feature.scaleconnection.view.pairingError.PairingErrorActivity
import com.android.feature.scaleconnection.view.pairingSuccess.PairingSuccessActivity
import com.talrivex.tapfeed.R
import com.talrivex.tapfeed.ui.view.home.HomeActivity
import host.AppHost
import host.AppTestRunner
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Finding, pairing and connecting the scale and dropping it with the task. */
@RunWith(AppTestRunner::class)
class ScaleConnectionTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own rig and indicator.
     */
    private val rig = ScaleRig()

    @After
    fun stop() = rig.stop()

    /**
     * Opens the device list the way the app does, with false as the flag that createIntent takes.
     */
    private fun pairingList() = AppHost.launch(PairingDeviceListActivity.createIntent(rig.app, false))

    /**
     * Only rows currently attached to the RecyclerView are checked, and only those whose name text
     * equals the indicator's name count.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
        .filter { it.findViewById<TextView>(R.id.txt_device_name).text == rig.indicator.name }

    @Test
    fun theScanListsTheIndicator() {
        val list = pairingList().findViewById<RecyclerView>(R.id.rv_device_list)
        // The scan must list the indicator exactly once, so a duplicate row fails the test.
        assertTrue(AppHost.idleUntil { rows(list).size == 1 })
    }

    @Test
    fun choosingTheIndicatorSavesItConnectsAndGoesHome() {
        val pairing = pairingList()
        val list = pairing.findViewById<RecyclerView>(R.id.rv_device_list)
        AppHost.idleUntil { rows(list).isNotEmpty() }
        rows(list).first().performClick()
        // The click alone must start the connecting screen and save the chosen MAC address.
        val connecting = AppHost.nextStarted(pairing)!!
        assertEquals(ConnectingScaleActivity::class.java.name, connecting.component?.className)
        assertEquals(rig.indicator.macAddress, rig.savedAddress)

        // Launching the connecting screen must connect, link the indicator and then start the
        // success screen.
        val success = AppHost.launch(connecting).let { AppHost.nextStarted(it)!! }
        assertEquals(PairingSuccessActivity::class.java.name, success.component?.className)
        assertTrue(rig.indicator.linked)
        val successScreen = AppHost.launch(success)
        // Runs the main looper 2 seconds forward so the success screen's timed move to Home can
        // happen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(HomeActivity::class.java.name, rig.next(successScreen))
    }

    @Test
    fun aScaleOutOfReachEndsOnTheErrorScreenWhichRetriesPairing() {
        val clock = TestScheduler()
        // Connection timing is moved onto a virtual clock that the test drives, so the retries
        // take no real time. This handler must be in place before the connecting screen is
        // launched, and the rig's stop() resets it.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        rig.savedAddress = rig.indicator.macAddress
        rig.indicator.setReachable(false)
        val connecting = AppHost.launch(ConnectingScaleActivity.createIntent(rig.app, false))
        var next: Intent? = null
        // Four attempts of up to 10 s each, 2 s apart, on the virtual clock.
        AppHost.idleUntil {
            // Each poll moves the virtual clock 1 s forward, so the clock at the end shows how
            // long the attempts took.
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            next = shadowOf(connecting).nextStartedActivity
            next != null
        }
        // For example, four attempts of 10 s alone already reach 40 s, so reaching the error
        // screen any sooner means fewer or shorter attempts.
        assertTrue(clock.now(TimeUnit.SECONDS) >= 40)
        assertEquals(PairingErrorActivity::class.java.name, next?.component?.className)

        val error = AppHost.launch(next!!)
        error.findViewById<View>(R.id.btn_try_again).performClick()
        assertEquals(PairingDeviceListActivity::class.java.name, rig.next(error))
    }

    @Test
    fun withBluetoothOffPairingAsksToTurnItOnThenConnects() {
        // With Bluetooth off, opening the pairing list must send the user to the enable-Bluetooth
        // screen and not start a scan.
        rig.bluetooth(false)
        val pairing = pairingList()
        val enable = AppHost.nextStarted(pairing)!!
        assertEquals(EnableBluetoothActivity::class.java.name, enable.component?.className)

        val screen = AppHost.launch(enable)
        screen.findViewById<View>(R.id.btn_enable).performClick()
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled)
        // The test sends the STATE_ON broadcast itself after the button switched the adapter on,
        // and the screen must go on to connecting once it receives it.
        rig.app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        assertEquals(ConnectingScaleActivity::class.java.name, rig.next(screen))
    }

    @Test
    fun removingTheTaskDisconnectsTheScale() {
        rig.savedAddress = rig.indicator.macAddress
        AppHost.launch(ConnectingScaleActivity.createIntent(rig.app, false))
        assertTrue(AppHost.idleUntil { rig.indicator.linked })
        // The service is created directly, and onTaskRemoved is called as the system would when
        // the app's task is swiped away.
        val service = Robolectric.buildService(OnClearFromRecent::class.java).create().get()
        service.onTaskRemoved(Intent())
        // Passes only when the link is dropped and the service has also stopped itself.
        assertTrue(AppHost.idleUntil { !rig.indicator.linked && shadowOf(service).isStoppedBySelf })
    }
}
