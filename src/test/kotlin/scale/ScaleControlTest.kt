/*
 * Exercises the Home screen's scale control and its unpair button against the rig's indicator,
 * whose weight and link the tests set and read. home records the indicator's address as the saved
 * scale before launching Home, and control waits for the control fragment's view before returning
 * it. Readings arrive asynchronously, so each check polls with idleUntil. The last test maps raw
 * frames with ScaleStreamMapper directly, without any screen.
 */
package scale

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.entity.IndicatorState
import app.network.auth.ScaleStreamMapper
import com.talrivex.tapfeed.R
import com.talrivex.tapfeed.ui.scalecontrol.ScaleControlFragment
import com.talrivex.tapfeed.ui.view.home.HomeActivity
import host.AppHost
import host.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The scale control on Home and unpairing from the drawer, with a saved scale. */
@RunWith(AppTestRunner::class)
class ScaleControlTest {
    /**
     * A new rig is made for each test and stopped in stop.
     */
    private val rig = ScaleRig()

    @After
    fun stop() = rig.stop()

    private fun home(): AppCompatActivity {
        // The address has to be saved before Home is launched, because the tests expect Home to
        // link to it.
        rig.savedAddress = rig.indicator.macAddress
        return AppHost.launch(HomeActivity.newIntent(rig.app, true, false, 0)) as AppCompatActivity
    }

    private fun control(home: AppCompatActivity): View {
        // The fragment's view is created after launch, so the test polls until it exists.
        AppHost.idleUntil { home.supportFragmentManager.fragments.any { it is ScaleControlFragment && it.view != null } }
        return home.supportFragmentManager.fragments.first { it is ScaleControlFragment }.requireView()
    }

    /**
     * Compares the trimmed text with whole kilograms.
     */
    private fun shows(control: View, kg: Int) =
        AppHost.idleUntil { control.findViewById<TextView>(R.id.textView).text.trim() == kg.toString() }

    @Test
    fun zeroAndTareChangeTheWeightShown() {
        rig.indicator.load(1234.0)
        val control = control(home())
        assertTrue(shows(control, 1234))
        control.findViewById<View>(R.id.btn_power).performClick()
        // Zero makes the 1234 kg now on the scale read 0, so later readings are counted from 1234.
        assertTrue(shows(control, 0))
        rig.indicator.load(1534.0)
        // 1534 − 1234 gives 300.
        assertTrue(shows(control, 300))
        control.findViewById<View>(R.id.btn_tare).performClick()
        assertTrue(shows(control, 0))
        rig.indicator.load(1734.0)
        // After tare at 1534, 1734 − 1534 gives 200.
        assertTrue(shows(control, 200))
        control.findViewById<View>(R.id.btn_net_gross).performClick()
        // Net/gross shows 500, that is 1734 − 1234, counted from the zero point rather than from
        // the tare.
        assertTrue(shows(control, 500))
    }

    @Test
    fun unpairingForgetsTheSavedScaleAndDropsTheLink() {
        val home = home()
        val unpair = home.findViewById<View>(R.id.btn_unpair_scale)
        assertTrue(AppHost.idleUntil { rig.indicator.linked && unpair.visibility == View.VISIBLE })
        unpair.performClick()
        assertTrue(AppHost.idleUntil { !rig.indicator.linked && unpair.visibility == View.GONE })
        // Unpairing leaves the saved address empty, on top of dropping the link.
        assertEquals("", rig.savedAddress)
    }

    @Test
    fun anAnnunciatorInTheFirstHalfIsSteadyAndInTheSecondBlinks() {
        val mapper = ScaleStreamMapper()
        // The two frames differ only in the position of one character; the earlier position is
        // expected to map to ON and the later one to BLINK.
        assertEquals(IndicatorState.ON, mapper.map("\u0000\u0000\u0001\u0000\u0000\u0000").isKg)
        assertEquals(IndicatorState.BLINK, mapper.map("\u0000\u0000\u0000\u0000\u0000\u0001").isKg)
    }
}
