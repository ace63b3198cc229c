/*
 * Lists batch settings in an injected adapter, writes edits back through the view model, and
 * explains each setting in an info dialog. Each emission of the view model's batchSettings
 * replaces the adapter's data. The adapter's change and info callbacks feed updates and dialog
 * requests back into this activity. Back navigation, from the system button or the toolbar, goes
 * through the navigator and then finishes the activity.
 */
package com.android.feature.loadunload.view.batchsettings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.navigation.Navigator
import app.main.feature.loadunload.R
import app.loadunload.wizard.BatchSettingsViewModel
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyKey
import com.android.core.view.common.SynToolbar
import observe.observe
import app.entity.SettingType
import javax.inject.Inject

class BatchsettingsListActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, BatchsettingsListActivity::class.java)
        }
    }

    @Inject
    lateinit var mAdapter: BatchSettingsAdapter

    /**
     * Set in onCreate before any adapter callback is wired, so the callbacks never see it
     * uninitialised.
     */
    lateinit var batchSettingsViewModel: BatchSettingsViewModel

    @Inject
    lateinit var navigator: Navigator

    /**
     * Title and message are vocabulary keys, not display text; ANIMAL_COUNT has no info keys and
     * gets empty strings for both.
     */
    private fun showInfo(type: SettingType) {
        val title: String = when (type) {
            SettingType.ADVANCE_DELAY -> {
                VocabularyKey.key_batch_setting_advance_delay_info_title.key
            }
            SettingType.PRE_ALARM -> {
                VocabularyKey.key_batch_setting_pre_alarm_info_title.key
            }
            SettingType.INGREDIENT_TOLERANCE -> {
                VocabularyKey.key_batch_setting_ingredient_tolerance_info_title.key
            }
            SettingType.GROUP_TOLERANCE -> {
                VocabularyKey.key_batch_setting_group_tolerance_info_title.key
            }
            SettingType.ANIMAL_COUNT -> {
                ""
            }
        }
        val message: String = when (type) {
            SettingType.ADVANCE_DELAY -> {
                VocabularyKey.key_batch_setting_advance_delay_info_text.key
            }
            SettingType.PRE_ALARM -> {
                VocabularyKey.key_batch_setting_pre_alarm_info_text.key
            }
            SettingType.INGREDIENT_TOLERANCE -> {
                VocabularyKey.key_batch_setting_ingredient_tolerance_info_text.key
            }
            SettingType.GROUP_TOLERANCE -> {
                VocabularyKey.key_batch_setting_group_tolerance_info_text.key
            }
            SettingType.ANIMAL_COUNT -> {
                ""
            }
        }
        // The listener receives the fragment itself so that its close icon can dismiss it; the tag
        // "CustomDialog" names the dialog in the fragment manager.
        val dialogFragment = AlertDialogFragment.AlertBuilder()
            .setCancelable(true)
            .setTitle(title)
            .setMessage(message)
            .build()
        dialogFragment.setListener(InfoDialogListener(dialogFragment))
        dialogFragment.show(supportFragmentManager, "CustomDialog")
    }

    /**
     * Hands navigation to the navigator, then finishes this activity instead of calling super.
     */
    override fun onBackPressed() {
        navigator.navigateBack(this, false, false)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batchsettings_list)
        findViewById<SynToolbar>(R.id.synToolbar).run {
            showBackButton()
            setTitle(getString(R.string.batchSettingsTitle))
            setListener(object : SynToolbar.ToolbarListener {
                override fun onBackClick() {
                    // Keeps the listener's default handling, then routes to the same back path as
                    // the system button.
                    super.onBackClick()
                    onBackPressed()
                }
            })
        }
        batchSettingsViewModel = ViewModelProviders.of(this, viewModelFactory)[BatchSettingsViewModel::class.java]
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Each edit in the list is forwarded with its setting type and new value.
        mAdapter.changeListener = { type, value ->
            batchSettingsViewModel.updateBatchSetting(type, value)
        }
        mAdapter.infoClickListener = { type -> showInfo(type) }

        // Each emission replaces the adapter's whole settings list.
        observe(batchSettingsViewModel.batchSettings, { mAdapter.batchSettings = it })
    }
}
