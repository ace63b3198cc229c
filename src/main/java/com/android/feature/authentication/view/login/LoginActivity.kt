/*
 * Signs the user in with email and password. Both fields push their text into the view model, and
 * its loginEnabled value enables the login button. Login starts from the button or the password
 * field's Done action. On a successful loginResult the screen leaves guest mode and then either
 * offers a database sync dialog or finishes with RESULT_OK. A forgot-password link opens through
 * the injected navigator, and a second observer reports guestModeSavedState.
 */
package com.android.feature.authentication.view.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import app.navigation.AuthNavigator
import app.navigation.DbSyncNavigator
import app.ui.util.showConfirmDialog
import app.modules.feature.authentication.R
import app.auth.viewmodel.LoginViewModel
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyEditText
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.common.SynToolbar
import com.android.feature.syncdb.view.widget.RecapActionFragment
import app.entity.SubscriptionCheckMode
import observe.observe as observeResult
import observe.observe as observeValue
import app.view.setOnDoneListener
import app.view.setOnTextChangeListener
import app.view.subscribeToClicks
import javax.inject.Inject

class LoginActivity : BaseActivity() {

    companion object {
        fun buildIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }
    }

    lateinit var loginViewModel: LoginViewModel

    @Inject
    lateinit var authNavigator: AuthNavigator

    @Inject
    lateinit var dbSyncNavigator: DbSyncNavigator

    /**
     * Every path that closes this screen after a success goes through here with an empty result
     * Intent, including onActivityResult.
     */
    fun finishWithResult() {
        setResult(RESULT_OK, Intent())
        finish()
    }

    /**
     * Only request code 101 is handled; any other request code or result code leaves the screen
     * open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result 405 for request 101 also closes the login screen
        when (requestCode) {
            101 -> {
                if (resultCode == 405) {
                    finishWithResult()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        loginViewModel = ViewModelProviders.of(this, viewModelFactory)[LoginViewModel::class.java]

        findViewById<VocabularyEditText>(R.id.et_email).let {
            it.setOnTextChangeListener { email -> loginViewModel.setEmail(email) }
        }

        findViewById<VocabularyEditText>(R.id.et_password).let {
            it.setOnTextChangeListener { password -> loginViewModel.setPassword(password) }
            // Done calls login() directly and does not read loginEnabled, so it works even while
            // the button is disabled.
            it.setOnDoneListener { loginViewModel.login() }
        }

        findViewById<AppCompatButton>(R.id.btn_login).let { button ->
            button.subscribeToClicks {
                loginViewModel.login()
            }
        }

        findViewById<VocabularyTextView>(R.id.tv_forgot_pwd).subscribeToClicks {
            authNavigator.openForgotPassword(this)
        }

        findViewById<SynToolbar>(R.id.synToolbar).let {
            it.showBackButton()
            it.setTitle(getString(R.string.login))
            it.setListener(object : SynToolbar.ToolbarListener {
                override fun onBackClick() {
                    onBackPressed()
                }
            })
        }

        // On success the loader is hidden and a confirm dialog is shown, and its callback
        // dismisses it. Failures show an error dialog.
        observeResult(loginViewModel.guestModeSavedState, {
            hideLoader()

            showConfirmDialog(supportFragmentManager,
                getString(R.string.reset_pwd_title), getString(R.string.reset_pwd_message)) {
                it?.dismiss()
            }
        }, {
            showConfirmDialog(supportFragmentManager, getString(R.string.error_description), it.message!!) {}
        }, { setLoaderState(it) })

        // The button is looked up again on each emission rather than kept from the earlier lookup.
        observeValue(loginViewModel.loginEnabled, {
            findViewById<AppCompatButton>(R.id.btn_login).isEnabled = it
        })

        // The result is destructured, with the first component ignored. For example, requestDbSync
        // true with IGNORE_SUBSCRIPTION_STATUS shows the sync dialog. requestDbSync true with any
        // other mode, or requestDbSync false, finishes right away.
        observeResult(loginViewModel.loginResult, { (_, requestDbSync, mode) ->
            loginViewModel.leaveGuestMode()
            if (requestDbSync && mode == SubscriptionCheckMode.IGNORE_SUBSCRIPTION_STATUS) {
                RecapActionFragment.Builder()
                    .setListener(object : RecapActionFragment.ActionListener {
                        override fun onFirstAction(dialog: DialogFragment) {
                            // Opens the sync screen without finishing, so this screen stays on the
                            // back stack.
                            dbSyncNavigator.openDbSync(this@LoginActivity)
                        }

                        override fun onSecondAction(dialog: DialogFragment) {
                            finishWithResult()
                        }
                    })
                    .build()
                    .show(supportFragmentManager, "SYNC_DIALOG_TAG")
            } else finishWithResult()
        }, {
            // The failure path hides the loader and logs the stack trace before showing the error
            // dialog.
            hideLoader()
            it.printStackTrace()
            // A failure whose Throwable has no message shows the Throwable's description instead.
            showConfirmDialog(supportFragmentManager,
                getString(R.string.error_description), it.message ?: it.toString()) {}
        }, { setLoaderState(it) })
    }
}
