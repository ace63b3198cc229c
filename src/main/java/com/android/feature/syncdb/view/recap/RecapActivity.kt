/*
 * loadRecap fills the mixer texts and two lists from one RecapUiModel. The upload button starts a
 * chain through three resources in order: syncDataState's success calls postParams, and
 * postParamsState's success opens the data-uploaded screen, sets 405 and finishes. A failure at
 * either post shows a snackbar and stops the chain, so pressing upload again starts over from the
 * farm settings.
 */
package com.android.feature.syncdb.view.recap

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.core.feature.syncdb.R
import app.navigation.DbSyncNavigator
import app.recap.model.RecapUiModel
import app.sync.presenter.RecapPresenter
import app.ui.util.showErrorSnackbar
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.common.SynToolbar
import javax.inject.Inject
import observe.observe

/**
 * Last DB-sync step: shows the mixer, the ingredients' dry matter and the groups' default rations,
 * and uploads them. The farm settings go first, then the preferences; when both are in, the
 * data-uploaded screen opens and this step finishes with 405, which closes the wizard's steps.
 */
class RecapActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, RecapActivity::class.java)
        }
    }

    lateinit var recapViewModel: RecapPresenter

    @Inject
    lateinit var navigator: DbSyncNavigator

    /**
     * Lazy, so each adapter is built on first use in onCreate, after the activity is attached;
     * showRecap then feeds the same instance.
     */
    private val ingredientsAdapter by lazy { RecapSummaryAdapter(this) }

    private val rationsAdapter by lazy { RecapAdapter(this) }

    private fun showRecap(recap: RecapUiModel) {
        // A missing mixer leaves the name empty and formats the capacity string with an empty
        // argument.
        findViewById<VocabularyTextView>(R.id.mixerName).text = recap.inputMixerUiModel?.mixerName.orEmpty()
        findViewById<VocabularyTextView>(R.id.mixerCapacity).text =
            getString(R.string.recapMixerCapacity, recap.inputMixerUiModel?.mixerCapacity.orEmpty())
        // Calls setData on the adapters already attached in onCreate, so a later recap replaces
        // the lists.
        ingredientsAdapter.setData(recap.ingredientsAndDryMatterUiModel)
        rationsAdapter.setData(recap.animalGroupsUiModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recap)

        recapViewModel = ViewModelProviders.of(this, viewModelFactory).get(RecapPresenter::class.java)

        findViewById<SynToolbar>(R.id.synToolbar).let {
            it.showBackButton()
            it.setTitle(getString(R.string.recapTitle))
            it.setListener(object : SynToolbar.ToolbarListener {
                override fun onBackClick() {
                    onBackPressed()
                }
            })
        }

        findViewById<RecyclerView>(R.id.ingredientsList).adapter = ingredientsAdapter
        findViewById<RecyclerView>(R.id.rationsList).adapter = rationsAdapter

        findViewById<AppCompatButton>(R.id.uploadButton).setOnClickListener {
            recapViewModel.postSyncData()
        }

        // Failures and loading from all three resources share the same snackbar and loader.
        observe(recapViewModel.recapState,
            success = { showRecap(it) },
            failure = { showErrorSnackbar(it) },
            loading = { setLoaderState(it) }
        )
        // The farm settings are in: now the preferences (unit of measure).
        observe(recapViewModel.syncDataState,
            success = { recapViewModel.postParams() },
            failure = { showErrorSnackbar(it) },
            loading = { setLoaderState(it) }
        )
        observe(recapViewModel.postParamsState,
            success = {
                navigator.openDataUploaded(this)
                setResult(405)
                finish()
            },
            failure = { showErrorSnackbar(it) },
            loading = { setLoaderState(it) }
        )

        recapViewModel.loadRecap()
    }
}
