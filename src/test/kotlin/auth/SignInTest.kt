package auth

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.dao.ConfigDao
import app.data.AuthRepository
import app.modules.feature.authentication.R
import app.usecase.LoadUserUseCase
import com.android.core.view.base.ViewConstants
import com.android.feature.authentication.view.landing.LandingActivity
import com.android.feature.authentication.view.login.LoginActivity
import com.android.feature.scaleconnection.view.pairingDeviceList.PairingDeviceListActivity
import com.talrivex.tapfeed.ui.viewmodel.LoadStateViewModel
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
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class SignInTest {
    private val backend = AppHost.startBackend()
    /**
     * Each test gets a new instance and so its own servers and user; stop() shuts both down after
     * each test.
     */
    private val auth = AppHost.startAuth().apply { addUser("ann@farm.test", "hay-2024", name = "Ann Farmer") }

    @After
    fun stop() { auth.stop(); backend.stop() }

    private fun landing() = Robolectric.buildActivity(LandingActivity::class.java).setup().get()

    /** Opens the log-in screen from the landing, as its button does. */
    private fun openLogin(landing: Activity): Pair<Intent, LoginActivity> {
        landing.findViewById<Button>(R.id.btn_login).performClick()
        // The intent is returned as well, so that log-in's result can later be delivered to the
        // landing against it.
        val intent = AppHost.nextStarted(landing)!!
        return intent to AppHost.launch(intent) as LoginActivity
    }

    private fun logIn(login: LoginActivity, email: String, password: String) {
        login.findViewById<EditText>(R.id.et_email).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        val button = login.findViewById<Button>(R.id.btn_login)
        // The button must become enabled once both fields are filled; the test fails if it never
        // does.
        assertTrue(AppHost.idleUntil { button.isEnabled })
        button.performClick()
        // Either outcome ends the wait: on success the log-in screen finishes, and on failure the
        // error dialog appears.
        AppHost.idleUntil { login.isFinishing || errorShown(login) != null }
    }

    /**
     * Returns the message argument of the CustomDialog fragment, or null when that dialog is not
     * shown.
     */
    private fun errorShown(screen: AppCompatActivity): String? =
        screen.supportFragmentManager.findFragmentByTag("CustomDialog")?.arguments?.getString(ViewConstants.EXTRA_MESSAGE)

    /**
     * runCatching turns a failed read, such as one with no saved user, into null.
     */
    private fun savedUserEmail() = runCatching { AppHost.component(ConfigDao::class.java).getSavedUser().blockingFirst().email }.getOrNull()

    @Test
    fun logInWithTheRightPasswordGoesOnToPairing() {
        val landing = landing()
        val (intent, login) = openLogin(landing)
        assertEquals(LoginActivity::class.java.name, intent.component?.className)
        // The address has mixed case and a trailing space; the saved address is expected in lower
        // case and trimmed.
        logIn(login, "Ann@farm.test ", "hay-2024")

        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("ann@farm.test", savedUserEmail())
        // Robolectric does not return activity results by itself, so log-in's result is handed to
        // the landing, which then starts pairing.
        shadowOf(landing).receiveResult(intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        assertEquals(PairingDeviceListActivity::class.java.name, AppHost.nextStarted(landing)?.component?.className)
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndStays() {
        val (_, login) = openLogin(landing())
        logIn(login, "ann@farm.test", "straw")

        assertEquals("Wrong email or password.", errorShown(login))
        assertFalse(login.isFinishing)
        assertNull(savedUserEmail())
    }

    @Test
    fun theGuestChoiceIsSavedAndReadBack() {
        val landing = landing()
        landing.findViewById<Button>(R.id.btn_guest).performClick()

        assertEquals(PairingDeviceListActivity::class.java.name, AppHost.nextStarted(landing)?.component?.className)
        // After the guest choice, AuthRepository reports the user as logged in.
        assertTrue(AppHost.component(AuthRepository::class.java).isLoggedIn().blockingFirst())
    }

    @Test
    fun signingOutForgetsTheUserAndItsCredentials() {
        val (_, login) = openLogin(landing())
        logIn(login, "ann@farm.test", "hay-2024")
        assertEquals("ann@farm.test", savedUserEmail())

        val home = AppHost.component(LoadStateViewModel::class.java)
        home.logout()
        // Logout reports through logoutResult; the test fails if success never turns true.
        assertTrue(AppHost.idleUntil { home.logoutResult.success.value == true })
        val user = AppHost.component(LoadUserUseCase::class.java).buildUseCaseObservable(LoadUserUseCase.UserParams())
        // Loading the user fails after sign-out, so no saved user remains.
        assertTrue(runCatching { user.blockingFirst() }.isFailure)
    }
}
