package app.navigation

import android.app.Activity

/**
 * Receives the lifecycle callbacks of an activity.
 */
interface DbSyncNavigator {

    /**
     * Mirrors the Activity callbacks of the same names. Stop is not part of this contract.
     */
    fun onCreate(activity: Activity)

    fun onStart(activity: Activity)

    fun onResume(activity: Activity)

    fun onPause(activity: Activity)

    fun onDestroy(activity: Activity)
}
