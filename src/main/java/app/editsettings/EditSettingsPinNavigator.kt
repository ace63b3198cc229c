/*
 * Implements PinNavigator by starting EditSettingsPinActivity from the given Activity, using the
 * intent its createIntent builds.
 */
package app.editsettings

import android.app.Activity
import app.navigation.PinNavigator
import com.android.feature.editsettings.view.EditSettingsPinActivity

/**
 * Starts the PIN screen that guards settings editing.
 */
class EditSettingsPinNavigator : PinNavigator {

    override fun openPin(activity: Activity) {
        activity.startActivity(EditSettingsPinActivity.createIntent(activity))
    }
}
