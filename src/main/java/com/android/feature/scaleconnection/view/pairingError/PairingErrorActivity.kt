/*
 * Shows the pairing failure screen, where the toolbar's back and menu buttons are hidden so the
 * two buttons are the only ways out. Try again starts pairing again through
 * scaleConnectionNavigator, and quit returns home through navigator. Both click handlers finish
 * this activity after navigating, so the error screen does not stay below the next screen.
 */
package com.android.feature.scaleconnection.view.pairingError

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import app.navigation.Navigator
import app.navigation.ScaleConnectionNavigator
import app.core.resources.theme.R
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.common.SynToolbar
import app.view.subscribeToClicks
import javax.inject.Inject

class PairingErrorActivity : BaseActivity() {

    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var scaleConnectionNavigator: ScaleConnectionNavigator

    companion object Launcher {
        /**
         * Builds a plain explicit intent with no extras, since the screen reads no input.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, PairingErrorActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pairing_error)

        findViewById<SynToolbar>(R.id.synToolbar).run {

            this.hideBackButton()
            this.hideMenuButton()

        }

        // The quit button is a VocabularyTextView, so its label is loaded by vocabulary key. Its
        // click handler is attached further down on the same view.
        findViewById<VocabularyTextView>(R.id.btn_quit).run {

            this.loadVocabulary(
                this@PairingErrorActivity,
                "bluetooth_quit",
                true
            )

        }


        findViewById<AppCompatButton>(R.id.btn_try_again).run {

            subscribeToClicks {
                scaleConnectionNavigator.openPairing(this@PairingErrorActivity)
                finish()
            }

        }

        findViewById<VocabularyTextView>(R.id.btn_quit).run {

            subscribeToClicks {
                navigator.openHome(this@PairingErrorActivity, false)
                finish()
            }

        }
    }
}
