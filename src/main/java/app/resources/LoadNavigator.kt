/*
 * Starts the loading, unloading, report, group edit, load detail and reorder screens, each built
 * through the target activity's createIntent factory. Every method except openLoadReport uses
 * startActivityForResult with a fixed request code, so the caller's result handler must match on
 * that code. Code 998 is shared by loading, unloading and the detail list, so the code alone does
 * not tell which screen returned. Both group edit paths share 123, and reordering uses 321. The
 * class keeps no state, so one instance can serve any caller in any order.
 */
package app.resources

import android.app.Activity
import androidx.fragment.app.Fragment
import app.inject.markers.IngredientInRecipeUiModel as Ingredient
import loadunload.uimodel.GroupLoadUiModel
import com.android.feature.loadunload.view.loadDetail.LoadDetailListActivity
import com.android.feature.loadunload.view.loadGroups.editGroupVariation.LoadGroupEditActivity
import com.android.feature.loadunload.view.loadGroups.editGroupVariation.Variation
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadGroupEntity
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadingActivity
import com.android.feature.loadunload.view.loadGroups.report.LoadReportActivity
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadingActivity
import com.android.feature.loadunload.view.reorderLoad.ReorderLoadListActivity

class LoadNavigator {

    /**
     * Both group entities go to the loading screen, and isUnloading defaults to false when the
     * caller omits it.
     */
    fun openLoading(
        activity: Activity,
        loadWizardEntity: LoadGroupEntity,
        unloadWizardEntity: UnloadGroup,
        isUnloading: Boolean = false
    ) {

        activity.startActivityForResult(
            LoadingActivity.createIntent(
                activity,
                loadWizardEntity,
                unloadWizardEntity,
                isUnloading
            ), 998
        )
    }

    /**
     * Mirrors openLoading for the unloading screen; isLoading defaults to false.
     */
    fun openUnloading(
        activity: Activity,
        loadWizardEntity: LoadGroupEntity,
        unloadWizardEntity: UnloadGroup,
        isLoading: Boolean = false
    ) {

        activity.startActivityForResult(
            UnloadingActivity.createIntent(
                activity,
                loadWizardEntity,
                unloadWizardEntity,
                isLoading
            ), 998
        )
    }

    fun openLoadReport(
        activity: Activity,
        loadWizardEntity: LoadGroupEntity,
        unloadWizardEntity: UnloadGroup,
        isFinal: Boolean = false
    ) {

        // Started without a request code, so the caller gets no result callback when the report
        // closes.
        activity.startActivity(
            LoadReportActivity.createIntent(
                activity,
                loadWizardEntity,
                unloadWizardEntity,
                isFinal
            )
        )
    }

    /**
     * All ten values are passed positionally to LoadGroupEditActivity.createIntent. After weight
     * they go in the order name, loadType, loadId, maxRationWeight, originalAnimalsNumber,
     * otherGroupsWeight, containsMedicine, so reordering parameters here changes what the edit
     * screen receives.
     */
    fun openLoadGroupEdit(
        activity: Activity,
        currVariation: Variation, weight: Float, name: String?, loadType: String?, loadId: Long?, maxRationWeight: Int, originalAnimalsNumber: Int, otherGroupsWeight: Double, containsMedicine: Boolean
    ) {
        activity.startActivityForResult(
            LoadGroupEditActivity.createIntent(activity, currVariation, weight, name, loadType, loadId, maxRationWeight, originalAnimalsNumber, otherGroupsWeight, containsMedicine),
            123
        )
    }

    /**
     * Started through the fragment rather than its activity, so the result is sent to the
     * fragment's own onActivityResult under request code 123.
     */
    fun openLoadGroupEditFromFragment(
        fragment: Fragment,
        currVariation: Variation, weight: Float, name: String?, description: String?, id: Long?, sorting: Int, maxRationWeight: Int, originalWeight: Double, editable: Boolean
    ) {
        // Only launches while the fragment is attached to an activity
        fragment.activity?.let {
            fragment.startActivityForResult(
                LoadGroupEditActivity.createIntent(
                    it,
                    currVariation,
                    weight,
                    name,
                    description,
                    id,
                    sorting,
                    maxRationWeight,
                    originalWeight,
                    editable
                ), 123
            )
        }
    }

    fun openLoadDetailList(
        activity: Activity,
        loadTotalIndex: Long?
    ) {

        // A null loadTotalIndex is forwarded unchanged to the detail screen's intent.
        activity.startActivityForResult(LoadDetailListActivity.createIntent(
            activity,
            loadTotalIndex
        ), 998)
    }

    fun openReorderLoadList(
        activity: Activity,
        ingredients: ArrayList<Ingredient>,
        groups: ArrayList<GroupLoadUiModel>
    ) {

        // Both lists are ArrayLists, matching ReorderLoadListActivity.createIntent. Request code
        // 321 is used only by this method.
        activity.startActivityForResult(ReorderLoadListActivity.createIntent(
            activity,
            ingredients,
            groups
        ), 321)
    }
}
