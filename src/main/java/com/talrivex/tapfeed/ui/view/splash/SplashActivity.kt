/*
 * Shows a splash screen that fades in its layout and then routes the user onward through a chain
 * of observed results. When AppStateViewModel reports splashFinished, the vocabulary is refreshed.
 * The vocabulary result, success or failure, then triggers loading of the saved user. That user
 * result picks the next screen. Both exits finish this activity.
 */
package com.talrivex.tapfeed.ui.view.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import app.navigation.AuthNavigator
import app.navigation.ScaleConnectionNavigator
import app.auth.viewmodel.SplashViewModel
import com.android.core.view.base.BaseActivity
import com.android.feature.scaleconnection.service.OnClearFromRecent
import com.talrivex.tapfeed.R
import com.talrivex.tapfeed.ui.common.AppStateViewModel
import observe.observe
import timber.log.Timber
import javax.inject.Inject

class SplashActivity : BaseActivity() {
    @Inject lateinit var scaleConnectionNavigator: ScaleConnectionNavigator
    @Inject lateinit var authNavigator: AuthNavigator
    lateinit var landingViewModel: SplashViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // landingViewModel must be assigned here, before the observers below that call it are
        // registered.
        landingViewModel = ViewModelProviders.of(this, viewModelFactory)[SplashViewModel::class.java]
        // The OnClearFromRecent service is started on every onCreate, before any navigation is
        // decided.
        startService(Intent(this, OnClearFromRecent::class.java))
        // A loaded user opens the pairing device list, and a failed load opens authentication.
        // Both branches call finish() so the splash screen does not stay on the back stack.
        observe(landingViewModel.userResult,
            {
                Timber.d("launchPairingDeviceList")
                scaleConnectionNavigator.launchPairingDeviceList(this)
                finish()
            },
            {
                Timber.e(it)
                Timber.d("launchAuthenticationLanding")
                authNavigator.launchAuthentication(this)
                finish()
            }
        )

        observe(
            vocabularyViewModel.vocabularyState,
            {
                Timber.d("Keys are: " + it.vocabulary.values.keys)
                // The saved user is loaded once the vocabulary load finishes; the error path below
                // loads it too so navigation still occurs.
                landingViewModel.loadSavedUser()
            },
            {
                Timber.e(it)
                landingViewModel.loadSavedUser()
            }
        )

        val viewModel = ViewModelProviders.of(this, viewModelFactory)[AppStateViewModel::class.java]
        // splashFinished is the start of the chain; nothing navigates until it emits and the
        // vocabulary refresh completes.
        observe(viewModel.splashFinished, { vocabularyViewModel.refreshVocabulary() })

        // Opacity goes from 0 to 1 over 1000 ms, and fillAfter keeps the layout fully opaque once
        // the fade ends.
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.apply {
            duration = 1000L
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {
                    //not used
                }

                override fun onAnimationEnd(p0: Animation?) {
                    //not used
                }

                override fun onAnimationStart(p0: Animation?) {
                    // The layout is set to VISIBLE only when the fade starts, so it appears from
                    // zero opacity.
                    findViewById<ConstraintLayout>(R.id.constraintLayout).visibility = View.VISIBLE
                }
            })
        }
        findViewById<ConstraintLayout>(R.id.constraintLayout).startAnimation(animation)
    }

    companion object
}
