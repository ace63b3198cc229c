package settings

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dao.MixerDao
import app.navigation.PinNavigator
import com.android.feature.editsettings.view.EditSettingsActivity
import com.android.feature.editsettings.view.EditSettingsPinActivity
import com.android.feature.editsettings.view.EditSettingsRetrieveDataActivity
import com.android.feature.editsettings.view.EditSettingsSendDataActivity
import com.talrivex.tapfeed.R
import host.AppHost
import host.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import settings.StandIns.rows
import settings.StandIns.texts
import stubs.scale.WeighingIndicator.Setting
import java.util.concurrent.TimeUnit

/** The indicator's settings behind a PIN, read over BLE, edited and written back. */
@RunWith(AppTestRunner::class)
class EditSettingsTest {
    private val backend = AppHost.startBackend()
    /**
     * The indicator is already linked when the test body starts, because connectIndicator blocks
     * until the app reports CONNECTED.
     */
    private val indicator = StandIns.connectIndicator()

    @After
    fun stop() {
        backend.stop()
        StandIns.release()
    }

    /** The PIN screen as the drawer's edit-settings entry opens it. */
    private fun pinScreen(): Activity {
        val host = StandIns.host()
        AppHost.component(PinNavigator::class.java).launch(host)
        // PinNavigator starts the PIN screen from a plain host activity, and that intent is then
        // launched for real.
        return AppHost.launch(AppHost.nextStarted(host)!!)
    }

    private fun enterPin(pin: Activity, text: String) {
        val field = pin.findViewById<EditText>(R.id.pin_wrap)
        field.setText(text)
        // The PIN is submitted through the keyboard's Done action, with no button press.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    private fun next(from: Activity, expected: Class<out Activity>): Activity {
        val intent = AppHost.nextStarted(from)
        assertEquals(expected.name, intent?.component?.className)
        // The !! is reached only when the class assertion passed, so a null intent has already
        // failed the assertion.
        return AppHost.launch(intent!!)
    }

    /** The edit screen that the read step opens once every setting is in. */
    private fun readSettings(): FragmentActivity {
        val pin = pinScreen()
        // "1998" is the PIN the tests expect to be accepted, and "1234" is the one expected to be
        // refused.
        enterPin(pin, "1998")
        val read = next(pin, EditSettingsRetrieveDataActivity::class.java)
        return next(read, EditSettingsActivity::class.java) as FragmentActivity
    }

    private fun settingsList(edit: Activity) = edit.findViewById<RecyclerView>(R.id.settings_list)

    @Test
    fun aWrongPinIsRefusedAndTheRightOneOpensTheReadStep() {
        val pin = pinScreen()
        enterPin(pin, "1234")
        // A refused PIN must show retry and start no activity.
        assertTrue(AppHost.idleUntil { pin.findViewById<View>(R.id.btn_retry).isShown })
        assertNull(shadowOf(pin).nextStartedActivity)

        enterPin(pin, "1998")
        next(next(pin, EditSettingsRetrieveDataActivity::class.java), EditSettingsActivity::class.java)

        // Retry on the PIN screen must open a fresh PIN screen.
        pin.findViewById<View>(R.id.btn_retry).performClick()
        next(pin, EditSettingsPinActivity::class.java)
    }

    @Test
    fun settingsReadChangedAndSentBackAreHeldByTheIndicator() {
        indicator.settings.add(Setting(1004, "PFMERR", null, "0-9", "0", "NUMBER"))
        val edit = readSettings()
        // Key 1000+ lists the 1000s the indicator holds, without PFMERR or the 2000s.
        assertEquals(listOf("UNITS", "kg", "CAPACITY", "20000", "MOTION", "ON"), rows(settingsList(edit)).flatMap { texts(it) })

        edit.findViewById<View>(R.id.btn_edit).performClick()
        // Rows are read again after each click because edits can rebind the list. Row 1 is
        // CAPACITY, and row 0 is UNITS.
        rows(settingsList(edit))[1].findViewById<View>(R.id.edit_iv).performClick()
        val capacity = rows(settingsList(edit))[1]
        capacity.findViewById<EditText>(R.id.edit_value_et).setText("15000")
        capacity.findViewById<View>(R.id.confirm_iv).performClick()
        rows(settingsList(edit))[0].findViewById<View>(R.id.select_iv).performClick()
        AppHost.idleUntil { edit.supportFragmentManager.fragments.isNotEmpty() }
        // The unit choices appear in the only fragment the edit screen holds, and picking the row
        // whose sole text is "lb" selects that unit.
        val options = edit.supportFragmentManager.fragments.single().requireView().findViewById<RecyclerView>(R.id.settingsList)
        rows(options).first { texts(it) == listOf("lb") }.performClick()

        edit.findViewById<View>(R.id.btn_save).performClick()
        val send = next(edit, EditSettingsSendDataActivity::class.java)
        // At 100 % the screen reads the settings again, after the indicator took the writes.
        next(next(send, EditSettingsRetrieveDataActivity::class.java), EditSettingsActivity::class.java)
        // The edits land as raw values: CAPACITY (1002) holds "15000", choosing lb leaves 1001 at
        // "0", and MOTION (1003), which was not edited, is expected at "1".
        assertEquals("15000", indicator.setting(1002)!!.cValue)
        assertEquals("0", indicator.setting(1001)!!.cValue)
        assertEquals("1", indicator.setting(1003)!!.cValue)
    }

    @Test
    fun aReaderThatSubscribesAfterTheIndicatorAnsweredStillGetsTheSettings() {
        val scale = AppHost.component(MixerDao::class.java)
        assertTrue(scale.isDeviceReady().blockingGet())
        // Waits one second after the indicator is ready, so its settings arrive before
        // getSensorData is subscribed to.
        Thread.sleep(1_000)
        // Skips updates that carry no settings and fails with a timeout if none come within 5 s.
        val read = scale.getSensorData().filter { it.settings.isNotEmpty() }.timeout(5, TimeUnit.SECONDS).blockingFirst()
        // The reported total must match every setting the indicator holds, PFMERR and the 2000s
        // included when present.
        assertEquals(indicator.settings.size, read.total)
    }

    @Test
    fun savingWithoutChangesReadsTheSettingsAgain() {
        val edit = readSettings()
        edit.findViewById<View>(R.id.btn_edit).performClick()
        edit.findViewById<View>(R.id.btn_save).performClick()
        // With no edits, the send step must still pass straight on to reading the settings again.
        next(next(edit, EditSettingsSendDataActivity::class.java), EditSettingsRetrieveDataActivity::class.java)
    }

    @Test
    fun withTheIndicatorOutOfReachTheReadStepOffersRetry() {
        indicator.setReachable(false)
        val pin = pinScreen()
        enterPin(pin, "1998")
        val read = next(pin, EditSettingsRetrieveDataActivity::class.java)
        // With the indicator out of reach, the read step must show retry and start nothing. Retry
        // then restarts the read step.
        assertTrue(AppHost.idleUntil { read.findViewById<View>(R.id.btn_retry).isShown })
        assertNull(shadowOf(read).nextStartedActivity)
        read.findViewById<View>(R.id.btn_retry).performClick()
        next(read, EditSettingsRetrieveDataActivity::class.java)
    }
}
