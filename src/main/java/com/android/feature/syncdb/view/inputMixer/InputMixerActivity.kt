/*
 * Two presenters share the form: InputMixerPresenter saves and reloads the mixer,
 * UnityOfMeasurePresenter reloads the unit, and saving the unit also goes through
 * InputMixerPresenter. Text changes and unit checks all lead to updateNextButton. Next sends the
 * unit first, then the trimmed name and capacity, and only mixerState's success moves on to the
 * next step. mixerSaveState and unityOfMeasureState only fill the form.
 */
package com.android.feature.syncdb.view.inputMixer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProviders
import app.core.feature.syncdb.R
import app.navigation.DbSyncNavigator
import app.recap.model.InputMixerUiModel
import app.sync.presenter.InputMixerPresenter
import app.sync.presenter.UnityOfMeasure
import app.sync.presenter.UnityOfMeasurePresenter
import app.ui.util.showErrorSnackbar
import app.view.setOnTextChangeListener
import com.android.core.view.base.BaseActivity
import com.android.core.view.common.SynToolbar
import javax.inject.Inject
import observe.observe

/**
 * First DB-sync step: the mixer's name and capacity and the unit of measure. Next saves both and
 * opens the dry matter step (request 201); results 402/405 from there are passed on to the caller.
 */
class InputMixerActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, InputMixerActivity::class.java)
        }
    }

    /**
     * Both presenters come from the activity's ViewModel store, so they survive a configuration
     * change.
     */
    lateinit var inputMixerViewModel: InputMixerPresenter

    lateinit var unityOfMeasureViewModel: UnityOfMeasurePresenter

    @Inject
    lateinit var navigator: DbSyncNavigator

    /**
     * All four views are looked up on every read, so they are valid only after setContentView.
     */
    private val mixerName get() = findViewById<AppCompatEditText>(R.id.mixerName)
    private val mixerCapacity get() = findViewById<AppCompatEditText>(R.id.mixerCapacity)
    private val unitOfMeasure get() = findViewById<RadioGroup>(R.id.unitOfMeasure)
    private val nextButton get() = findViewById<AppCompatButton>(R.id.nextButton)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_mixer)

        inputMixerViewModel = ViewModelProviders.of(this, viewModelFactory).get(InputMixerPresenter::class.java)
        unityOfMeasureViewModel = ViewModelProviders.of(this, viewModelFactory).get(UnityOfMeasurePresenter::class.java)

        findViewById<SynToolbar>(R.id.synToolbar).let {
            it.showBackButton()
            it.setTitle(getString(R.string.inputMixerTitle))
            it.setListener(object : SynToolbar.ToolbarListener {
                override fun onBackClick() {
                    onBackPressed()
                }
            })
        }

        mixerName.setOnTextChangeListener { updateNextButton() }
        mixerCapacity.setOnTextChangeListener { updateNextButton() }
        // Registered before the loads start, so a restored unit check, which fires this RadioGroup
        // listener, also updates Next.
        unitOfMeasure.setOnCheckedChangeListener { _, _ -> updateNextButton() }

        nextButton.setOnClickListener {
            // One click starts both saves, unit first; only the mixer save's result is observed
            // here.
            inputMixerViewModel.saveUnityOfMeasure(selectedUnit())
            inputMixerViewModel.saveInputMixer(
                InputMixerUiModel(mixerName.text.toString().trim(), mixerCapacity.text.toString().trim())
            )
        }

        // The mixer and unit saved earlier in this session fill the form.
        observe(inputMixerViewModel.mixerSaveState, success = { mixer ->
            mixerName.setText(mixer.mixerName)
            mixerCapacity.setText(mixer.mixerCapacity)
        })
        observe(unityOfMeasureViewModel.unityOfMeasureState, success = { code ->
            when (code) {
                // A stored code that matches neither unit clears the group, which leaves Next
                // disabled.
                UnityOfMeasure.Primary.code -> unitOfMeasure.check(R.id.unitPrimary)
                UnityOfMeasure.Secondary.code -> unitOfMeasure.check(R.id.unitSecondary)
                else -> unitOfMeasure.clearCheck()
            }
        })
        // The saved mixer comes back once it is stored: then on to the dry matter step.
        observe(inputMixerViewModel.mixerState,
            success = { navigator.openDryMatter(this) },
            failure = { showErrorSnackbar(it) },
            loading = { setLoaderState(it) }
        )

        inputMixerViewModel.loadInputMixer()
        unityOfMeasureViewModel.loadUnityOfMeasure()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results 402 and 405 from the later steps close this step too, back to the caller.
        if (requestCode == 201 && (resultCode == 402 || resultCode == 405)) {
            setResult(resultCode)
            finish()
        }
    }

    /**
     * Maps the checked radio id to a unit; with nothing checked the id is -1, which gives
     * Undefined.
     */
    private fun selectedUnit(): UnityOfMeasure = when (unitOfMeasure.checkedRadioButtonId) {
        R.id.unitPrimary -> UnityOfMeasure.Primary
        R.id.unitSecondary -> UnityOfMeasure.Secondary
        else -> UnityOfMeasure.Undefined
    }

    // Next needs a name, a capacity and a unit.
    private fun updateNextButton() {
        // For example, name "A" with capacity "   " gives a disabled Next, because isNullOrBlank
        // treats whitespace as empty; this matches the trim applied on save.
        nextButton.isEnabled = !mixerName.text.isNullOrBlank() && !mixerCapacity.text.isNullOrBlank()
                && selectedUnit() != UnityOfMeasure.Undefined
    }
}
