package com.talrivex.tapfeed.ui

import android.app.Activity
import android.content.Intent
import app.feature.common.navigation.Navigator
import com.android.feature.loadcell.view.loadcell.LoadCellActivity
import com.talrivex.tapfeed.ui.view.home.HomeActivity

open class AppNavigator : Navigator {
    override fun openHome(activity: Activity, loadSaved: Boolean,
                          autoConnect: Boolean, pagerPosition: Int) {
        // CLEAR_TASK together with NEW_TASK ends every activity in the task, so Home becomes the
        // only screen and back does not return.
        HomeActivity.newIntent(activity, loadSaved, autoConnect, pagerPosition)
                .apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK }
                .also { activity.startActivity(it) }
    }

    override fun openLoadCell(activity: Activity) {
        activity.startActivity(LoadCellActivity.newIntent(activity))
    }
}
