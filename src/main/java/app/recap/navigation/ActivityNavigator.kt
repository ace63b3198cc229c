/*
 * Implements DbSyncNavigator by launching each screen of the sync flow from the given Activity.
 * Screens opened with startActivityForResult report back to the calling activity's
 * onActivityResult under request codes 101, 201, 301 and 401, so these codes must match what the
 * caller checks. openRationCalculator reuses the default-ration launch, and openDraft reuses the
 * recap launch.
 */
package app.recap.navigation

import android.app.Activity
import com.android.feature.syncdb.view.dataUploaded.DataUploadedActivity
import com.android.feature.syncdb.view.defaultRation.DefaultRationActivity
import com.android.feature.syncdb.view.dryMatter.DryMatterActivity
import com.android.feature.syncdb.view.inputMixer.InputMixerActivity
import com.android.feature.syncdb.view.recap.RecapActivity
import app.navigation.DbSyncNavigator

class ActivityNavigator : DbSyncNavigator {

    override fun openInputMixer(activity: Activity) {
        activity.startActivityForResult(InputMixerActivity.newIntent(activity), 101)
    }

    override fun openDryMatter(activity: Activity) {
        activity.startActivityForResult(DryMatterActivity.newIntent(activity), 201)
    }

    override fun openDefaultRation(activity: Activity) {
        activity.startActivityForResult(
            DefaultRationActivity.newIntent(activity),
            301
        )
    }

    override fun openRecap(activity: Activity) {
        activity.startActivityForResult(RecapActivity.newIntent(activity), 401)
    }

    override fun openDataUploaded(activity: Activity) {
        // Started without a request code, so the caller receives no result from this screen.
        activity.startActivity(DataUploadedActivity.newIntent(activity))
    }

    /**
     * From dry matter: with every group's ration settled there is nothing to choose, so the draft
     * is the recap; otherwise the default rations are chosen first.
     */
    override fun openDraft(activity: Activity) = openRecap(activity)

    override fun openRationCalculator(activity: Activity) = openDefaultRation(activity)

}
