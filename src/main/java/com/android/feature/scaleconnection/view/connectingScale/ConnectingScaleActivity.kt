/*
 * Shows a spinning loader while the scale connection view model connects. It then opens the
 * pairing success or pairing error screen and closes itself. onCreate builds the view model from
 * the base activity's factory, wires the toolbar and the loader, registers the observer on
 * connectionStateRelay, and only after that calls connectWithRetry. A true value leads to success;
 * a false value or an error on the stream leads to the error screen.
 */
package com.android.feature.scaleconnection.view.connectingScale

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import com.android.core.view.base.BaseActivity
import com.android.core.view.common.SynToolbar
import app.resources.theme.ScaleConnectionNavigator
import com.android.feature.scaleconnection.R
import app.scale.viewmodel.ScaleConnectionViewModel
import observe.observe
import timber.log.Timber

class ConnectingScaleActivity : BaseActivity() {

    companion object {

        /**
         * The flag is stored under the "IS_ADDITION" key, so any reader must use that exact key.
         */
        fun createIntent(context: Context, isAddition: kotlin.Boolean): Intent {
            val intent = Intent(context, ConnectingScaleActivity::class.java)
            intent.putExtra("IS_ADDITION", isAddition)
            return intent
        }

    }

    /**
     * Assigned in onCreate. Reading it before then throws, because it is lateinit.
     */
    lateinit var connectingScaleViewModel: ScaleConnectionViewModel

    /**
     * Created on first use, with one instance per activity object.
     */
    private val navigator: ScaleConnectionNavigator by lazy {
        ScaleConnectionNavigator()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connecting_scale)
        // ViewModelProviders.of ties the view model to this activity's lifecycle, so the same
        // instance is returned after a configuration change.
        connectingScaleViewModel = ViewModelProviders.of(this, viewModelFactory).get(ScaleConnectionViewModel::class.java)

        // setup toolbar
        val synToolbar: SynToolbar = findViewById(R.id.synToolbar)
        synToolbar.showBackButton()
        synToolbar.setListener(object : SynToolbar.ToolbarListener {
            override fun onBackClick() {
                super.onBackClick()
                // The toolbar's back arrow behaves like the system back button.
                onBackPressed()
            }
        })

        // Init loader
        val rotate = AnimationUtils.loadAnimation(this, R.anim.rotate)
        findViewById<AppCompatImageView>(R.id.ivLoading).startAnimation(rotate)

        // The first lambda handles emitted results and the second handles errors. All three
        // branches end the same way: navigate, then finish.
        observe(connectingScaleViewModel.connectionStateRelay, { result ->

            if (result) {
                navigator
                        .openPairingSuccess(this)
                // Finishing here removes the connecting screen from the back stack, so pressing
                // back on the result screen does not return to it.
                finish()
            } else {
                navigator
                        .openPairingError(this)
                finish()
            }
        }, { error ->
            Timber.e(error)
            navigator
                    .openPairingError(this)
            finish()
        })

        // Starts connecting only after the observer above is in place.
        connectingScaleViewModel.connectWithRetry()
    }

}
