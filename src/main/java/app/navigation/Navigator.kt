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

    /**
     * Opens Home as the only screen of the task.
     * @param loadSaved shows the "load saved" dialog on arrival.
     * @param autoConnect lets Home reconnect to the stored scale.
     * @param pagerPosition tab to show: 0 scale control, 1 loads.
     */
    fun openHome(activity: Activity, loadSaved: Boolean = false, autoConnect: Boolean = true,
                 pagerPosition: Int = 0)

    fun openLoadCell(activity: Activity)

    /**
     * Back to Home (scale control tab) after a screen that left the main flow.
     */
    fun openMain(activity: Activity, autoConnect: Boolean = true, loadSaved: Boolean = false) =
        openHome(activity, loadSaved, autoConnect)

    /**
     * Home after a load was saved or closed, on the loads tab.
     */
    fun openLoadSummary(activity: Activity, autoConnect: Boolean, loadSaved: Boolean) =
        openHome(activity, loadSaved, autoConnect, 1)

    /**
     * Home after unloading, on the loads tab.
     */
    fun openNextScreen(activity: Activity, autoConnect: Boolean, loadSaved: Boolean) =
        openHome(activity, loadSaved, autoConnect, 1)

    fun goToLogIn(activity: Activity, autoConnect: Boolean, loadSaved: Boolean, pagerPosition: Int) =
        openHome(activity, loadSaved, autoConnect, pagerPosition)

    /**
     * Home with a fresh task; with retainTabStack the loads tab stays selected.
     */
    fun navigate(activity: Activity, allowBack: Boolean, retainTabStack: Boolean) =
        openHome(activity, pagerPosition = if (retainTabStack) 1 else 0)

    fun navigateBack(activity: Activity, autoConnect: Boolean, loadSaved: Boolean) =
        openHome(activity, loadSaved, autoConnect, 1)

    /**
     * Leaves a flow for Home; autoConnect false keeps Home from reconnecting.
     */
    fun quit(activity: Activity, autoConnect: Boolean) = openHome(activity, false, autoConnect)

    /**
     * A scale added from Home's settings: the success screen closes back to where it started.
     */
    fun continueAddition(activity: Activity) = activity.finish()

    /**
     * Back to the settings editor, with the settings read again from the scale.
     */
    fun openEditSettings(activity: Activity)
}
