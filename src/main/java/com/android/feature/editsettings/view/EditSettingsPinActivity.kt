/*
 * Asks for a PIN and, once the view model accepts it, opens data retrieval and closes itself.
 * Pressing done on pin_wrap sends its text to checkPin and hides the keyboard; the answer arrives
 * through the getPinResult stream observed in onCreate. A false result or a stream error reveals a
 * retry button that reopens the PIN screen through the injected navigator and finishes this
 * instance.
 */
package com.android.feature.editsettings.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import app.editsettings.EditSettingsNavigator
import app.editsettings.R
import app.editsettings.viewmodel.PinViewModel
import app.navigation.PinNavigator
import app.view.EditTextListeners
import app.view.KeyboardUtils
import app.view.subscribeToClicks
import com.android.core.view.base.BaseActivity
import com.android.core.view.common.SynToolbar
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_edit_settings_pin.*
import observe.observe

class EditSettingsPinActivity : BaseActivity() {

    @Inject lateinit var editSettingsNavigator: PinNavigator
    private val settingsRepository: EditSettingsNavigator by lazy {
        EditSettingsNavigator()
    }
    private val viewModel: PinViewModel by lazy {
        ViewModelProviders.of(
            this,
            viewModelFactory
        )[PinViewModel::class.java]
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, EditSettingsPinActivity::class.java)
        }

        private fun moveCursorToEnd(
            activity: EditSettingsPinActivity,
            view: View,
            focused: Boolean
        ) {
            if (focused) {
                // Places the cursor after the last character when the field gains focus, so text
                // 1234 gives position 4, and null text gives 0.
                activity.pin_wrap.setSelection(activity.pin_wrap.text?.length ?: 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_settings_pin)

        findViewById<SynToolbar>(R.id.synToolbar).apply {
            title = getString(R.string.settings_toolbar_title)
            setListener(object : SynToolbar.ToolbarListener  {
                override fun onBackClick() {
                    super.onBackClick()
                    // Runs the back handling, then finishes explicitly.
                    onBackPressed()
                    finish()
                }
            })
        }

        // True leaves for data retrieval; false is handled like a stream error, both showing the
        // retry views.
        observe(this, viewModel.getPinResult(), { result ->
            if (result) {
                settingsRepository.openRetrieveData(this)
                finish()
            } else {
                retry_layout.visibility = View.VISIBLE
                btn_retry.visibility = View.VISIBLE
            }
        }, {
            retry_layout.visibility = View.VISIBLE
            btn_retry.visibility = View.VISIBLE
        })

        btn_retry.subscribeToClicks {
            // Restarts the PIN flow through the navigator rather than clearing the field, then
            // closes this instance.
            editSettingsNavigator.openPinSettings(this)
            finish()
        }

        EditTextListeners.setOnDoneListener(this.pin_wrap) {
            viewModel.checkPin(pin_wrap.text.toString())
            KeyboardUtils.hideKeyboard(this)
        }

        // Defers to moveCursorToEnd, so gaining focus puts the cursor after any existing input.
        pin_wrap.setOnFocusChangeListener { view, b -> moveCursorToEnd(this, view, b) }
    }
}
