/*
 * Screen that drives a settings download through ScaleTrackerViewModel while ScaleControlViewModel
 * watches the scale connection. startDownload sets the downloading flag and shows the progress
 * card, which progress values then fill. Any error, a false result, or a lost connection during
 * the download goes to showError, which clears the flag and offers a retry.
 */
package com.android.feature.scaletracker.view.download

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProviders
import app.scale.tracker.viewmodel.ScaleTrackerViewModel
import app.scale.viewmodel.ScaleControlViewModel
import app.view.subscribeToClicks
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.common.SynToolbar
import com.talrivex.tapfeed.R
import observe.observe
import timber.log.Timber

/**
 * Downloads the settings stored on the server under the saved ticket number and writes them into
 * the scale, showing the write progress. Once applied, the ticket is cleared and the screen closes.
 */
class DownloadScaleTrackerActivity : BaseActivity() {

    /**
     * Lazy, so the provider runs on first access, which here happens inside onCreate after
     * super.onCreate.
     */
    private val downloadViewModel: ScaleTrackerViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[ScaleTrackerViewModel::class.java]
    }
    private val scaleViewModel: ScaleControlViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[ScaleControlViewModel::class.java]
    }

    /**
     * True from startDownload until showError; while it is true, back is refused and a disconnect
     * counts as a failure.
     */
    private var downloading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_scale_tracker)
        findViewById<SynToolbar>(R.id.toolbar).apply {
            setTitle(getString(R.string.download_title))
            setListener(object : SynToolbar.ToolbarListener {
                override fun onBackClick() {
                    onBackPressed()
                }
            })
        }

        findViewById<AppCompatButton>(R.id.btn_download).subscribeToClicks { startDownload() }
        // Download and Retry start the same flow, and both buttons are hidden as soon as it
        // starts.
        findViewById<AppCompatButton>(R.id.btn_retry).subscribeToClicks { startDownload() }

        // A failure to load the ticket is only logged; the screen stays usable.
        observe(downloadViewModel.getTicketNumberLiveData(), {
            findViewById<VocabularyTextView>(R.id.ticket_text).text = it
        }, { Timber.e(it) })

        observe(downloadViewModel.getProgressLiveData(), { showProgress(it) }, { showError() })

        // True once every setting of the ticket was written into the scale.
        observe(downloadViewModel.getDownloadSettingsLiveData(), { applied ->
            if (applied) {
                downloadViewModel.saveTicketNumber()
                findViewById<VocabularyTextView>(R.id.status_text).apply {
                    text = getString(R.string.download_success)
                    visibility = View.VISIBLE
                }
                finish()
            } else {
                showError()
            }
        }, { showError() })

        // A lost connection before any download starts is ignored; only during a download does it
        // fail the attempt.
        observe(scaleViewModel.connectedRelay, { connected ->
            if (!connected && downloading) {
                showError()
            }
        }, { showError() })

        // Fills in the ticket text through the observer above.
        downloadViewModel.loadTicketNumber()
    }

    /**
     * Connection watching restarts on each resume.
     */
    override fun onResume() {
        super.onResume()
        scaleViewModel.observeConnected()
    }

    /**
     * Leaving is refused while settings are being written into the scale.
     */
    override fun onBackPressed() {
        if (!downloading) {
            super.onBackPressed()
        }
    }

    private fun startDownload() {
        downloading = true
        findViewById<AppCompatButton>(R.id.btn_download).visibility = View.GONE
        findViewById<AppCompatButton>(R.id.btn_retry).visibility = View.GONE
        findViewById<VocabularyTextView>(R.id.status_text).visibility = View.GONE
        // Progress starts at 0 so the card shows at once, before the first value arrives from the
        // view model.
        showProgress(0)
        downloadViewModel.startDownload()
    }

    private fun showProgress(progress: Int) {
        findViewById<CardView>(R.id.progress_card).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progress_bar).progress = progress
        // For example, a progress of 40 shows as 40% followed by the downloading_suffix string.
        findViewById<VocabularyTextView>(R.id.progress_text).text =
            "$progress%${getString(R.string.downloading_suffix)}"
    }

    private fun showError() {
        downloading = false
        // Stopping progress observation keeps a late progress value from calling showProgress,
        // which would make the card visible again over the error.
        downloadViewModel.cancelProgressObservation()
        findViewById<CardView>(R.id.progress_card).visibility = View.GONE
        findViewById<VocabularyTextView>(R.id.status_text).apply {
            text = getString(R.string.download_failed_message)
            visibility = View.VISIBLE
        }
        // btn_download stays hidden, so Retry is the only way to start again.
        findViewById<AppCompatButton>(R.id.btn_retry).visibility = View.VISIBLE
    }

    companion object {
        fun intentFor(context: Context): Intent {
            return Intent(context, DownloadScaleTrackerActivity::class.java)
        }
    }
}
