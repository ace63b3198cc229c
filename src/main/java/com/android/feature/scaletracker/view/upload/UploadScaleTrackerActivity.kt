/*
 * Runs a screen that uploads scale settings and shows their progress. The upload and retry buttons
 * ask the upload view model for scale settings. Each Int its settings live data emits is drawn as
 * a percentage, and at 100 the scale tracker navigator takes over and the activity finishes. A
 * second view model reports the connection state. When the connection is lost, a non-cancelable
 * waiting dialog is shown once, feedback plays and the error view with retry appears; when it
 * returns, the dialog is dismissed. Errors from either stream lead to the same error layout.
 */
package com.android.feature.scaletracker.view.upload

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import app.navigation.Navigator
import app.navigation.ScaleTrackerNavigator as SettingKey
import app.scale.viewmodel.ScaleControlViewModel
import app.modules.feature.scaletracker.R
import app.scale.tracker.viewmodel.ScaleTrackerViewModel
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.FeedbackPlayer
import com.android.core.view.base.VibrationFeedback
import com.android.core.view.base.VocabularyKey
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.common.SynToolbar
import javax.inject.Inject
import timber.log.Timber
import observe.observe
import app.view.subscribeToClicks

class UploadScaleTrackerActivity : BaseActivity(), VibrationFeedback {


    /**
     * Plays the vibration and sound that vibrateAndBip hands off to.
     */
    private val feedbackPlayer = FeedbackPlayer()

    /**
     * Resolved lazily through the shared factory, so the first access, at the observe call in
     * onCreate, builds it.
     */
    private val uploadViewModel: ScaleTrackerViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[ScaleTrackerViewModel::class.java]
    }
    private val scaleViewModel: ScaleControlViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[ScaleControlViewModel::class.java]
    }

    private val synToolbar: SynToolbar by lazy {
        findViewById<SynToolbar>(R.id.toolbar)
    }

    /**
     * Holds the waiting dialog while one exists; null lets the disconnected branch show a new one,
     * and a non-null value stops dialogs from stacking.
     */
    var dialog: AlertDialogFragment? = null

    /**
     * Puts the progress card back to hidden and 0%, so a later retry starts from zero. Every
     * failure path calls it.
     */
    private fun resetProgressView() {
        findViewById<CardView>(R.id.progress_card).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progress_bar).progress = 0
        findViewById<VocabularyTextView>(R.id.progress_text).text  = "0%${getString(R.string.uploading_suffix)}"
        Timber.d("Upload: progress is 0")
    }


    /**
     * The dialog is not cancelable, so only the connected branch of the connection observer
     * removes it.
     */
    private fun showWaitingDialog() {
        dialog = AlertDialogFragment.AlertBuilder()
            .setCancelable(false)
            .setImageRes(R.drawable.ic_waiting_for_connection)
            .setTitle(VocabularyKey.key_waiting_for_connection.key)
            .setMessage(VocabularyKey.key_waiting_for_connection_message.key)
            .build()
        dialog?.show(this.supportFragmentManager, "CustomDialog")
    }



    /**
     * Runs for each value from the settings live data, read as a percentage. For example, 40 shows
     * "40% UPLOADING" and hides the close button, while 100 also leaves the screen.
     */
    private fun showProgress(progress: Int) {
        findViewById<CardView>(R.id.progress_card).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progress_bar).progress = progress
        Timber.d("Upload: progress is $progress")
        findViewById<VocabularyTextView>(R.id.progress_text).text  = "$progress% UPLOADING"
        // Once any progress arrives the close button is hidden, and back does nothing, so the user
        // cannot leave mid-upload.
        if (progress > 0) {
            synToolbar.rightButton.visibility = View.GONE
        }
        // Checks the value stored in the bar rather than the argument. At exactly 100, the
        // finished navigation runs and this activity closes.
        if (findViewById<ProgressBar>(R.id.progress_bar).progress == 100) {
            scaleTrackerNavigator.onUploadFinished(this)
            finish()
        }
    }

    /**
     * Injected fields; they must be set before a close click or a progress of 100 reaches them.
     */
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var scaleTrackerNavigator: SettingKey

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_scale_tracker)
        synToolbar.setTitle(getString(R.string.upload_title))
        synToolbar.leftContainer.visibility = View.GONE
        synToolbar.rightButton.setImageDrawable(getDrawable(R.drawable.ic_toolbar_action))
        synToolbar.rightButton.drawable.setTint(ContextCompat.getColor(this, R.color.toolbar_icon_tint))
        synToolbar.rightButton.contentDescription = getString(R.string.control_close)

        // Navigates with both flags false, then finishes so this screen does not stay behind the
        // new one.
        synToolbar.rightButton.subscribeToClicks {
            navigator.navigate(this, false, false)
            finish()
        }

        findViewById<AppCompatImageView>(R.id.close_info_iv).subscribeToClicks {
            findViewById<ConstraintLayout>(R.id.info_container).visibility = View.GONE
        }
        synToolbar.rightContainer.visibility = View.VISIBLE

        // Swaps the intro image and button for the progress view before starting the request.
        findViewById<AppCompatButton>(R.id.btn_upload_display_settings).subscribeToClicks {
            findViewById<AppCompatImageView>(R.id.upload_image).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btn_upload_display_settings).visibility = View.GONE
            findViewById<View>(R.id.upload_progress_view).visibility = View.VISIBLE
           uploadViewModel.requestScaleSettings()
        }

        // Restores the in-progress layout at 0%, hides the error view and retry button, then
        // repeats the same request as the upload button.
        findViewById<AppCompatButton>(R.id.btn_retry).subscribeToClicks {
            findViewById<CardView>(R.id.progress_card).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.progress_bar).progress = 0
            findViewById<VocabularyTextView>(R.id.progress_text).text  = "0% UPLOADING"
            findViewById<AppCompatImageView>(R.id.upload_image).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btn_upload_display_settings).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btn_retry).visibility = View.GONE
            findViewById<View>(R.id.upload_progress_view).visibility = View.VISIBLE
            findViewById<View>(R.id.error_view).visibility = View.GONE
            uploadViewModel.requestScaleSettings()
        }

        // True dismisses the waiting dialog, but the field is cleared only if the dialog was
        // actually showing. False switches to the failed state.
        observe(scaleViewModel.connectedRelay, {
            if (it) {
                dialog?.let {
                   if(it.dialog?.isShowing == true) {
                       it.dismiss()
                       dialog = null
                   }
                }
            } else {
                // Shows one dialog and plays feedback only once for each disconnect. Later false
                // values just refresh the error layout.
                if (dialog == null) {
                    showWaitingDialog()
                    vibrateAndBip(this)
                }
                findViewById<AppCompatButton>(R.id.btn_retry).visibility = View.VISIBLE
                resetProgressView()

                findViewById<VocabularyTextView>(R.id.status_text).text = getString(R.string.upload_failed_message)
                findViewById<View>(R.id.upload_progress_view).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.info_container).visibility = View.GONE
                findViewById<View>(R.id.error_view).visibility = View.VISIBLE
            }
        }, {

            // A failure of the connection stream shows the same error layout, without the waiting
            // dialog or feedback.
            findViewById<AppCompatButton>(R.id.btn_retry).visibility = View.VISIBLE
            resetProgressView()
            findViewById<VocabularyTextView>(R.id.status_text).text = getString(R.string.upload_failed_message)
            findViewById<View>(R.id.upload_progress_view).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.info_container).visibility = View.GONE
            findViewById<View>(R.id.error_view).visibility = View.VISIBLE
        })


        // Each emitted percentage goes to showProgress. An error leaves the upload and shows
        // retry.
        observe(uploadViewModel.getSettingsLiveData(), {
            showProgress(it)
        }, {
            findViewById<AppCompatButton>(R.id.btn_retry).visibility = View.VISIBLE
            resetProgressView()
            findViewById<VocabularyTextView>(R.id.status_text).text = getString(R.string.upload_failed_message)
            findViewById<View>(R.id.upload_progress_view).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.info_container).visibility = View.GONE
            findViewById<View>(R.id.error_view).visibility = View.VISIBLE
        })
    }

    override fun onResume() {
        super.onResume()
        // Restarts connection observation on every resume, including the first one after onCreate.
        scaleViewModel.observeConnected()
    }
    /**
     * Not calling super keeps the default handler from finishing the activity.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }


    override fun vibrateAndBip(context: Context, feedbackType: Int) {
        feedbackPlayer.vibrateAndBip(context, feedbackType)
    }

    companion object {

        /**
         * Builds an explicit intent with no extras, so the screen needs no input to start.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, UploadScaleTrackerActivity::class.java)
        }
    }

}
