/*
 * Shows ingredients, each with an editable dry matter percentage, and saves them through
 * IngredientsPresenter. onCreate registers two observers and then starts the load. The load result
 * fills the adapter and records whether a draft exists, and the save result uses that record to
 * pick the next screen. The adapter calls onDataChanged after each edit, so the save button tracks
 * whether every row has a value.
 */
package com.android.feature.syncdb.view.dryMatter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import app.navigation.DbSyncNavigator
import app.core.feature.syncdb.R
import app.recap.model.IngredientAndDryMatterUiModel
import app.sync.presenter.IngredientsPresenter
import com.android.core.view.base.BaseActivity
import com.android.core.view.common.SynToolbar
import javax.inject.Inject
import kotlinx.android.synthetic.main.dry_matter_activity.*
import observe.observe

class DryMatterActivity : BaseActivity(), View.OnClickListener,
    DryMatterAdapter.ChangeListener {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, DryMatterActivity::class.java)
        }
    }

    lateinit var dryMatterViewModel: IngredientsPresenter

    @Inject
    lateinit var navigator: DbSyncNavigator

    lateinit var mAdapter: DryMatterAdapter
    /**
     * Set from areAllGroupsResolved when the load succeeds and read only when the save succeeds,
     * so it chooses between the draft screen and the ration calculator.
     */
    private var hasDraft = false

    private fun setupList(list: List<IngredientAndDryMatterUiModel>) {
        // A new adapter is built for each load result, replacing any previous one and its rows.
        mAdapter = DryMatterAdapter(this, this)
        mAdapter.setData(list)
        recyclerView?.adapter = mAdapter

        // Sets the save button's initial state, since no edit has fired the callback yet.
        onDataChanged()
    }

    override fun onDataChanged() {
        // isAllBlank is true when no row is blank, so the button is enabled only once every row
        // has a value.
        saveButton.isEnabled = mAdapter.isAllBlank()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When a screen opened with one of these request codes returns one of these result codes,
        // that code is passed on to this activity's caller and this screen closes as well.
        if ((requestCode == 301 || requestCode == 401)
            && (resultCode == 402 || resultCode == 405)
        ) {
            setResult(resultCode)
            finish()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.saveButton -> {
                // These are the adapter's own row objects, which the text watchers have already
                // updated with the typed values.
                val list = mAdapter.getDryMatterItems()
                dryMatterViewModel.saveIngredients(list)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dry_matter_activity)

        dryMatterViewModel = ViewModelProviders.of(this, viewModelFactory).get(IngredientsPresenter::class.java)

        synToolbar.showBackButton()
        synToolbar.setTitle(getString(R.string.dryMatterTitle))
        synToolbar.setListener(object : SynToolbar.ToolbarListener {
            override fun onBackClick() {
                super.onBackClick()
                onBackPressed()
            }
        })


        saveButton.setOnClickListener(this)

        observe(dryMatterViewModel.ingredientsAndRationsState,
            success = { dryMatterModel ->
                hasDraft = dryMatterModel.areAllGroupsResolved
                setupList(dryMatterModel.dryMatter)
            },
            loading = { ls -> setLoaderState(ls) }
        )
        //save ingridients
        observe(
            dryMatterViewModel.ingredientsListState,
            success = {
                if (hasDraft) {
                    navigator.openDraft(this)
                } else {
                    navigator.openRationCalculator(this)
                }
            },
            loading = { ls -> setLoaderState(ls) }
        )

        dryMatterViewModel.loadIngredients()
    }

}
