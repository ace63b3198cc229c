/*
 * Landing screen with two ways forward: Login starts LoginActivity for a result, and Guest asks
 * SplashViewModel to save guest mode. Both paths end in openPairing, which launches the pairing
 * list and finishes this activity. The guest path waits for guestModeSaved to succeed, and the
 * login path waits for RESULT_OK.
 */
package com.android.feature.authentication.view.landing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import app.auth.viewmodel.SplashViewModel
import app.modules.feature.authentication.R
import app.navigation.ScaleConnectionNavigator
import app.ui.util.showConfirmDialog
import app.view.subscribeToClicks
import com.android.core.view.base.BaseActivity
import com.android.feature.authentication.view.login.LoginActivity
import observe.observe
import javax.inject.Inject

/**
 * Shown when no user is saved: log in, or continue as a guest. Either way the scale pairing list
 * opens next, as it does from the splash for a saved user.
 */
class LandingActivity : BaseActivity() {

    companion object {
        // Same request code as AuthNavigatorImpl.navigateToLogin
        private const val LOGIN_REQUEST = 978

        fun createIntent(context: Context): Intent {
            return Intent(context, LandingActivity::class.java)
        }
    }

    /**
     * Assigned in onCreate from the activity's ViewModelProvider, so the same instance survives
     * rotation; reading it before onCreate throws.
     */
    lateinit var landingViewModel: SplashViewModel

    @Inject
    lateinit var scaleConnectionNavigator: ScaleConnectionNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing)
        landingViewModel = ViewModelProviders.of(this, viewModelFactory)[SplashViewModel::class.java]

        // The login result comes back in onActivityResult under LOGIN_REQUEST.
        findViewById<AppCompatButton>(R.id.btn_login).subscribeToClicks {
            startActivityForResult(LoginActivity.buildIntent(this), LOGIN_REQUEST)
        }

        findViewById<AppCompatButton>(R.id.btn_guest).subscribeToClicks {
            landingViewModel.saveGuestMode(true)
        }

        // Observed with success, error and loading handlers; an error without a message shows the
        // throwable's toString instead.
        observe(landingViewModel.guestModeSaved, {
            hideLoader()
            openPairing()
        }, {
            hideLoader()
            showConfirmDialog(supportFragmentManager, getString(R.string.error_description), it.message ?: it.toString()) {}
        }, { setLoaderState(it) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A back press from the login screen leaves the landing open.
        if (requestCode == LOGIN_REQUEST && resultCode == RESULT_OK) {
            openPairing()
        }
    }

    /**
     * finish removes the landing from the back stack, so pressing back in the pairing list does
     * not return here.
     */
    private fun openPairing() {
        scaleConnectionNavigator.launchPairingDeviceList(this)
        finish()
    }
}
