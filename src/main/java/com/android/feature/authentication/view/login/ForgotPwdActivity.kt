/*
 * Lets the user ask for a password reset by email. Each edit of the email field goes to the view
 * model, and its emailValid value turns the send button on or off. Clicking send calls
 * resetPassword(), and resetSuccess reports the outcome: a success dialog, or an error dialog on
 * failure. Dismissing the success dialog returns RESULT_OK and closes the screen.
 */
package com.android.feature.authentication.view.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import app.ui.util.showConfirmDialog
import app.modules.feature.authentication.R
import app.auth.viewmodel.ResetPasswordViewModel
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.DismissDialogFragment
import com.android.core.view.base.VocabularyEditText
import com.android.core.view.common.SynToolbar
import observe.observe as observeResult
import observe.observe as observeValue
import app.view.setOnTextChangeListener
import app.view.subscribeToClicks

class ForgotPwdActivity : BaseActivity() {

    companion object {
        fun buildIntent(context: Context): Intent {
            return Intent(context, ForgotPwdActivity::class.java)
        }
    }

    /**
     * Assigned in onCreate before any listener or observer is registered; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var forgotPwdViewModel: ResetPasswordViewModel

    /**
     * The OK result is set only when the user dismisses this dialog, so a caller waiting for a
     * result sees success after the message has been acknowledged.
     */
    private fun showSuccessDialog() {
        DismissDialogFragment.DismissBuilder()
            .setTitle(getString(R.string.reset_pwd_title))
            .setMessage(getString(R.string.reset_pwd_message))
            .setListener(object : DismissDialogFragment.DismissListener {
                override fun onDialogDismissed(dialog: DialogFragment) {
                    super.onDialogDismissed(dialog)
                    val intent = Intent()
                    setResult(RESULT_OK, intent)
                    finish()
                }
            })
            .build()
            .show(supportFragmentManager, "SuccessDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgotpwd)
        // The provider is scoped to this activity, so configuration changes reuse the same view
        // model and its pending reset state.
        forgotPwdViewModel = ViewModelProviders.of(this, viewModelFactory)[ResetPasswordViewModel::class.java]

        findViewById<SynToolbar>(R.id.synToolbar).let {
            it.showBackButton()
            it.setTitle(getString(R.string.forgotPassword))
            it.setListener(object : SynToolbar.ToolbarListener {
                override fun onBackClick() {
                    super.onBackClick()
                    onBackPressed()
                }
            })
        }

        findViewById<VocabularyEditText>(R.id.et_email).let {
            // Every text change sends the whole current text, so the view model always validates
            // the latest email.
            it.setOnTextChangeListener { email -> forgotPwdViewModel.setEmail(email) }
        }

        findViewById<AppCompatButton>(R.id.send).let {
            it.subscribeToClicks { forgotPwdViewModel.resetPassword() }

            // A true result hides the loader and shows the success dialog; false only hides the
            // loader and leaves the screen open. The last lambda passes loading state to
            // setLoaderState.
            observeResult(forgotPwdViewModel.resetSuccess, {
                hideLoader()
                if (it) showSuccessDialog()
            }, {
                // A failure whose Throwable has no message shows the Throwable's description instead.
                showConfirmDialog(supportFragmentManager, getString(R.string.error_description), it.message ?: it.toString()) {}
            }) { setLoaderState(it) }

            // Starts disabled or enabled according to the first emitted value, then follows each
            // later value.
            observeValue(forgotPwdViewModel.emailValid, { emailValid ->
                it.isEnabled = emailValid
            })
        }
    }
}
