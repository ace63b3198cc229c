/*
 * Shows the progress of sending a list of edited settings and reacts to the board connection. The
 * list arrives as JSON in the launching intent. onCreate parses it and hands it to
 * SendSettingsViewModel, whose progress values drive the progress bar and label. Reaching 100
 * moves on to the retrieve-data screen. ScaleControlViewModel's connection relay, asked to observe
 * on every resume, cancels sending when the board disconnects and shows a retry button that
 * resends the same list.
 */
package com.android.feature.editsettings.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProviders
import observe.observe
import app.view.subscribeToClicks
import app.navigation.Navigator
import javax.inject.Inject
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyKey
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.common.SynToolbar
import app.editsettings.EditSettingsNavigator
import com.android.feature.editsettings.R
import app.editsettings.model.SettingUiModel
import app.editsettings.viewmodel.SendSettingsViewModel
import app.scale.viewmodel.ScaleControlViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class EditSettingsSendDataActivity : BaseActivity() {

  companion object {
    /**
     * Serializes the settings to JSON under the "SETTINGS" extra, and onCreate reads the same key
     * back, so the two must stay in step.
     */
    fun createIntent(context: Context, settings: List<SettingUiModel>): Intent {
      return Intent(context, EditSettingsSendDataActivity::class.java).apply {
        putExtra("SETTINGS", Gson().toJson(settings))
      }
    }
  }

  private val viewModel: SendSettingsViewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory)[SendSettingsViewModel::class.java]
  }

  private val formViewModel: ScaleControlViewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory)[ScaleControlViewModel::class.java]
  }

  private val synToolbar: SynToolbar by lazy {
    findViewById<SynToolbar>(R.id.toolbar)
  }

  private val router: EditSettingsNavigator by lazy { EditSettingsNavigator() }
  private val context: Context = this

  @Inject lateinit var navigator: Navigator

  /**
   * Holds the last discard dialog shown, so its listener callbacks can dismiss it and getDialog
   * can expose it; it stays null until the first discard prompt.
   */
  private var confirmDialog: AlertDialogFragment? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_send_data)

    // Starts the label at 0% before any progress arrives; updateProgress and the retry handler
    // rebuild the same format.
    findViewById<VocabularyTextView>(R.id.progressText).text =
      "0% " + getString(R.string.sending)
    synToolbar.setTitle(getString(R.string.send_settings))
    // The TypeToken keeps the generic element type, so Gson builds SettingUiModel objects rather
    // than untyped maps.
    val settings = Gson().fromJson<List<SettingUiModel>>(
        intent.getStringExtra("SETTINGS").orEmpty(),
        object : TypeToken<List<SettingUiModel>>() {}.type
    )

    // With nothing to send, the screen returns to edit settings and closes itself.
    if (settings.isEmpty()) {
      navigator.openEditSettings(this)
      finish()
    }

    // Success events are subscribed to with empty handlers, so they cause no UI change here.
    observe(viewModel.getSendSuccessSubject(), {}, {})
    // Each event from the sending subject shows the send-success toast.
    observe(viewModel.getSendingSubject(), {
      Toast.makeText(context, R.string.send_success, Toast.LENGTH_LONG)
          .show()
    }, {})
    // Each progress value updates the bar and label; at exactly 100 the flow continues to retrieve
    // data and this activity finishes, while errors are only logged.
    observe(viewModel.getProgressSubject(), {
      updateProgress(it)
      if (it == 100) {
        router.openRetrieveData(this)
        finish()
      }
    }, {
      timber.log.Timber.e(it.message)
    })

    // Sending starts before the connection observer is attached, and a later disconnect cancels
    // it.
    viewModel.sendSettings(settings)
    // Losing the board connection stops sending and switches to the retry state.
    observe(formViewModel.connectedRelay, { isConnectedToBoard ->
      if (!isConnectedToBoard) {
        viewModel.cancelSend()
        findViewById<AppCompatButton>(R.id.btn_retry).visibility = View.VISIBLE
        findViewById<CardView>(R.id.cardView).visibility = View.GONE
        findViewById<View>(R.id.sendingIcon).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.errorIcon).visibility =
          View.GONE
        findViewById<View>(R.id.connectionHint).visibility = View.VISIBLE
        synToolbar.setListener(object : SynToolbar.ToolbarListener {
          override fun onBackClick() {
            super.onBackClick()
            showDiscardDialog()
          }
        })
      }
    }, {
      // An error from the connection relay also cancels sending and routes back clicks to the
      // discard dialog, but it leaves the retry button hidden.
      synToolbar.setListener(object : SynToolbar.ToolbarListener {
        override fun onBackClick() {
          super.onBackClick()
          showDiscardDialog()
        }
      })
      viewModel.cancelSend()
      timber.log.Timber.e("EditSettingsSendDataActivity", it.message)
    })

    // Retry undoes the disconnect layout, resets the label to 0% and resends the same parsed list.
    val button = findViewById<AppCompatButton>(R.id.btn_retry)
    button.subscribeToClicks {
      findViewById<VocabularyTextView>(R.id.progressText).text =
        "0% ${getString(R.string.sending)}"
      findViewById<AppCompatButton>(R.id.btn_retry).visibility =
        View.GONE
      findViewById<CardView>(R.id.cardView).visibility = View.VISIBLE
      findViewById<View>(R.id.sendingIcon).visibility = View.VISIBLE
      findViewById<AppCompatImageView>(R.id.errorIcon).visibility =
        View.VISIBLE
      findViewById<View>(R.id.connectionHint).visibility = View.GONE
      viewModel.sendSettings(settings)
    }
  }

  override fun onResume() {
    super.onResume()
    // This is called on every resume, not only once, so each return to the foreground asks the
    // connection view model to observe again.
    formViewModel.observeConnected()
  }

  private fun updateProgress(progress: Int) {
    // Any progress above zero hides the toolbar's right button, and nothing in this class shows it
    // again, even on retry.
    if (progress > 0) synToolbar.rightButton.visibility = View.GONE
    findViewById<ProgressBar>(R.id.progressBar).progress = progress
    findViewById<VocabularyTextView>(R.id.progressText).text =
      "$progress% ${getString(R.string.sending)}"
  }

  /**
   * Returns the current discard dialog, or null if none has been shown yet.
   */
  fun getDialog(): AlertDialogFragment? = confirmDialog

  /**
   * Asks whether to discard the edits: the first button goes back to edit settings and finishes,
   * while the second button and the close icon only dismiss the dialog.
   */
  private fun showDiscardDialog() {
    val dialogFragment = AlertDialogFragment.AlertBuilder()
        .setCancelable(true)
        .setFirstButtonLabel(VocabularyKey.key_discard.key)
        .setSecondButtonLabel(VocabularyKey.key_button_no.key)
        .setListener(object : AlertDialogFragment.AlertListener {
          override fun onCloseIcon() {
            confirmDialog?.dismiss()
          }

          override fun onSecondButton() {
            confirmDialog?.dismiss()
          }

          override fun onFirstButton() {
            confirmDialog?.dismiss()
            navigator.openEditSettings(this@EditSettingsSendDataActivity)
            finish()
          }
        })
        .setTitle(VocabularyKey.key_edit_settings_discard_changes.key)
        .setMessage(VocabularyKey.key_edit_settings_discard_changes_message.key)
        .build()
    // Stored before show so the listener callbacks can dismiss this instance.
    confirmDialog = dialogFragment
    confirmDialog?.show(supportFragmentManager, "CustomDialog")
  }
}
