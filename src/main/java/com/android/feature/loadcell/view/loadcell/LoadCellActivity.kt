/*
 * Shows load cell readings and diagnostics, and exports them to CSV for sharing. The view model
 * pushes gross weight items into the adapter and diagnostics into four text views. The share
 * button reads those same views back, so an export carries whatever was last displayed. Back
 * navigation is deferred: the view model ends additions first, and the activity only closes once
 * it signals completion.
 */
package com.android.feature.loadcell.view.loadcell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.showConfirmDialog
import app.main.feature.loadcell.R
import app.ui.model3.DiagnosticsUiModel as LoadCellResult
import app.ui.adapter.LoadCellAdapter
import app.cache.component.LoadCellViewModel
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.common.SynToolbar
import observe.observe
import observe.observe as observeLoading
import resource.LoadingState
import app.view.subscribeToClicks
import java.io.File

class LoadCellActivity : BaseActivity() {

    companion object {
        /**
         * Builds an explicit intent with no extras, since the activity takes no input.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, LoadCellActivity::class.java)
        }
    }

    private val adapter = LoadCellAdapter()
    /**
     * Lazy, so the provider lookup runs on first use inside onCreate, after super.onCreate, rather
     * than when the activity is constructed.
     */
    val viewModel: LoadCellViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[LoadCellViewModel::class.java]
    }

    /**
     * The authority must match a FileProvider declared for this package, or getUriForFile throws
     * IllegalArgumentException; the chooser lets the user pick the receiving app.
     */
    private fun shareFile(file: File) {
        val uri = FileProvider.getUriForFile(this,
            this.application.packageName + ".fileprovider", file)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(shareIntent, resources.getText(R.string.share)))
    }

    /**
     * Does not close the screen here; super.onBackPressed runs only when endAdditionsLiveData
     * emits.
     */
    override fun onBackPressed() {
        viewModel.endAdditions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_load_cell)
        findViewById<SynToolbar>(R.id.synToolbar).run {
            setTitle(getString(R.string.load_cell_title))
            setListener(object : SynToolbar.ToolbarListener {
                override fun onBackClick() {
                    onBackPressed()
                }
            })
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        val shareButton = findViewById<AppCompatButton>(R.id.share_info_btn)
        // Values are read back from the text views, so they include the unit suffixes added by the
        // diagnostics observer, for example a voltage of "12.1" is exported as "12.1V".
        shareButton.subscribeToClicks {
            viewModel.exportCsv(adapter.getValueItems(),
                LoadCellResult(
                    findViewById<VocabularyTextView>(R.id.textVoltage1).text.toString(),
                    findViewById<VocabularyTextView>(R.id.textVoltage2).text.toString(),
                    findViewById<VocabularyTextView>(R.id.textCurrent).text.toString(),
                    findViewById<VocabularyTextView>(R.id.textCount).text.toString()))
        }
        observe(viewModel.grossWeightLiveData, adapter::setItems, ThrowableLogger)
        observe(viewModel.diagnosticsLiveData, {
            findViewById<VocabularyTextView>(R.id.textVoltage1).text = it.systemVoltageIn + "V"
            findViewById<VocabularyTextView>(R.id.textVoltage2).text = it.loadCellExcitationVoltage + "V"
            findViewById<VocabularyTextView>(R.id.textCurrent).text = it.loadCellCurrent + "mA"
            // A null error count shows as empty text.
            findViewById<VocabularyTextView>(R.id.textCount).text = it.opstatErrors.orEmpty()
        }, ThrowableLoggerSecond)

        observe(viewModel.endAdditionsLiveData, { super.onBackPressed() }, ThrowableLoggerThird)
        // Success shares the CSV file, failure opens an error dialog, and any loading state other
        // than SHOW hides the loader.
        observeLoading(viewModel.csvFileLiveData,
            { shareFile(it) },
            {
                // Shows the failure's message, or the throwable itself when it carries none.
                showConfirmDialog(
                    supportFragmentManager,
                    getString(R.string.error),
                    it.message ?: it.toString()) {}
            },
            { if (it === LoadingState.SHOW) showLoader() else hideLoader() })
    }
}
