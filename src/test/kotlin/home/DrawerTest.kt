/*
 * Exercises Home's drawer menu through its views and the intents it fires. Signed-in state comes
 * from HomeFixture.signIn, which saves a user and credentials. Logout is checked through the
 * shared-preference keys and the credentials manager. The confirm and cancel paths go through
 * alert dialogs that HomeFixture finds by their message key. Five taps on the avatar toggle file
 * logging, and the remote support entry is checked through the store intent it falls back to.
 */
package home

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.android.core.view.base.ViewConstants
import com.android.core.view.base.VocabularyKey
import com.android.feature.authentication.view.login.LoginActivity
import com.auth0.android.authentication.storage.SecureCredentialsManager
import com.talrivex.tapfeed.R
import com.talrivex.tapfeed.ui.view.home.HomeActivity
import host.AppHost
import host.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.LogFileManager
import java.io.File

/** Home's drawer: who is signed in, log out, file logging, remote support. */
@RunWith(AppTestRunner::class)
class DrawerTest {
    private val backend = AppHost.startBackend()
    /**
     * This is a getter, so each read asks the injection component again instead of holding one
     * instance.
     */
    private val prefs get() = AppHost.component(SharedPreferences::class.java)

    @After
    fun stop() = backend.stop()

    private fun drawerView(home: androidx.fragment.app.FragmentActivity) = HomeFixture.drawer(home).requireView()

    @Test
    fun aGuestIsOfferedLoginAndASignedInUserIsNamed() {
        val guest = HomeFixture.openHome()
        val menu = drawerView(guest)
        // The name is filled in after the drawer loads the user. The test waits for it to be
        // non-empty before comparing it with the guest label.
        AppHost.idleUntil { menu.findViewById<TextView>(R.id.user_name).text.isNotEmpty() }
        assertEquals(guest.getString(R.string.guest_username), menu.findViewById<TextView>(R.id.user_name).text.toString())
        assertEquals(View.GONE, menu.findViewById<View>(R.id.logout).visibility)
        menu.findViewById<View>(R.id.login).performClick()
        // The login row only starts an activity. nextStarted takes that intent off the Home
        // activity, which hosts the drawer.
        assertEquals(LoginActivity::class.java.name, AppHost.nextStarted(guest)?.component?.className)

        HomeFixture.signIn()
        // A fresh Home is opened after signing in, so its drawer is built with the saved user
        // present. The saved user's nickname is what the name view is expected to show.
        val signedIn = drawerView(HomeFixture.openHome())
        AppHost.idleUntil { signedIn.findViewById<TextView>(R.id.user_name).text == "ann" }
        assertEquals("ann", signedIn.findViewById<TextView>(R.id.user_name).text.toString())
        assertEquals(View.VISIBLE, signedIn.findViewById<View>(R.id.logout).visibility)
        assertEquals(View.GONE, signedIn.findViewById<View>(R.id.signup).visibility)
    }

    @Test
    fun loggingOutWithAPendingLoadWarnsFirst() {
        HomeFixture.signIn()
        HomeFixture.savePendingLoad()
        val home = HomeFixture.openHome()
        drawerView(home).findViewById<View>(R.id.logout).performClick()

        val warning = HomeFixture.dialog(home, VocabularyKey.key_pending_loads.key, ViewConstants.EXTRA_MESSAGE_SECOND)
        assertNotNull(warning)
        assertNotNull(prefs.getString("KEY_USER", null)) // nothing is cleared before the user confirms

        // The first button confirms the logout. Only after it is Home restarted and the saved
        // user, current load and credentials cleared.
        HomeFixture.click(warning!!, R.id.firstButtonLabel)
        assertEquals(HomeActivity::class.java.name, AppHost.nextStarted(home)?.component?.className)
        assertNull(prefs.getString("KEY_USER", null))
        // The current-load key may be either removed or set to empty, so both count as cleared.
        assertTrue(prefs.getString("KEY_CURRENT_LOAD", null).isNullOrEmpty())
        assertFalse(AppHost.component(SecureCredentialsManager::class.java).hasValidCredentials())
    }

    @Test
    fun withNothingPendingLogoutAsksPlainlyAndCancelKeepsTheUser() {
        HomeFixture.signIn()
        val home = HomeFixture.openHome()
        drawerView(home).findViewById<View>(R.id.logout).performClick()

        val ask = HomeFixture.dialog(home, VocabularyKey.key_logout_message.key)!!
        assertNull(ask.arguments?.getString(ViewConstants.EXTRA_MESSAGE_SECOND))
        // The second button cancels. After a second of pumping, the user is still saved and no
        // activity has been started.
        HomeFixture.click(ask, R.id.secondButtonLabel)
        AppHost.idleUntil(1_000) { false }
        assertNotNull(prefs.getString("KEY_USER", null))
        assertNull(AppHost.nextStarted(home, 500))
    }

    @Test
    fun fiveAvatarTapsStartFileLoggingAndFiveMoreStopItAndShareTheLog() {
        val home = HomeFixture.openHome()
        val avatar = drawerView(home).findViewById<View>(R.id.avatar)
        // Five taps in a row turn file logging on. The wait polls LogFileManager for the state.
        repeat(5) { avatar.performClick() }
        assertTrue(AppHost.idleUntil { LogFileManager.isLoggingActive(home) })

        repeat(5) { avatar.performClick() }
        // The next five taps stop logging and start a share chooser. The actual send is the intent
        // wrapped inside that chooser.
        val chooser = AppHost.nextStarted(home)!!
        assertFalse(LogFileManager.isLoggingActive(home))
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val log = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!
        // Only the last path segment of the shared Uri is checked. It must carry the FeedLog_
        // prefix and name a file that exists in the app's files directory.
        assertTrue(log.startsWith("FeedLog_") && File(home.filesDir, log).exists())
    }

    @Test
    fun remoteSupportOpensTheStorePageWhenTheSupportAppIsMissing() {
        val home = HomeFixture.openHome()
        // Robolectric's package manager has no other apps installed. The drawer therefore falls
        // back to a view intent on the store listing, which is identified by its id query
        // parameter.
        drawerView(home).findViewById<View>(R.id.remote_support).performClick()
        val store = AppHost.nextStarted(home)!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("com.teamviewer.quicksupport.market", store.data?.getQueryParameter("id"))
    }
}
