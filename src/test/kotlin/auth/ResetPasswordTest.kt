package auth

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.modules.feature.authentication.R
import com.android.core.view.base.ViewConstants
import com.android.feature.authentication.view.login.ForgotPwdActivity
import com.android.feature.authentication.view.login.LoginActivity
import host.AppHost
import host.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import stubs.auth.AuthServer

@RunWith(AppTestRunner::class)
class ResetPasswordTest {
    /**
     * JUnit makes one instance per test, so these initialisers give every test its own servers and
     * user; stop() shuts both down afterwards.
     */
    private val backend = AppHost.startBackend()
    private val auth = AppHost.startAuth().apply { addUser("ann@farm.test", "hay-2024") }

    @After
    fun stop() { auth.stop(); backend.stop() }

    /** The reset screen as the log-in screen's "forgot password" opens it. */
    private fun forgotPassword(): ForgotPwdActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.tv_forgot_pwd).performClick()
        // nextStarted gives the intent that the log-in screen started; launch brings that activity
        // up, and the cast fails if it is not the reset screen.
        return AppHost.launch(AppHost.nextStarted(login)!!) as ForgotPwdActivity
    }

    private fun ForgotPwdActivity.send(email: String): Boolean {
        findViewById<EditText>(R.id.et_email).setText(email)
        val send = findViewById<Button>(R.id.send)
        // This waits up to 2 s for the button to enable. With a blank address it never enables,
        // and the click below then leads to no dialog.
        AppHost.idleUntil(2_000) { send.isEnabled }
        send.performClick()
        // This waits up to 3 s for either the success dialog or the error dialog, whichever
        // appears.
        AppHost.idleUntil(3_000) { supportFragmentManager.fragments.any { it.tag == "SuccessDialog" || it.tag == "CustomDialog" } }
        // The blank-address check uses this result and expects the button to be disabled.
        return send.isEnabled
    }

    @Test
    fun aRegisteredAddressGetsTheResetMail() {
        val screen = forgotPassword()
        screen.send(" ann@farm.test")

        // Exactly one reset mail is recorded, for the trimmed address; its second field is
        // compared as it stands.
        assertEquals(listOf(AuthServer.ResetMail("ann@farm.test", "tap-prod-db")), auth.resetMails())
        assertTrue(screen.supportFragmentManager.findFragmentByTag("SuccessDialog") != null)
    }

    @Test
    fun anEmptyAddressIsNotSentAndAMalformedOneIsRefused() {
        val screen = forgotPassword()
        assertFalse(screen.send("   "))
        assertNull(screen.supportFragmentManager.findFragmentByTag("CustomDialog"))
        // A null loading value shows that the view model never reported a reset request in
        // progress.
        assertNull(screen.forgotPwdViewModel.resetSuccess.loading.value)

        screen.send("ann@farm")
        val error = screen.supportFragmentManager.findFragmentByTag("CustomDialog")
        // The malformed address produces the error dialog with this message, and no mail is
        // recorded.
        assertEquals("email is invalid", error?.arguments?.getString(ViewConstants.EXTRA_MESSAGE))
        assertTrue(auth.resetMails().isEmpty())
        assertFalse(screen.isFinishing)
    }
}
