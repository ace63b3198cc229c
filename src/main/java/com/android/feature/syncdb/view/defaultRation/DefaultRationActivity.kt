/*
 * Loads the groups through DefaultRationsPresenter and shows them in a DefaultRationAdapter, which
 * reports each user check back to onDataChanged so Save can be enabled or disabled. On Save, the
 * adapter's models go back to the presenter. Two resources drive the screen: defaultRationsState
 * builds the list, and rationsListState opens the recap once the save is stored. mAdapter exists
 * only after the first successful load, and both onDataChanged and the Save handler read it.
 */
package com.android.feature.syncdb.view.defaultRation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.core.feature.syncdb.R
import app.navigation.DbSyncNavigator
import app.recap.model.DefaultRationUiModel
import app.sync.presenter.DefaultRationsPresenter
import app.ui.util.showErrorSnackbar
import com.android.core.view.base.BaseActivity
import com.android.core.view.common.SynToolbar
import javax.inject.Inject
import observe.observe

/**
 * DB-sync step: choose the default ration of each animal group. Save stores the choice and opens
 * the recap (request 401); results 402/405 from there are passed on to the caller.
 */
class DefaultRationActivity : BaseActivity(), DefaultRationAdapter.ChangeListener {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, DefaultRationActivity::class.java)
        }
    }

    /**
     * Set in onCreate from the activity's ViewModel store, so a configuration change gets the same
     * instance back.
     */
    lateinit var defaultRationsViewModel: DefaultRationsPresenter

    @Inject
    lateinit var navigator: DbSyncNavigator

    lateinit var mAdapter: DefaultRationAdapter

    /**
     * Looked up on every read, so it can be used only after setContentView.
     */
    private val saveButton get() = findViewById<AppCompatButton>(R.id.saveButton)

    private fun setupList(list: List<DefaultRationUiModel>) {
        // Each load builds a fresh adapter, which drops any choice held by the old one; the rows
        // show the models as they were loaded.
        mAdapter = DefaultRationAdapter(this, this)
        mAdapter.setData(list)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        // Sets Save's state once here, because the adapter reports only checks made by the user.
        onDataChanged()
    }

    // Save is enabled once every group with rations has one chosen.
    override fun onDataChanged() {
        // A group with no rations counts as resolved, so a list made only of such groups enables
        // Save.
        saveButton.isEnabled = mAdapter.areAllGroupsResolved()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a plain back from the recap, leaves this step open.
        if (requestCode == 401 && (resultCode == 402 || resultCode == 405)) {
            // Passing the same code up lets every earlier step close in turn.
            setResult(resultCode)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default_ration)

        defaultRationsViewModel = ViewModelProviders.of(this, viewModelFactory).get(DefaultRationsPresenter::class.java)

        findViewById<SynToolbar>(R.id.synToolbar).let {
            it.showBackButton()
            it.setTitle(getString(R.string.defaultRationTitle))
            it.setListener(object : SynToolbar.ToolbarListener {
                override fun onBackClick() {
                    onBackPressed()
                }
            })
        }

        saveButton.setOnClickListener {
            // The models carry the selected flags that the rows set in place.
            defaultRationsViewModel.saveDefaultRations(mAdapter.getDefaultRations())
        }

        observe(defaultRationsViewModel.defaultRationsState,
            success = { setupList(it) },
            failure = { showErrorSnackbar(it) },
            loading = { setLoaderState(it) }
        )
        // The saved groups come back once stored: then on to the recap.
        observe(defaultRationsViewModel.rationsListState,
            success = { navigator.openRecap(this) },
            failure = { showErrorSnackbar(it) },
            loading = { setLoaderState(it) }
        )

        // Runs on every onCreate, so the list is loaded again when the activity is recreated.
        defaultRationsViewModel.loadDefaultRations()
    }
}
