/*
 * Robolectric tests for the scale tracker, which uploads the indicator's settings to the backend
 * under a ticket and writes settings downloaded by ticket back into the indicator. open() starts
 * either screen through ScaleTrackerNavigator from a host activity. download() first stores a
 * ticket in TicketRepository so the download screen shows it. The checks compare the backend
 * store, the indicator's settings and the ticket the app keeps.
 */
package settings

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.data.TicketRepository
import app.navigation.ScaleTrackerNavigator
import com.android.feature.scaletracker.view.download.DownloadScaleTrackerActivity
import com.android.feature.scaletracker.view.upload.UploadScaleTrackerActivity
import com.talrivex.tapfeed.R
import host.AppHost
import host.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The indicator's settings uploaded under a ticket number, and downloaded by one. */
@RunWith(AppTestRunner::class)
class ScaleTrackerTest {
    private val backend = AppHost.startBackend()
    private val indicator = StandIns.connectIndicator()
    /**
     * Reads and writes the ticket the app keeps, and the tests check it before and after each
     * flow.
     */
    private val tickets = AppHost.component(TicketRepository::class.java)

    @After
    fun stop() {
        backend.stop()
        StandIns.release()
    }

    /** The screen ScaleTrackerNavigator opens (launch: upload; launchWithTicket: download). */
    private fun open(expected: Class<out Activity>, start: (ScaleTrackerNavigator, Activity) -> Unit): Activity {
        val host = StandIns.host()
        // The caller chooses which navigator call to make, so one helper opens either screen and
        // checks its class.
        start(AppHost.component(ScaleTrackerNavigator::class.java), host)
        val intent = AppHost.nextStarted(host)!!
        assertEquals(expected.name, intent.component?.className)
        return AppHost.launch(intent)
    }

    /** Downloads the ticket the app keeps. */
    private fun download(ticket: String): Activity {
        tickets.deleteTicket(ticket).blockingFirst() // stores the ticket, despite the name
        val screen = open(DownloadScaleTrackerActivity::class.java) { n, a -> n.launchWithTicket(a) }
        // The download screen must show the stored ticket before the download is pressed.
        assertTrue(AppHost.idleUntil { screen.findViewById<TextView>(R.id.ticket_text).text == ticket })
        screen.findViewById<View>(R.id.btn_download).performClick()
        return screen
    }

    @Test
    fun anUploadIsHeldByTheBackendUnderTheTicketTheAppKeeps() {
        val upload = open(UploadScaleTrackerActivity::class.java) { n, a -> n.launch(a) }
        upload.findViewById<View>(R.id.btn_upload_display_settings).performClick()
        assertTrue(AppHost.idleUntil { upload.isFinishing })

        // The single ticket in the store is the one the upload created, and the app must keep that
        // same ticket.
        val ticket = backend.store.tickets().single()
        assertEquals(ticket, tickets.ticketId.blockingFirst())
        val file = backend.store.settingsFile(ticket)!!
        indicator.settings.forEach {
            // Each setting must be present in the uploaded XML, with its name and its CValue
            // element directly followed by its Id element.
            assertTrue(file.contains("<Name>${it.name}</Name>") && file.contains("<CValue>${it.cValue}</CValue><Id>${it.id}</Id>"))
        }
    }

    @Test
    fun aDownloadByTicketWritesTheSettingsIntoTheIndicator() {
        // Setting 1002 is changed to "12345" so that a finished download can be told apart from
        // the indicator's own values.
        val file = indicator.settings.map { if (it.id == 1002L) it.copy(cValue = "12345") else it }
        backend.store.putSettingsFile("777", "<Indicator_Settings>${file.joinToString("") { it.toXml() }}</Indicator_Settings>")
        val screen = download("777")
        assertTrue(AppHost.idleUntil { screen.isFinishing })
        assertTrue(AppHost.idleUntil { indicator.setting(1002)!!.cValue == "12345" })
        // After a successful download, the kept ticket reads back empty.
        assertEquals("", tickets.ticketId.blockingFirst())
    }

    @Test
    fun aTicketTheBackendDoesNotHoldLeavesTheIndicatorAsItWasAndOffersRetry() {
        val screen = download("404")
        assertTrue(AppHost.idleUntil { screen.findViewById<View>(R.id.btn_retry).isShown })
        assertFalse(screen.isFinishing)
        // 1002 keeps "20000", and the ticket "404" is kept so the retry can use it.
        assertEquals("20000", indicator.setting(1002)!!.cValue)
        assertEquals("404", tickets.ticketId.blockingFirst())
    }
}
