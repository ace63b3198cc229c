/*
 * Shows a read-only report of one load and one unload, and lets the user save and share it or end
 * the current load. createIntent packs both entities and a resume flag into extras. onCreate reads
 * them back, builds the list rows, passes everything to ReportViewModel.onResume and subscribes to
 * the view model's streams. Button clicks only call the view model. Sharing, opening the report
 * screen, enabling End Load and leaving to the main screen all happen later, in the observers,
 * when the matching subject emits. Back navigation is blocked, so ending the load is the normal
 * way out.
 */
package com.android.feature.loadunload.view.loadGroups.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.loadunload.R
import app.loadunload.wizard.ReportViewModel
import app.navigation.Navigator
import app.navigation.ReportNavigator
import app.ui.util.showConfirmDialog
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.StickyHeadersLinearLayoutManager
import com.android.core.view.common.SynToolbar
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadGroupEntity as LoadWizardEntity
import com.android.feature.loadunload.view.loadGroups.report.adapter.LoadHeaderRow
import com.android.feature.loadunload.view.loadGroups.report.adapter.LoadItemRow
import com.android.feature.loadunload.view.loadGroups.report.adapter.ReportAdapter
import com.android.feature.loadunload.view.loadGroups.report.adapter.UnloadHeaderRow
import com.android.feature.loadunload.view.loadGroups.report.adapter.UnloadItemRow
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup as UnloadWizardEntity
import it.android.app.ui.view.base.model.Row
import java.io.File
import javax.inject.Inject
import observe.observe
import resource.LoadingState
import app.view.subscribeToClicks
import timber.log.Timber

class LoadReportActivity : BaseActivity() {
    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var reportNavigator: ReportNavigator

    private lateinit var unloadWizardEntity: UnloadWizardEntity
    private lateinit var loadWizardEntity: LoadWizardEntity

    private lateinit var adapter: ReportAdapter
    private lateinit var reportViewModel: ReportViewModel

    /**
     * Turns the file into a content URI under the app's FileProvider authority, the package name
     * plus ".fileprovider", and offers it through the system chooser. getUriForFile throws if the
     * file lies outside the paths configured for that provider.
     */
    private fun shareFile(file: File) {
        val uri = FileProvider.getUriForFile(this, application.packageName + ".fileprovider", file)

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        // The receiving app may only read the file through this grant
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(shareIntent, resources.getText(R.string.share)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_load_report)

        reportViewModel = ViewModelProviders.of(this, viewModelFactory).get(ReportViewModel::class.java)
        // The cast to a non-null Boolean throws if the extra is absent, so the activity has to be
        // started with an intent from createIntent. The two entity casts below have the same
        // requirement.
        val isResume = intent?.extras?.getSerializable("EXTRA_IS_RESUME") as Boolean

        adapter = ReportAdapter(this)
        unloadWizardEntity = intent?.extras?.getSerializable("EXTRA_UNLOAD_WIZARD") as UnloadWizardEntity
        loadWizardEntity = intent?.extras?.getSerializable("EXTRA_LOAD_WIZARD") as LoadWizardEntity

        // Rows are appended in a fixed order: the load header, one row per load item, then the
        // unload header and one row per unload item.
        val rowList = ArrayList<Row>()

        rowList.add(LoadHeaderRow(loadWizardEntity))
        loadWizardEntity.rows.forEach {
            rowList.add(LoadItemRow(loadWizardEntity, it))
        }
        rowList.add(UnloadHeaderRow(unloadWizardEntity))
        unloadWizardEntity.getRows().forEach {
            rowList.add(UnloadItemRow(unloadWizardEntity, it))
        }

        Timber.d("LoadReportActivity onCreate")
        reportViewModel.onResume(loadWizardEntity, unloadWizardEntity, isResume)
        val dateFormat = android.text.format.DateFormat.getLongDateFormat(this)
        // durationMs is formatted twice, once with the locale's long date format and once with its
        // time format. The two are joined with a space in text_date.
        val date = dateFormat.format(loadWizardEntity.durationMs)
        val timeFormat = android.text.format.DateFormat.getTimeFormat(this)
        val time = timeFormat.format(loadWizardEntity.durationMs)
        findViewById<VocabularyTextView>(R.id.text_date).text = String.format("%s %s", date, time)

        val endReportButton = findViewById<AppCompatButton>(R.id.button_share)

        // This button does not share anything directly. It asks the view model to save the report,
        // and the file arrives later through reportFileSubject, where shareFile is called.
        endReportButton.subscribeToClicks { reportViewModel.saveReport(loadWizardEntity, unloadWizardEntity) }

        val toolbar = findViewById<SynToolbar>(R.id.synToolbar)

        toolbar.hideBackButton()
        toolbar.setTitle(getString(R.string.report_title))

        // The empty onBackClick, together with the hidden back button and the onBackPressed
        // override, keeps the user on this screen.
        toolbar.setListener(object : SynToolbar.ToolbarListener {
            override fun onBackClick() {}
        })

        val endLoadButton = findViewById<AppCompatButton>(R.id.button_end_load)

        // This click only requests the deletion. Navigation away happens in the
        // deleteResultSubject observer once it reports true.
        endLoadButton.subscribeToClicks {
            reportViewModel.deleteCurrentLoad()
        }

        val linearLayoutManager = StickyHeadersLinearLayoutManager(this, adapter)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_report)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        // A successful report file opens the share chooser; the error handler shows
        // error.message, or the generic error text when the error has no message.
        observe(this, reportViewModel.reportFileSubject, { file -> shareFile(file) }, { error ->
            showConfirmDialog(
                supportFragmentManager, getString(R.string.error), error.message ?: getString(R.string.error)
            ) {
            }
        }, { state ->
            if (state == LoadingState.SHOW) {
                showLoader()
            } else {
                hideLoader()
            }
        })

        adapter.setData(rowList)

        // The End Load button follows the emitted value. On both success and error, fetchUserMode
        // is requested next, and its result arrives through userModeSubject.
        observe(this, reportViewModel.loggedInSubject, { success ->
            Timber.d("End Load button success %s", success)
            endLoadButton.isEnabled = success
            reportViewModel.fetchUserMode()
        }, { error ->
            Timber.d("End Load button failure %s", error)
            reportViewModel.fetchUserMode()
            Timber.d("report: Error while submitting report", error)
        })

        observe(this, reportViewModel.userModeSubject, { isGuest ->
            Timber.d("is guest mode %s", isGuest)
            // Only a guest result changes the button, and it can only enable it. A false value
            // leaves whatever loggedInSubject set.
            if (isGuest) {
                findViewById<AppCompatButton>(R.id.button_end_load).isEnabled = isGuest
            }
        }, { error ->
            Timber.d("report: Error while submitting report $error")
        }, {

        })

        // A true result opens the report screen through reportNavigator. A false result is
        // ignored.
        observe(this, reportViewModel.saveResultSubject, { isSaved ->
            Timber.d("report: report saved")
            if (isSaved) {
                reportNavigator.openReport(this)
            }

        }, { error ->
            Timber.d("report: Error while submitting report $error")
        })

        // After a successful deletion the main screen is opened and this activity finishes, so it
        // is not left on the back stack.
        observe(this, reportViewModel.deleteResultSubject, { isDeleted ->
            if (isDeleted) {
                navigator.openMain(this, true, false)
                finish()
            }
        }, { error ->
            error.printStackTrace()
        })

    }

    /**
     * The empty body swallows the back press, because super is not called.
     */
    override fun onBackPressed() {
        // disable back
    }

    companion object {

        /**
         * The extra keys must match the ones onCreate reads. onCreate retrieves both entities with
         * getSerializable and casts them, so the objects passed here must come back as those
         * types.
         */
        fun createIntent(context: Context, loadWizardEntity: LoadWizardEntity, unloadWizardEntity: UnloadWizardEntity, isResume: Boolean): Intent {
            val intent = Intent(context, LoadReportActivity::class.java)

            intent.putExtra("EXTRA_LOAD_WIZARD", loadWizardEntity)
            intent.putExtra("EXTRA_UNLOAD_WIZARD", unloadWizardEntity)
            intent.putExtra("EXTRA_IS_RESUME", isResume)
            return intent
        }
    }
}
