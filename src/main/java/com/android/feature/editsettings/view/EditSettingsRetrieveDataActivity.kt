/*
 * Reads the device settings while showing a percentage, then opens the settings editor with what
 * was read. onCreate attaches observers to the connection relay and to the settings result, starts
 * loading, and wires the retry button; onResume starts connection checks. A lost connection or a
 * failed observer stops the load and shows the retry button in place of the loading view, and only
 * then does the toolbar back button offer to discard. Retry starts a fresh instance of this screen
 * and closes the current one.
 */
package com.android.feature.editsettings.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProviders
import app.navigation.Navigator
import javax.inject.Inject
import app.editsettings.EditSettingsNavigator
import app.modules.features.editsettings.R
import app.editsettings.viewmodel.SettingsLoadViewModel
import app.scale.viewmodel.ScaleControlViewModel
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyKey
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.common.SynToolbar
import observe.observe
import app.view.subscribeToClicks
import logging.core.Logger

class EditSettingsRetrieveDataActivity : BaseActivity() {

  companion object {
    /**
     * The intent carries no extras, so the screen needs no input from its caller.
     */
    fun createIntent(context: Context): Intent {
      return Intent(context, EditSettingsRetrieveDataActivity::class.java)
    }
  }

  private val tag = "EditSettingsRetrieveAct"

  @Inject lateinit var navigator: Navigator

  /**
   * Built on first use; only openEditSettings and openRetrieveData are called on it.
   */
  private val flow: EditSettingsNavigator by lazy {
    EditSettingsNavigator()
  }

  private val synToolbar: SynToolbar by lazy { findViewById<SynToolbar>(R.id.synToolbar) }

  /**
   * The listener callbacks dismiss through this field, which holds the built dialog before show is
   * called.
   */
  var dialog: AlertDialogFragment? = null
    private set

  /**
   * Only the discard button (first) leaves the flow: it opens the main screen and finishes this
   * one. The close icon and the second button only dismiss the dialog.
   */
  private fun showDiscardDialog() {
    val builder = AlertDialogFragment.AlertBuilder()
    dialog = builder
      .setCancelable(true)
      .setFirstButtonLabel(VocabularyKey.key_discard.key)
      .setSecondButtonLabel(VocabularyKey.key_button_no.key)
      .setListener(object : AlertDialogFragment.AlertListener {
        override fun onCloseIcon() {
          dialog?.dismiss()
        }

        override fun onSecondButton() {
          dialog?.dismiss()
        }

        override fun onFirstButton() {
          dialog?.dismiss()
          navigator.openMain(this@EditSettingsRetrieveDataActivity)
          finish()
        }
      })
      .setTitle(VocabularyKey.key_edit_settings_discard_changes.key)
      .setMessage(VocabularyKey.key_edit_settings_discard_changes_message.key)
      .build()
    dialog?.show(supportFragmentManager, "CustomDialog")
  }

  /**
   * Both view models are created on first access, which happens in onCreate and onResume, after
   * super.onCreate has run.
   */
  private val retrieveViewModel: SettingsLoadViewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory)[SettingsLoadViewModel::class.java]
  }

  private val settingsViewModel: ScaleControlViewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory)[ScaleControlViewModel::class.java]
  }

  /**
   * Any value above 0 hides the toolbar's right button, and nothing shown here makes it visible
   * again. For example, 42 sets the bar to 42 and the text to "42% " followed by the loading_data
   * string.
   */
  private fun renderProgress(progress: Int) {
    if (progress > 0) {
      synToolbar.rightButton.visibility = View.GONE
    }
    findViewById<ProgressBar>(R.id.progressBar).progress = progress
    val progressText = findViewById<VocabularyTextView>(R.id.progressText)
    progressText.text = progress.toString() + "% " + getString(R.string.loading_data)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_edit_settings_retrieve_data)
    val progressText = findViewById<VocabularyTextView>(R.id.progressText)
    // This uses the same format renderProgress produces for 0, so the text is filled before the
    // first result arrives.
    progressText.text = "0% " + getString(R.string.loading_data)
    val synToolbar: SynToolbar = findViewById(R.id.synToolbar)
    synToolbar.setTitle(getString(R.string.edit_settings_title))
    // Connection lost or failed: stop loading and offer a retry
    observe(settingsViewModel.connectedRelay, {
      if (it) {
        return@observe
      }
      // Loading is cancelled here and in the relay's error handler, so no further progress can
      // replace the retry state.
      retrieveViewModel.cancelLoading()
      findViewById<AppCompatButton>(R.id.btn_retry).visibility = View.VISIBLE
      findViewById<CardView>(R.id.errorCard).visibility = View.GONE
      findViewById<View>(R.id.loadingView).visibility = View.GONE
      findViewById<AppCompatImageView>(R.id.errorIcon).visibility = View.GONE
      findViewById<View>(R.id.contentView).visibility = View.VISIBLE
      // The toolbar back listener is only set here and in the error handlers, so the discard dialog
      // can only be reached from the toolbar once loading has stopped.
      synToolbar.setListener(object : SynToolbar.ToolbarListener {
        override fun onBackClick() {
          super.onBackClick()
          showDiscardDialog()
        }
      })
    }, {
      retrieveViewModel.cancelLoading()
      findViewById<AppCompatButton>(R.id.btn_retry).visibility = View.VISIBLE
      findViewById<CardView>(R.id.errorCard).visibility = View.GONE
      findViewById<View>(R.id.loadingView).visibility = View.GONE
      findViewById<AppCompatImageView>(R.id.errorIcon).visibility = View.GONE
      findViewById<View>(R.id.contentView).visibility = View.VISIBLE
      synToolbar.setListener(object : SynToolbar.ToolbarListener {
        override fun onBackClick() {
          super.onBackClick()
          showDiscardDialog()
        }
      })
      Logger.error(it.message ?: "")
    })
    observe(retrieveViewModel.getSettingsResult(), {
      renderProgress(it.second)
      // Only the 100% result opens the edit screen with the read settings and finishes this one, so a result below
      // 100 only moves the progress bar and text.
      if (it.second == 100) {
        flow.openEditSettings(this, it.first)
        finish()
      }
    }, {
      // This path has no cancelLoading call, because the error comes from the load itself.
      findViewById<AppCompatButton>(R.id.btn_retry).visibility = View.VISIBLE
      findViewById<CardView>(R.id.errorCard).visibility = View.GONE
      findViewById<View>(R.id.loadingView).visibility = View.GONE
      findViewById<AppCompatImageView>(R.id.errorIcon).visibility = View.GONE
      findViewById<View>(R.id.contentView).visibility = View.VISIBLE
      synToolbar.setListener(object : SynToolbar.ToolbarListener {
        override fun onBackClick() {
          super.onBackClick()
          showDiscardDialog()
        }
      })
      Logger.error(it.message ?: "")
    })
    // Loading starts only after both observers are attached.
    retrieveViewModel.loadSettings()
    // Retry reopens this screen rather than calling loadSettings again, so the new instance starts
    // at 0% with fresh view models.
    findViewById<AppCompatButton>(R.id.btn_retry).subscribeToClicks(consumer = {
      flow.openRetrieveData(this@EditSettingsRetrieveDataActivity)
      finish()
    })
  }

  /**
   * The empty body turns off system back entirely. The only exits are the discard dialog, the 100%
   * result and retry.
   */
  override fun onBackPressed() {

  }

  override fun onResume() {
    super.onResume()
    // This runs on every resume, including the first one, so connection checks restart each time
    // the screen returns to the foreground.
    settingsViewModel.observeConnected()
  }

}
