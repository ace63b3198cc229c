/*
 * Lists the groups that can be attached to a load and lets the user select, create, edit and
 * delete them, then save or edit the load. onCreate reads the load and a mode flag from the intent
 * built by createIntent, passes the load to a LoadEditViewModel and registers observers. onResume
 * asks the view model for groups, and the groups observer hands each list to the adapter together
 * with rowClickListener. Delete results reload the list, and a successful edit navigates away and
 * finishes. mCreateLoadViewModel and mAdapter are set in onCreate and are used by every listener.
 */
package com.android.feature.recipes.view.groupListForLoad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import app.navigation.Navigator
import app.modules.feature.navigation.R
import app.group.ui.EditGroupFragment
import app.ui.model.GroupUiModel
import app.injection.factories.LoadEditViewModel
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyKey
import com.android.core.view.base.list.BaseListAdapter
import com.android.core.view.common.SynToolbar
import observe.observe
import app.view.subscribeToClicks
import app.entity.LoadEntity
import it.android.app.ui.view.base.model.Row
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_group_list_for_load.*

class GroupListForLoadActivity : BaseActivity() {

    @Inject
    lateinit var navigator: Navigator

    // Assigned in onCreate; the click listeners and onResume assume it is already set.
    lateinit var mCreateLoadViewModel: LoadEditViewModel
    lateinit var mAdapter: GroupListForLoadAdapter
    // True sends the save button to saveLoad and false to editLoad. It starts from the intent
    // extra and is cleared after a successful edit.
    var newMode = false

    // Only GroupUiModel rows react; any other Row type is ignored.
    private val optionClickListener = object : GroupListForLoadAdapter.OptionClickListener {
        override fun onOptionClicked(currRow: Row, position: Int) {
            when (currRow) {
                is GroupUiModel -> {
                    showGroupOptionsDialog(currRow)
                }
            }
        }
    }

    // A checkbox tap toggles the group in the view model. The whole list is then redrawn so every
    // checkbox follows the model, even when the row was not a group.
    val rowClickListener = object : BaseListAdapter.ItemClickListener {
        override fun onItemClick(currRow: Row, position: Int) {
            when (currRow) {
                is GroupUiModel -> {
                    mCreateLoadViewModel.toggleGroup(currRow)
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * The extra keys must match the ones onCreate reads. The load is read back with
         * getSerializableExtra.
         */
        fun createIntent(context: Context, loadEntity: LoadEntity, isNewMode: Boolean): Intent {
            val intent = Intent(context, GroupListForLoadActivity::class.java)
            intent.putExtra("EXTRA_LOAD", loadEntity)
            intent.putExtra("EXTRA_IS_NEW_MODE", isNewMode)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_list_for_load)
        // The adapter is attached before the observers are registered, so rv_groups already has an
        // adapter when the first group list arrives.
        configureRecyclerAdapter()
        val viewModel = ViewModelProviders.of(this, viewModelFactory).get(LoadEditViewModel::class.java)
        this.mCreateLoadViewModel = viewModel

        newMode = intent.getBooleanExtra("EXTRA_IS_NEW_MODE", false)
        // A missing EXTRA_LOAD makes this cast throw, so the activity has to be started with an
        // intent carrying that extra.
        viewModel.updateCurrentLoad(intent.getSerializableExtra("EXTRA_LOAD") as LoadEntity)
        configureToolbar()
        configureViewModel()
        // With newMode true this saves a new load; otherwise it edits the existing one.
        btn_save_and_skip.subscribeToClicks {
            if (newMode) viewModel.saveLoad()
            else viewModel.editLoad()
        }

        btn_add_group.subscribeToClicks {
            viewModel.createNewGroup(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Groups are fetched again every time the activity resumes, not only when it is created.
        mCreateLoadViewModel.loadGroups()
    }

    private fun configureViewModel() {
        // For each new list, selection is first updated in the view model. An empty list hides the
        // recycler and shows the no-groups placeholder instead.
        observe(mCreateLoadViewModel.getGroupsState(), {
            mCreateLoadViewModel.updateGroupSelection()
            if (it.isEmpty()) {
                rv_groups.visibility = View.GONE
                ll_no_groups.visibility = View.VISIBLE
            } else {
                rv_groups.visibility = View.VISIBLE
                ll_no_groups.visibility = View.GONE
            }
            updateData(it)
        })
        // True switches the button label to the skip-and-save text, and false switches it to the
        // save text.
        observe(mCreateLoadViewModel.getNoGroupSelected(), {
            updateSaveAndSkipButton(it)
        })
        // first decides whether to open the group editor, and second is the group handed to it,
        // which may be null.
        observe(mCreateLoadViewModel.getGroupUiState(), {
            if (it.first)
                showCreateGroupDialog(it.second)
        })
        // On success the list is reloaded so the deleted group disappears. On failure an error
        // dialog is shown and the list is left as it is.
        observe(mCreateLoadViewModel.getDeleteGroupState(), { deleteOk ->
            if (deleteOk) {
                mCreateLoadViewModel.loadGroups();
            } else {
                showMessageDialog(VocabularyKey.key_error_delete_group_title.key,
                        VocabularyKey.key_error_delete_group.key)
            }
        })
        // On success the mode flag is cleared, the app navigates on and this activity finishes. On
        // failure the user sees the duplicated-load error.
        observe(mCreateLoadViewModel.getEditLoadState(), { isEditOk ->
            if (isEditOk) {
                newMode = false
                navigator.goToLogIn(this, false, false, 1);
                finish()
            } else {
                showMessageDialog(VocabularyKey.key_error_duplicated_load_title.key,
                        VocabularyKey.key_error_duplicated_load.key)
            }
        })
    }

    // Only the close icon dismisses this dialog.
    private fun showMessageDialog(title: String, message: String) {
        val dialog: AlertDialogFragment = AlertDialogFragment.AlertBuilder().setCancelable(true)
                .setTitle(title)
                .setMessage(message)
                .build()
        dialog.setListener(object : AlertDialogFragment.AlertListener {

            override fun onCloseIcon() {
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "CustomDialog")
    }

    private fun updateSaveAndSkipButton(skip: Boolean) {
        if (skip) {
            btn_save_and_skip.loadTranslations(this, "button_skip_and_save")
        } else {
            btn_save_and_skip.loadTranslations(this, "button_save_load")
        }

    }

    override fun onBackPressed() {
        // The quit confirmation is only asked when the back stack count is zero or less; otherwise
        // back goes straight to the default handling.
        if (supportFragmentManager.backStackEntryCount <= 0) {
            // The default back handling runs only after the user presses the confirmation button.
            showQuiConfirmDialog {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun showQuiConfirmDialog(onConfirm: () -> Unit) {
        val dialog: AlertDialogFragment = AlertDialogFragment.AlertBuilder().setCancelable(true)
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
                onConfirm()
            }
        })
        dialog.show(supportFragmentManager, "CustomDialog")
    }

    // The first button deletes and the second edits. Each closes this dialog after opening the
    // next one.
    private fun showGroupOptionsDialog(group: GroupUiModel) {
        val dialog: AlertDialogFragment = AlertDialogFragment.AlertBuilder().setCancelable(true)
                .setTitle(VocabularyKey.key_group_option.key)
                .setFirstButtonLabel(VocabularyKey.key_delete_label.key)
                .setSecondButtonLabel(VocabularyKey.key_edit_label.key)
                .build()
        dialog.setListener(object : AlertDialogFragment.AlertListener {
            override fun onCloseIcon() {
                dialog.dismiss()
            }

            override fun onFirstButton() {
                super.onFirstButton()
                showDeleteGroupDialog(group)
                dialog.dismiss()
            }

            override fun onSecondButton() {
                super.onSecondButton()
                showCreateGroupDialog(group)
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "CustomDialog")
    }

    // The message is formatted with the group's name. The deleteGroup result comes back through
    // the getDeleteGroupState observer.
    private fun showDeleteGroupDialog(currRow: GroupUiModel) {
        val dialog: AlertDialogFragment = AlertDialogFragment.AlertBuilder().setCancelable(true)
                .setTitle(VocabularyKey.key_delete_group.key)
                .setMessage(getString(R.string.delete_message, currRow.name))
                .setFirstButtonLabel(VocabularyKey.key_delete_group_btn.key)
                .build()
        dialog.setListener(object : AlertDialogFragment.AlertListener {
            override fun onCloseIcon() {
                dialog.dismiss()
            }

            override fun onFirstButton() {
                super.onFirstButton()
                mCreateLoadViewModel.deleteGroup(currRow)
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "CustomDialog")
    }

    // The same editor fragment serves both creating and editing; a null group is stored as a null
    // EXTRA_GROUP.
    private fun showCreateGroupDialog(group: GroupUiModel?) {
        val args = Bundle()
        val editGroupFragment = EditGroupFragment.createInstance()
        args.putSerializable("EXTRA_GROUP", group)
        editGroupFragment.arguments = args
        editGroupFragment.show(supportFragmentManager, "CreateGroupAlertDialog")
    }

    private fun configureToolbar() {
        val toolbar: SynToolbar = findViewById(R.id.synToolbar)
        toolbar.showBackButton()
        toolbar.setTitle(getString(R.string.title_group_list_for_load))
        // The toolbar's back arrow goes through onBackPressed, so it gets the same quit
        // confirmation as the system back key.
        toolbar.setListener(object : SynToolbar.ToolbarListener {
            override fun onBackClick() {
                super.onBackClick()
                onBackPressed()
            }
        })
    }

    private fun configureRecyclerAdapter() {
        val userAdapter = GroupListForLoadAdapter(this)
        mAdapter = userAdapter
        mAdapter.setOptionClickListener(optionClickListener)
        rv_groups.adapter = mAdapter
    }

    // The row listener is passed again with every data set.
    private fun updateData(groups: List<GroupUiModel>) {
        mAdapter.setData(groups, rowClickListener)
    }
}
