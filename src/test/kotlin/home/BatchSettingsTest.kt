/*
 * Checks the batch settings screen reached from Home's drawer. The screen has four rows, each with
 * a value field and a plus button. A value changes either through the plus button or by typing and
 * sending the keyboard's done action. The stored values are then read back by opening the screen a
 * second time. A change past a row's limit must leave the stored value as it was.
 */
package home

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.android.feature.loadunload.view.batchsettings.BatchsettingsListActivity
import com.talrivex.tapfeed.R
import host.AppHost
import host.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Batch settings, opened from Home's drawer. */
@RunWith(AppTestRunner::class)
class BatchSettingsTest {
    private val backend = AppHost.startBackend()

    @After
    fun stop() = backend.stop()

    private fun openFromDrawer(): Activity {
        val home = HomeFixture.openHome()
        HomeFixture.drawer(home).requireView().findViewById<View>(R.id.batch_setting).performClick()
        val next = AppHost.nextStarted(home)!!
        assertEquals(BatchsettingsListActivity::class.java.name, next.component?.className)
        return AppHost.launch(next)
    }

    /** The rows' values, top to bottom: advance delay, pre-alarm, ingredient and group tolerance. */
    private fun rows(screen: Activity): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The list is measured and laid out on every pass so that it binds its rows. The wait ends
        // once all four rows are present.
        AppHost.idleUntil { list.measure(0, 0); list.layout(0, 0, 1000, 3000); list.childCount == 4 }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun values(screen: Activity) = rows(screen).map { it.findViewById<EditText>(R.id.valueInput).text.toString() }

    @Test
    fun aBatchSettingSavedIsReadBackAndAnOutOfRangeValueIsRefused() {
        val screen = openFromDrawer()
        assertEquals(listOf("3", "10", "5", "5"), values(screen))

        rows(screen)[0].findViewById<View>(R.id.btn_plus).performClick()     // advance delay 3 -> 4
        rows(screen)[1].findViewById<View>(R.id.btn_plus).performClick()     // pre-alarm is at its maximum, 10
        rows(screen)[2].findViewById<EditText>(R.id.valueInput).apply { setText("7"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        rows(screen)[3].findViewById<EditText>(R.id.valueInput).apply { setText("42"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        // This wait never succeeds. It simply pumps the looper for a second so the saves can
        // finish before the screen is reopened.
        AppHost.idleUntil(1_000) { false }

        // A second screen is opened from the drawer, so these values come from storage. 4 and 7
        // were kept, the pre-alarm stays at 10, and 42 for group tolerance was refused, which
        // leaves 5.
        assertEquals(listOf("4", "10", "7", "5"), values(openFromDrawer()))
    }
}
