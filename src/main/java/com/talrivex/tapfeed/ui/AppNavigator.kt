/*
 * Implements app navigation by starting the Home, load cell, splash and edit settings screens from
 * a given activity. Scale connection navigation is delegated to one PairingNavigator, created
 * along with each AppNavigator. launchHome passes through to openHome.
 */
package com.talrivex.tapfeed.ui

import android.app.Activity
import android.content.Intent
import app.editsettings.EditSettingsNavigator
import app.navigation.Navigator
import app.navigation.ScaleConnectionNavigator
import app.resources.theme.PairingNavigator
import com.android.feature.loadcell.view.loadcell.LoadCellActivity
import com.talrivex.tapfeed.ui.view.home.HomeActivity
import com.talrivex.tapfeed.ui.view.splash.SplashActivity

open class AppNavigator : Navigator, ScaleConnectionNavigator by PairingNavigator() {
    override fun openHome(activity: Activity, loadSaved: Boolean,
                          autoConnect: Boolean, pagerPosition: Int) {
        // CLEAR_TASK with NEW_TASK empties the current task, so Home becomes its only activity and
        // back leaves the app.
        HomeActivity.newIntent(activity, autoConnect, loadSaved, pagerPosition)
                .apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK }
                .also { activity.startActivity(it) }
    }

    override fun openLoadCell(activity: Activity) {
        activity.startActivity(LoadCellActivity.createIntent(activity))
    }

    override fun launchSplash(activity: Activity) {
        // Uses the same flags as Home, so the splash screen restarts the task.
        activity.startActivity(Intent(activity, SplashActivity::class.java)
                .apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK })
    }

    /**
     * isEntry is a normal arrival (Home may reconnect to the scale); false leaves a flow without
     * connecting. deviceInfo is the tab to show.
     */
    override fun launchHome(activity: Activity, isEntry: Boolean, upOrBack: Boolean, deviceInfo: Int) {
        // Saved data is never loaded on this path. For example, launchHome(a, true, false, 2)
        // becomes openHome(a, false, true, 2), with autoConnect true and tab 2.
        openHome(activity, false, isEntry, deviceInfo)
    }

    override fun openEditSettings(activity: Activity) {
        // A new EditSettingsNavigator is created on each call, and it opens its retrieve data
        // screen.
        EditSettingsNavigator().openRetrieveData(activity)
    }
}
