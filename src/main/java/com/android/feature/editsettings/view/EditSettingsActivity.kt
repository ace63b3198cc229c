/*
 * Shows a list of settings passed in as JSON, lets the user filter it by a key chosen from a step
 * list, and edits the settings through a view model before sending the edited list on. onCreate
 * decodes the intent extra written by createIntent, subscribes to the view model's settings stream
 * and then asks it to load the decoded list. Row callbacks from the two adapters arrive through
 * the listener methods, which mark only the matching row as editing or open a detail sheet. The
 * editing flag and the shared dialog field decide what the back and discard paths do.
 */
package com.android.feature.editsettings.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import app.editsettings.EditSettingsNavigator
import app.editsettings.R
import app.editsettings.model.SettingUiModel
import app.editsettings.model.SettingsListUiModel
import app.editsettings.viewmodel.EditSettingsViewModel
import app.navigation.Navigator
import app.view.subscribeToClicks
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.AlertDialogFragment.AlertBuilder
import com.android.core.view.base.AlertDialogFragment.AlertListener
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyKey
import com.android.core.view.common.SynToolbar
import com.android.feature.editsettings.view.adapter.EditSettingAdapter
import com.android.feature.editsettings.view.adapter.StepAdapter
import com.android.feature.editsettings.view.ResultCountBucket as SettingKey
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_edit_settings.*
import observe.observe

class EditSettingsActivity : BaseActivity(), StepAdapter.StepListener,
    EditSettingAdapter.EditSettingListener {

    @Inject lateinit var navigator: Navigator

    private val settingsRepository: EditSettingsNavigator by lazy {
        EditSettingsNavigator()
    }

    /**
     * Set when the edit button is pressed; while it is true, toolbar back asks before discarding
     * instead of going straight home.
     */
    private var editing: Boolean = false
    /**
     * Holds the alert most recently shown by showErrorDialog or showDiscardDialog, so its own
     * button handlers can dismiss it; readable from outside but only set here.
     */
    var dialog: AlertDialogFragment? = null
        private set

    private val filterAdapter = StepAdapter()
    private val settingsAdapter = EditSettingAdapter(this)
    /**
     * Created on first access through viewModelFactory and scoped to this activity by
     * ViewModelProviders.
     */
    private val viewModel: EditSettingsViewModel by lazy {
        ViewModelProviders.of(
            this,
            viewModelFactory
        )[EditSettingsViewModel::class.java]
    }

    override fun onSelected(value: SettingUiModel) {
        // Clears the editing mark on every row before the detail sheet opens; the list is rebuilt
        // and reassigned rather than changed in place, so the adapter's setter receives the new
        // list.
        settingsAdapter.settings =
            settingsAdapter.settings.map { it.copy(isEditing = false) }.toMutableList()

        SettingDetailFragment.newInstance(value).apply {
            setListener(this@EditSettingsActivity)
        }.show(
            supportFragmentManager,
            "EditSettingsActivity"
        )
    }

    override fun onEdit(value: SettingUiModel) {
        // Marks only rows whose id equals the chosen one: for ids 1, 2, 3 and a value with id 2,
        // row 2 becomes editing and rows 1 and 3 are cleared.
        settingsAdapter.settings =
            settingsAdapter.settings.map {
                if (it.id == value.id) it.copy(isEditing = true)
                else it.copy(isEditing = false)
            }.toMutableList()
    }

    override fun onSave(settingUiModel: SettingUiModel) {
        viewModel.replaceSetting(settingUiModel)
    }

    override fun onStepClicked(value: SettingKey) {
        // Shows the chosen key's label after a fixed KEY prefix, closes the step list if it is
        // open and passes the key to the view model.
        key_text.text = "KEY ${value.label}"
        hideSettingsList()
        viewModel.setFilterKey(value)
    }

    /**
     * Empty, so the system back button does nothing here; leaving goes through the toolbar back,
     * discard, error or save paths.
     */
    override fun onBackPressed() {
        // Nothing needed here.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_settings)

        // Until a step is clicked, the label shown is ONE_THOUSAND's.
        key_text.text =
            "${getString(R.string.settings_prefix)} ${SettingKey.ONE_THOUSAND.label}"

        findViewById<SynToolbar>(R.id.synToolbar).apply {
            title = getString(R.string.settings_toolbar_title)
            setListener(object : SynToolbar.ToolbarListener  {
                override fun onBackClick() {
                    super.onBackClick()
                    // While editing, back opens the discard dialog with false, whose discard
                    // button goes home; otherwise it goes home at once.
                    if (editing) {
                        showDiscardDialog(false)
                    } else {
                        navigator.openHome(this@EditSettingsActivity)
                        finish()
                    }
                }
            })
        }

        filter_list.adapter = filterAdapter
        settings_list.adapter = settingsAdapter

        // Offers every key value as a step, with this activity receiving the clicks in
        // onStepClicked.
        filterAdapter.setSteps(
            SettingKey.values().toList(),
            this
        )

        settings_filter_container.subscribeToClicks {
            toggleSettingsVisibility()
        }

        // Reads the JSON that createIntent stored under the same SETTINGS key.
        val settingsJson = intent.getStringExtra("SETTINGS")

        // SettingsListTypeToken supplies the type Gson builds, and the result is cast to
        // SettingsListUiModel.
        @Suppress("UNCHECKED_CAST")
        val settingsUiModel =
            Gson().fromJson(
                settingsJson ?: "",
                SettingsListTypeToken().type
            ) as SettingsListUiModel

        // Subscribed before loadSettings is called below; a non-empty list replaces the adapter's
        // rows, an empty one opens the error dialog, and stream errors are only logged.
        observe(this, viewModel.getSettingsSubject(),
            {
                timber.log.Timber.d("editSettings size: ${it.size}")
                if (it.size > 0) {
                    settingsAdapter.settings = it
                } else {
                    showErrorDialog(false)
                }
            },
            {
                timber.log.Timber.e("EditSettingsActivity", it.message)
            })

        viewModel.loadSettings(settingsUiModel)

        // Enters edit mode: sets the flag read by toolbar back, enables editing in the view model
        // and swaps the edit button for the cancel and save buttons.
        btn_edit.subscribeToClicks {
            editing = true
            viewModel.setEditEnabled(true)
            edit_buttons.visibility = View.VISIBLE
            btn_edit.visibility = View.GONE
        }

        btn_cancel.subscribeToClicks {
            // Passes true so that discarding reverts the edits and stays on this screen instead of
            // leaving.
            showDiscardDialog(true)
        }

        btn_save.subscribeToClicks {
            // Hands the view model's edited list to the send screen and closes this one without
            // further confirmation.
            settingsRepository.openSendData(this, viewModel.getEditedSettings())
            finish()
        }
    }

    private fun hideSettingsList() {
        // Only hides a visible list; a gone or invisible one is left as it is.
        if (filter_list.visibility == View.VISIBLE) {
            filter_list.visibility = View.GONE
        }
    }

    private fun showErrorDialog(backPressed: Boolean) {
        // Not cancelable, so the user must pick retry, which reopens data retrieval, or exit,
        // which goes home; both finish this activity.
        val builder = AlertBuilder()
            .setTitle(VocabularyKey.key_error.key)
            .setMessage(VocabularyKey.key_retry_error_setting.key)
            .setCancelable(false)
            .setFirstButtonLabel(VocabularyKey.key_common_retry.key)
            .setSecondButtonLabel(VocabularyKey.key_common_exit.key)
            .setListener(object : AlertListener {
                override fun onFirstButton() {
                    settingsRepository.openRetrieveData(this@EditSettingsActivity)
                    finish()
                }
                override fun onSecondButton() {
                    navigator.openHome(this@EditSettingsActivity)
                    finish()
                }
            })
            .build()
        dialog = builder
        dialog?.show(supportFragmentManager, "CustomDialog")
    }

    /**
     * The parameter shadows the editing field and chooses the discard action: true reverts edits
     * in the view model and restores the edit button, false goes home and finishes. The close icon
     * and NO only dismiss the dialog.
     */
    private fun showDiscardDialog(editing: Boolean) {
        val builder = AlertBuilder()
            .setTitle(VocabularyKey.key_edit_settings_discard_changes.key)
            .setMessage(VocabularyKey.key_edit_settings_discard_changes_message.key)
            .setCancelable(true)
            .setFirstButtonLabel("DISCARD")
            .setSecondButtonLabel("NO")
            .setListener(object : AlertListener {
                override fun onCloseIcon() {
                    dialog?.dismiss()
                }
                override fun onFirstButton() {
                    dialog?.dismiss()
                    if (editing) {
                        viewModel.cancelEdits()
                        btn_edit.visibility = View.VISIBLE
                        edit_buttons.visibility = View.GONE
                    } else {
                        navigator.openHome(this@EditSettingsActivity)
                        finish()
                    }
                }
                override fun onSecondButton() {
                    dialog?.dismiss()
                }
            })
            .build()
        dialog = builder
        dialog?.show(supportFragmentManager, "CustomDialog")
    }

    private fun toggleSettingsVisibility() {
        filter_list.apply {
            // Anything not GONE, including INVISIBLE, becomes GONE, so a toggle from an invisible
            // list hides it rather than showing it.
            if (visibility == View.GONE) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Serializes the list to JSON under SETTINGS, the key onCreate reads and decodes.
         */
        fun createIntent(context: Context, settingsListUiModel: SettingsListUiModel): Intent {
            return Intent(context, EditSettingsActivity::class.java).apply {
                putExtra(
                    "SETTINGS",
                    Gson().toJson(settingsListUiModel)
                )
            }
        }
    }
}
