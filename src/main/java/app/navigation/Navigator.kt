package app.navigation

import android.app.Activity

/**
 * With the defaults, launchHome is an entry launch with no up/back and deviceInfo 0.
 */
interface Navigator {
    /**
     * Launch a splash screen.
     * @param activity from where is launched the splash screen.
     */
    fun launchSplash(activity: Activity)

    /**
     * Launch the Home screen.
     *
     * @param activity from where is invoked.
     */
    fun launchHome(
        activity: Activity, isEntry: Boolean = true,
        upOrBack: Boolean = false,
        deviceInfo: Int = 0
    )
}
