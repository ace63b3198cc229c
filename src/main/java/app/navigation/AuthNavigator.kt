package app.navigation

import android.app.Activity

/**
 * Receives the lifecycle callbacks of the activity that starts the navigation flow.
 */
interface AuthNavigator {

    /**
     * Mirrors the Activity callbacks of the same names. Only create, start and stop are forwarded.
     */
    fun onCreate(activity: Activity)

    fun onStart(activity: Activity)

    fun onStop(activity: Activity)
}
