package app.navigation

import android.app.Activity

/**
 * Receives the lifecycle callbacks of an activity.
 */
interface DbSyncNavigator {

    /**
     * Mirrors the Activity callbacks of the same names. Stop is not part of this contract.
     */
    fun onCreate(activity: Activity) {}

    fun onStart(activity: Activity) {}

    fun onResume(activity: Activity) {}

    fun onPause(activity: Activity) {}

    fun onDestroy(activity: Activity) {}

    /**
     * The DB-sync wizard's steps, in order.
     */
    fun openInputMixer(activity: Activity)

    fun openDryMatter(activity: Activity)

    fun openDefaultRation(activity: Activity)

    fun openRecap(activity: Activity)

    fun openDataUploaded(activity: Activity)

    /**
     * Starts the DB-sync wizard at its first step.
     */
    fun openDbSync(activity: Activity) = openInputMixer(activity)

    /**
     * From dry matter on to the default (draft) rations step.
     */
    fun openDraft(activity: Activity) = openDefaultRation(activity)

    /**
     * From dry matter on to the recap, where the rations are worked out and uploaded.
     */
    fun openRationCalculator(activity: Activity) = openRecap(activity)
}
