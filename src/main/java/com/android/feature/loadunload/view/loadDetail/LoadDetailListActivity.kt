/*
 * Shows the groups of one load, sends the user to edit a group or reorder ingredients and groups,
 * and starts the loading wizard. onCreate attaches the adapter, reads the optional load id and
 * subscribes to view model states. Either outcome of the login check loads the groups. The groups
 * state fills the list or shows the empty text. The wizard state opens loading and closes this
 * screen. The ingredients/groups state opens the reorder screen. Results from those screens come
 * back through onActivityResult and go to the view model. Back presses at the root ask for
 * confirmation before leaving.
 */
package com.android.feature.loadunload.view.loadDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import observe.observe
import app.view.subscribeToClicks
import app.inject.markers.IngredientInRecipeUiModel
import app.ui.util.showErrorSnackbar
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyKey
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import com.android.core.view.common.SynToolbar
import app.resources.ActivityLauncher
import app.resources.LoadNavigator
import com.android.feature.loadunload.R
import loadunload.uimodel.GroupLoadUiModel
import com.android.feature.loadunload.view.loadGroups.editGroupVariation.Variation
import app.loadunload.wizard.LoadGroupsViewModel
import it.android.app.ui.view.base.model.Row
import javax.inject.Inject

class LoadDetailListActivity : BaseActivity() {

    private lateinit var loadDetailViewModel: LoadGroupsViewModel
    /**
     * Stays null when the intent has no EXTRA_LOAD_ID; in that case loadGroups receives -1.
     */
    private var loadId: Long? = null
    @Inject
    lateinit var bridge: ActivityLauncher

    private val loadController: LoadNavigator by lazy { LoadNavigator() }
    private var groupName: String = ""
    /**
     * The adapter gets this listener through setData. Editable rows open the group edit screen,
     * and other rows only show a warning dialog.
     */
    private val rowListener = object : BaseListAdapter.ItemClickListener {
        override fun onItemClick(currRow: Row, position: Int) {
            if (currRow is GroupLoadUiModel) {
                if (currRow.isEditable) {
                    // The original group weight is passed as a Float. loadType is always null from
                    // this screen.
                    loadController.openLoadGroupEdit(
                        this@LoadDetailListActivity,
                        currRow.variation,
                        currRow.originalWeightForGroup.toFloat(),
                        currRow.name,
                        loadType = null,
                        loadId = loadId,
                        maxRationWeight = currRow.maxRationWeight,
                        originalAnimalsNumber = currRow.variation.originalAnimalsNumber,
                        otherGroupsWeight = currRow.otherGroupsWeight,
                        containsMedicine = currRow.containsMedicine
                    )
                } else {
                    // The dialog has a single confirm button. Both it and the close icon just
                    // dismiss the dialog.
                    val dialog = AlertDialogFragment.AlertBuilder()
                        .setCancelable(true)
                        .setTitle(VocabularyKey.key_warning.key)
                        .setMessage(VocabularyKey.key_load_disable_edit_alert_text.key)
                        .setFirstButtonLabel(VocabularyKey.key_confirm.key)
                        .build()
                    dialog.setListener(object : AlertDialogFragment.AlertListener {
                        override fun onCloseIcon() {
                            dialog.dismiss()
                        }

                        override fun onFirstButton() {
                            super.onFirstButton()
                            dialog.dismiss()
                        }
                    })
                    dialog.show(supportFragmentManager, "CustomDialog")
                }
            }
        }
    }

    lateinit var mAdapter: LoadDetailAdapter

    /**
     * onQuit runs only from the first button. The close icon dismisses the dialog without leaving
     * the screen.
     */
    private fun showQuitDialog(onQuit: () -> Unit) {
        val dialog = AlertDialogFragment.AlertBuilder()
            .setCancelable(true)
            .setTitle(VocabularyKey.key_ask_quit_section.key)
            .setMessage(VocabularyKey.key_ask_quit_section_message.key)
            .setFirstButtonLabel(VocabularyKey.key_ask_quit_section_button.key)
            .build()
        dialog.setListener(object : AlertDialogFragment.AlertListener {
            override fun onCloseIcon() {
                dialog.dismiss()
            }

            override fun onFirstButton() {
                super.onFirstButton()
                onQuit()
            }
        })
        dialog.show(supportFragmentManager, "CustomDialog")

    }

    /**
     * Request code 123 carries an edited Variation and its group name. Request code 321 carries
     * the reordered ingredient and group lists. Other codes and non-OK results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            123 -> {
                if (resultCode == RESULT_OK) {
                    // If a RESULT_OK reply arrives without data, data!! throws. The casts assume
                    // each extra was stored with exactly these types.
                    val currVariation = data!!.getSerializableExtra("EXTRA_CURR_VARIATION") as Variation
                    val groupName = data.getSerializableExtra("GROUP_NAME_ID") as String
                    loadDetailViewModel.updateGroupVariation(groupName, currVariation)
                }
            }

            321 -> {
                if (resultCode == RESULT_OK) {
                    // The unchecked casts trust the sender to have put ArrayLists of the expected
                    // element types in these extras.
                    val listIngredients = data!!.getSerializableExtra("EXTRA_INGREDIENTS") as ArrayList<IngredientInRecipeUiModel>
                    val listGroups = data.getSerializableExtra("EXTRA_GROUPS") as ArrayList<GroupLoadUiModel>
                    loadDetailViewModel.applySortedOrder(listIngredients, listGroups)
                }
            }
        }
    }

    override fun onBackPressed() {
        // When a fragment is on the back stack, back just pops it. The quit confirmation appears
        // only at the activity's root.
        if (supportFragmentManager.backStackEntryCount <= 0) {
            showQuitDialog {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.load_detail)
        // The adapter is attached before any observer is registered, so setData always has a list
        // to fill.
        mAdapter = LoadDetailAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        loadDetailViewModel = ViewModelProviders.of(this, viewModelFactory)[LoadGroupsViewModel::class.java]
        // This starts the chain: userLoggedState then triggers loadGroups, which later feeds
        // groupsState.
        loadDetailViewModel.checkIfUserLogged()
        if (intent.hasExtra("EXTRA_LOAD_ID")) {
            // hasExtra is checked first, so the -1 default is never used here.
            loadId = intent.getLongExtra("EXTRA_LOAD_ID", -1)
        }
        val toolbar = findViewById<SynToolbar>(R.id.synToolbar)
        toolbar.showBackButton()
        toolbar.setTitle(getString(R.string.loadDetailTitle))
        toolbar.setListener(object : SynToolbar.ToolbarListener {
            override fun onBackClick() {
                super.onBackClick()
                // The toolbar's back button goes through onBackPressed, so it gets the same quit
                // confirmation as the system back.
                onBackPressed()
            }
        })
        findViewById<AppCompatButton>(R.id.btn_reorder_ingredient).subscribeToClicks {
            loadDetailViewModel.publishIngredientsGroups()
        }
        findViewById<AppCompatButton>(R.id.btn_start_loading).subscribeToClicks {
            // The wizard is built in the view model; the wizardState observer opens loading and
            // finishes this screen.
            loadDetailViewModel.loadWizard(groupName, loadId)
        }
        findViewById<AppCompatButton>(R.id.btn_reorder_ingredient).visibility = View.GONE
        // On error the list is shown as non-editable, but the groups are still loaded.
        observe(loadDetailViewModel.userLoggedState, {
            mAdapter.editable = it
            loadDetailViewModel.loadGroups(loadId ?: -1)
        }, {
            mAdapter.editable = false
            loadDetailViewModel.loadGroups(loadId ?: -1)
        })
        observe(loadDetailViewModel.groupsState, {
            // With no groups, the list and start button are hidden and the empty text is shown.
            // With groups, the start button is enabled.
            if (it.isNotEmpty()) {
                mAdapter.setData(it, rowListener)
                findViewById<AppCompatButton>(R.id.btn_start_loading).isEnabled = true
            } else {
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                findViewById<AppCompatButton>(R.id.btn_start_loading).visibility = View.GONE
                findViewById<AppCompatButton>(R.id.btn_start_loading).isEnabled = false
                findViewById<VocabularyTextView>(R.id.emptyText).visibility = View.VISIBLE
            }
        })
        // The callbacks handle the wizard pair (opens loading with both values), an error (shown
        // in a snackbar) and the progress state (drives the loader).
        observe(loadDetailViewModel.wizardState, {
            loadController.openLoading(this, it.first, it.second)
            finish()
        }, {
            showErrorSnackbar(it)
        }, {
            setLoaderState(it)
        })
        observe(loadDetailViewModel.ingredientsGroupsState, {
            // Opens the reorder screen with the published pair of ingredients and groups.
            loadController.openReorderLoadList(this, it.first, it.second)
        })
    }

    companion object Navigator {
        /**
         * The extra is added only for a non-null id, so the activity's loadId stays null
         * otherwise.
         */
        fun createIntent(context: Context, loadId: Long?): Intent {
            val i = Intent(context, LoadDetailListActivity::class.java)
            if (loadId != null) {
                i.putExtra("EXTRA_LOAD_ID", loadId)
            }
            return i
        }
    }
}
