/*
 * Opens the three settings editing screens from the given Activity, each through that screen's own
 * createIntent builder. The editor gets a SettingsListUiModel, the send screen gets the settings
 * list to send, and the retrieve screen gets nothing. Every method only starts an Activity and
 * keeps no state.
 */
package app.editsettings

import android.app.Activity
import app.editsettings.model.SettingUiModel
import app.editsettings.model.SettingsListUiModel
import com.android.feature.editsettings.view.EditSettingsActivity
import com.android.feature.editsettings.view.EditSettingsRetrieveDataActivity
import com.android.feature.editsettings.view.EditSettingsSendDataActivity

/**
 * Starts the settings editing screens.
 */
class EditSettingsNavigator {

    fun openEditSettings(activity: Activity, settingsListUiModel: SettingsListUiModel) {
        activity.startActivity(EditSettingsActivity.createIntent(activity, settingsListUiModel))
    }

    fun openRetrieveData(activity: Activity) {
        activity.startActivity(EditSettingsRetrieveDataActivity.createIntent(activity))
    }

    fun openSendData(activity: Activity, settings: List<SettingUiModel>) {
        activity.startActivity(EditSettingsSendDataActivity.createIntent(activity, settings))
    }
}
