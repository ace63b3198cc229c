/*
 * Shows the pairing success screen with the toolbar's back and menu buttons hidden, then moves on
 * by itself after two seconds. It goes home after a first pairing, or back into the addition flow
 * when the launching intent flagged an addition.
 */
package com.android.feature.scaleconnection.view.pairingSuccess

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import app.navigation.Navigator
import app.core.resources.theme.R
import com.android.core.view.base.BaseActivity
import com.android.core.view.common.SynToolbar
import javax.inject.Inject

class PairingSuccessActivity : BaseActivity() {

    companion object Launcher {
        private const val IS_ADDITION = "IS_ADDITION"

        fun createIntent(context: Context, isAddition: Boolean): Intent =
            Intent(context, PairingSuccessActivity::class.java).apply {
                putExtra(IS_ADDITION, isAddition)
            }
    }

    @Inject
    lateinit var navigator: Navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pairing_success)

        // A missing extra reads as false, so an intent not built by createIntent leads to home.
        val isAddition = intent.getBooleanExtra(IS_ADDITION, false)

        findViewById<SynToolbar>(R.id.synToolbar).run {

            this.hideBackButton()
            this.hideMenuButton()

        }

        // Leave the success screen after a short pause
        Handler().postDelayed({
            // This runs 2000 ms after onCreate, with the isAddition value captured when the screen
            // was created.
            if (!isAddition) navigator.openHome(this)
            else navigator.continueAddition(this)
        }, 2000L)
    }

}
