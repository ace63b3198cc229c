/*
 * Shows an edit screen for one load group's variation: a ration percentage set by a seek bar or by
 * plus and minus buttons, and a head count set through a reused batch-setting row. onCreate reads
 * the launch extras that createIntent writes and copies the incoming Variation. It wires each
 * control so that a change mutates the copy and calls updateWeightViews, which recomputes the
 * weights and enables saving only while the total stays within the ration limit. Saving returns
 * the edited Variation and the ids as a RESULT_OK intent and finishes the screen.
 */
package com.android.feature.loadunload.view.loadGroups.editGroupVariation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import app.ui.util.formatDecimal
import app.modules.features.loadunload.R
import loadunload.uimodel.BatchSettingUiModel
import app.loadunload.wizard.BatchSettingsViewModel
import app.loadunload.wizard.LoadWizardStateViewModel
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.BaseActivity
import com.android.core.view.base.VocabularyKey
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.common.SynToolbar
import com.android.core.view.widgets.seekbar.RationFactorSeekBar
import com.android.feature.loadunload.view.batchsettings.BatchSettingsAdapter
import app.entity.SettingType
import kotlin.math.roundToInt
import observe.observeValue
import app.view.subscribeToClicks

class LoadGroupEditActivity : BaseActivity() {

    /**
     * Ceiling for the summed weight of all groups; updateWeightViews compares it against
     * otherGroupsWeight plus this group's weight.
     */
    private var maxRationWeight: Int = Int.MAX_VALUE
    /**
     * Weight of the whole group before editing; it is divided by originalAnimalsNumber to get the
     * base weight per animal.
     */
    private var originalGroupWeight: Float = 0f
    private var originalAnimalsNumber = 0
    private var otherGroupsWeight = 0.0
    /**
     * Holds the group's total weight as last computed by updateWeightViews: head count times the
     * adjusted per-animal weight.
     */
    private var animalWeight: Double = 0.0
    private var groupNameId: String? = null
    private var loadId: Long? = null
    private var groupTitle = ""
    /**
     * Working copy that the controls mutate and that is returned on save; originalVariation keeps
     * the values received at launch.
     */
    private lateinit var variation: Variation
    private lateinit var originalVariation: Variation
    lateinit var loadGroupEditViewModel: LoadWizardStateViewModel
    private lateinit var loadViewModel: BatchSettingsViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_load_group_edit)
        groupTitle = getString(R.string.group)
        loadGroupEditViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoadWizardStateViewModel::class.java)
        loadViewModel = ViewModelProviders.of(this, viewModelFactory).get(BatchSettingsViewModel::class.java)

        // This flag decides below whether the ration controls edit the value or only show a
        // dialog.
        val containsMedicine = intent.extras?.getBoolean("EXTRA_CONTAINS_MEDICINE") ?: false

        if (intent?.extras?.containsKey("GROUP_NAME_ID")!!) {
            groupNameId = intent?.extras?.getString("GROUP_NAME_ID")
            groupNameId?.let {
                groupTitle = it
            }
        }
        maxRationWeight = intent?.extras?.getInt("EXTRA_MAX_RATION_WEIGHT") ?: Int.MAX_VALUE

        if (intent?.extras?.containsKey("LOAD_ID")!!) {
            loadId = intent?.extras?.getLong("LOAD_ID")
        }

        if (intent?.extras?.containsKey("EXTRA_ORIGINAL_ANIMALS_NUMBER")!!) {
            originalAnimalsNumber = intent?.extras?.getInt("EXTRA_ORIGINAL_ANIMALS_NUMBER") ?: 0
        }

        if (intent?.extras?.containsKey("EXTRA_OTHER_GROUPS_WEIGHT")!!) {
            otherGroupsWeight = intent?.extras?.getDouble("EXTRA_OTHER_GROUPS_WEIGHT") ?: 0.0
        }

        originalVariation = intent?.extras?.getSerializable("EXTRA_CURR_VARIATION") as Variation
        // A new instance so that edits do not change the object read from the extras; portion is
        // not passed, so the copy keeps its default 0f.
        variation = Variation(originalVariation.percentage, originalVariation.animalsNumber, originalVariation.originalAnimalsNumber)
        updateWeightViews()
        originalGroupWeight = intent?.extras?.getFloat("EXTRA_ORIGINAL_GROUP_WEIGHT")!!
        // Recomputed here because the earlier call ran before originalGroupWeight was read from
        // the extras.
        updateWeightViews()
        val toolbar: SynToolbar = findViewById(R.id.synToolbar)
        toolbar.showBackButton()
        toolbar.setTitle(getString(R.string.edit_group_title, groupTitle))
        toolbar.setListener(object : SynToolbar.ToolbarListener {
            override fun onBackClick() {
                super.onBackClick()
                onBackPressed()
            }
        })

        val ration = findViewById<ConstraintLayout>(R.id.ration_factor_seek_bar_container)
        val rationSeekBar = ration.findViewById<RationFactorSeekBar>(R.id.ration_factor_seek_bar)
        val rationMinus = ration.findViewById<AppCompatImageButton>(R.id.btn_minus)
        val rationPlus = ration.findViewById<AppCompatImageButton>(R.id.btn_plus)
        rationSeekBar.setStepConfig(1, 20, variation.percentage.toFloat())

        if (!containsMedicine) {
            // Only this branch attaches the listener, so when medicine is present, moving the seek
            // bar never changes the variation.
            rationSeekBar.setListener(rationSeekBarListener)

            rationPlus.subscribeToClicks(0L) {
                // Caps the button at a percentage of 120: at 119 the check 19 < 20 passes and one
                // step gives 120, while at 120 it fails.
                if (variation.percentage - 100 < 20) {
                    rationSeekBar.increment(1)
                }
            }

            rationMinus.subscribeToClicks(0L) {
                // Mirror bound: at 81 the check -19 > -20 passes and one step down gives 80, and
                // at 80 further presses do nothing.
                if (variation.percentage - 100 > -20) {
                    rationSeekBar.decrement(1)
                }
            }
        } else {
            rationPlus.subscribeToClicks(0L) {
                showNotEditableDialog()
            }
            rationMinus.subscribeToClicks(0L) {
                showNotEditableDialog()
            }
        }

        val animalCount = findViewById<View>(R.id.head_count)
        val animalCountViewHolder = BatchSettingsAdapter.BatchSettingViewHolder(animalCount)
        // Reuses the batch settings row for the head count; changes reach animalCountListener,
        // which updates the variation and the weights.
        animalCountViewHolder.bind(BatchSettingUiModel("tmp", variation.animalsNumber, SettingType.ANIMAL_COUNT), animalCountListener)

        // updateWeightViews also writes this button's enabled state, so whichever of the two runs
        // last decides whether saving is possible.
        loadGroupEditViewModel.loggedState.observeValue(this) { isEditButtonEnabled ->
            findViewById<AppCompatButton>(R.id.save_group).isEnabled = isEditButtonEnabled
        }

        val editButton = findViewById<AppCompatButton>(R.id.save_group)
        editButton.subscribeToClicks {
            // The result reuses the launch keys, so the caller reads the edited variation and ids
            // under the same names it wrote in createIntent.
            val resultIntent = Intent()
            resultIntent.putExtra("EXTRA_CURR_VARIATION", variation)
            groupNameId?.also {
                resultIntent.putExtra("GROUP_NAME_ID", groupNameId)
            }
            loadId?.also {
                resultIntent.putExtra("LOAD_ID", loadId!!)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    /**
     * Worked example: a 500 kg group of 10 animals gives 50 kg each. At percentage 110 that
     * becomes 55 kg, and with 12 animals the group weighs 660 kg. With 3000 kg in other groups and
     * a limit of 3500, the total of 3660 exceeds it, so saving is disabled and the weight shows in
     * the over-limit color.
     */
    private fun updateWeightViews() {
        val averageWeightPerAnimal = originalGroupWeight / originalAnimalsNumber
        val newAnimalWeight = (variation.percentage / 100f * averageWeightPerAnimal).toDouble()
        animalWeight = variation.animalsNumber * newAnimalWeight
        findViewById<VocabularyTextView>(R.id.textViewGroupWeight)
                .text = String.format(getString(R.string.weight_curr_value), animalWeight.formatDecimal())
        findViewById<VocabularyTextView>(R.id.textViewAnimalWeight)
                .text = String.format(getString(R.string.weigth_for_animal), newAnimalWeight.formatDecimal())
        // Shows the deviation from 100 percent, so a percentage of 110 reads "10%" and 85 reads
        // "-15%".
        findViewById<VocabularyTextView>(R.id.textViewRationFactor).text = "${variation.percentage - 100}%"
        // Saving is only allowed while all groups together stay within the ration weight limit
        findViewById<AppCompatButton>(R.id.save_group).isEnabled = otherGroupsWeight + animalWeight <= maxRationWeight

        // Same test as the enabled state above, so the weight is colored as over the limit exactly
        // when this call disabled saving.
        if (otherGroupsWeight + animalWeight > maxRationWeight){
            findViewById<VocabularyTextView>(R.id.textViewGroupWeight)
                .setTextColor(ContextCompat.getColor(this, R.color.weight_over_limit))
        } else {
            findViewById<VocabularyTextView>(R.id.textViewGroupWeight)
                .setTextColor(ContextCompat.getColor(this, R.color.weight_within_limit))
        }
    }

    /**
     * Seek bar values arrive as floats and are rounded to whole percentages, so 104.6 becomes 105,
     * before the weights are refreshed.
     */
    private val rationSeekBarListener = object : RationFactorSeekBar.ValueChangeListener {
        override fun onValueChanged(value: Float) {
            variation.percentage = value.roundToInt()
            updateWeightViews()
        }
    }

    /**
     * Receives head-count changes from the bound setting row; the setting type argument is
     * ignored.
     */
    private var animalCountListener = { _: SettingType, newAnimalsCount: Int ->
        variation.animalsNumber = newAnimalsCount
        updateWeightViews()
    }

    /**
     * Shown instead of editing when the group contains medicine; the confirm button and the close
     * icon both just dismiss it, leaving the variation unchanged.
     */
    private fun showNotEditableDialog() {
        val dialog: AlertDialogFragment = AlertDialogFragment.AlertBuilder()
            .setCancelable(true)
            .setTitle(VocabularyKey.key_alert_not_editable_title.key)
            .setMessage(VocabularyKey.key_alert_not_editable_message.key)
            .setFirstButtonLabel(VocabularyKey.key_confirm.key)
            .build()

        dialog.setListener(object : AlertDialogFragment.AlertListener {
            override fun onFirstButton() {
                dialog.dismiss()
            }

            override fun onCloseIcon() {
                super.onCloseIcon()
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "CustomDialog")
    }

    companion object IntentFactory {
        /**
         * Builds the launch intent. Every key written here must match the one onCreate reads, and
         * null ids are left out so that onCreate's containsKey checks skip them.
         */
        fun createIntent(
            context: Context,
            currVariation: Variation,
            originalGroupWeight: Float,
            groupNameId: String?,
            recipeName: String?,
            loadId: Long?,
            maxRationWeight: Int,
            originalAnimalsNumber: Int,
            otherGroupsWeight: Double,
            containsMedicine: Boolean
        ): Intent {
            val intent = Intent(context, LoadGroupEditActivity::class.java)
            intent.putExtra("EXTRA_CURR_VARIATION", currVariation)
            intent.putExtra("EXTRA_ORIGINAL_GROUP_WEIGHT", originalGroupWeight)
            intent.putExtra("EXTRA_MAX_RATION_WEIGHT", maxRationWeight)
            intent.putExtra("EXTRA_ORIGINAL_ANIMALS_NUMBER", originalAnimalsNumber)
            intent.putExtra("EXTRA_OTHER_GROUPS_WEIGHT", otherGroupsWeight)
            intent.putExtra("EXTRA_CONTAINS_MEDICINE", containsMedicine)
            groupNameId?.also {
                intent.putExtra("GROUP_NAME_ID", groupNameId)
            }
            recipeName?.also {
                intent.putExtra("RECIPE_NAME", recipeName)
            }
            loadId?.also {
                intent.putExtra("LOAD_ID", loadId)
            }
            return intent
        }
    }
}
