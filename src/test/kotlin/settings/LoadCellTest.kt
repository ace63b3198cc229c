package settings

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.android.feature.loadcell.view.loadcell.LoadCellActivity
import com.talrivex.tapfeed.R
import com.talrivex.tapfeed.ui.view.home.HomeActivity
import host.AppHost
import host.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** The load cell diagnostics read from the indicator and shared as a CSV file. */
@RunWith(AppTestRunner::class)
class LoadCellTest {
    private val backend = AppHost.startBackend()
    /**
     * Connected before the test body runs, which the drawer entry needs in order to appear.
     */
    private val indicator = StandIns.connectIndicator()

    @After
    fun stop() {
        backend.stop()
        StandIns.release()
    }

    @Test
    fun theSharedCsvHoldsTheDiagnosticsAndLoadCellWeightsRead() {
        indicator.load(2000.0)
        indicator.diagnostics = "11.9,9.8,41,3"
        // The drawer's entry, shown while the scale is connected.
        val home = AppHost.launch(HomeActivity.newIntent(RuntimeEnvironment.getApplication(), false, false, 0))
        val entry = home.findViewById<View>(R.id.load_cell)
        assertTrue(AppHost.idleUntil { entry.visibility == View.VISIBLE })
        entry.performClick()
        val intent = AppHost.nextStarted(home)!!
        assertEquals(LoadCellActivity::class.java.name, intent.component?.className)
        val screen = AppHost.launch(intent)
        assertEquals("Load cell diagnostics", screen.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // The count shows the last diagnostics field, 3, once the data has been read.
        assertTrue(AppHost.idleUntil { screen.findViewById<TextView>(R.id.textCount).text == "3" })

        screen.findViewById<View>(R.id.share_info_btn).performClick()
        val chooser = AppHost.nextStarted(screen)!!
        // The share action starts a chooser, and the file URI sits in the wrapped intent's
        // EXTRA_STREAM.
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.talrivex.tapfeed.fileprovider", uri.authority)
        // Left open: closing a provider's stream needs java.io opened to Robolectric on this JDK.
        val csv = screen.contentResolver.openInputStream(uri)!!.reader().readText()
        // Worked values: a load of 2000.0 is split into four cells of 500.0 each, and
        // "11.9,9.8,41,3" becomes 11.9V, 9.8V, 41mA and 3 errors. A blank line separates the two
        // tables.
        assertEquals(
            "Scale A,Scale B,Scale C,Scale D\n500.0,500.0,500.0,500.0\n\n" +
                "System Voltage,Load Cell Excitation Voltage,Load Cell Current,Errors\n11.9V,9.8V,41mA,3\n", csv)
    }
}
