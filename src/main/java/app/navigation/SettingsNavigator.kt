package app.navigation

import android.app.Activity

/**
 * Launch the settings and about screens.
 */
interface SettingsNavigator {
    /**
     * Launch the settings screen.
     *
     * @param activity from where is launched.
     */
    fun launchSettings(activity: Activity)

    /**
     * Launch the About screen.
     *
     * @param activity from where is invoked.
     */
    fun launchAbout(activity: Activity)
}
