package settings

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dao.MixerDao
import app.entity.ConnectionState
import host.AppHost
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.scale.ScaleStandIn
import stubs.scale.WeighingIndicator
import java.util.concurrent.TimeUnit

/** The indicator stand-in (stubs/scale) behind the app's BLE stack, linked as the drawer expects. */
object StandIns {

    /** A fresh indicator in place of the BLE stack, with the app's data source linked to it. */
    fun connectIndicator(): WeighingIndicator {
        // The property and indicator are set before MixerDao tries to connect, so it finds this
        // indicator.
        System.setProperty(ScaleStandIn.PROPERTY, "true")
        val indicator = WeighingIndicator().also { ScaleStandIn.indicator = it }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Blocks until the connection reaches CONNECTED, and throws if it has not within 10 s, so
        // every test starts with the link up.
        AppHost.component(MixerDao::class.java).findDevice(indicator.macAddress)
            .filter { it == ConnectionState.CONNECTED }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        return indicator
    }

    /** Takes the indicator out of reach, so that no link outlives the test. */
    fun release() {
        // Acts on the indicator installed last, which is the one connectIndicator created.
        ScaleStandIn.indicator.setReachable(false)
        System.clearProperty(ScaleStandIn.PROPERTY)
    }

    /** An activity to start screens from, as the drawer's activity does. */
    fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The rows of a list, laid out. */
    fun rows(list: RecyclerView): List<View> {
        // Measure specs of 0 are UNSPECIFIED, and the fixed 1000 × 3000 layout decides how many
        // rows get attached. Rows below that height are not returned.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 3000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The texts shown inside a view. */
    fun texts(view: View): List<String> = when {
        // Hidden views and everything inside them add no text. Child views are read depth-first in
        // order, so a row gives its label before its value.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
