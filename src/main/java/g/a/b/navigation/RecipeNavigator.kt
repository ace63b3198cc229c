/*
 * Starts the recipe screens from a given activity. The group list, ingredient list and sort
 * screens are started for a result, so their outcome returns to the caller's onActivityResult. The
 * group list always uses request code 998, while the other two take the caller's code. The recipe
 * detail screen is started without a result.
 */
package g.a.b.navigation

import android.app.Activity
import app.ui.model.RecipeWithIngredientsUiModel
import com.android.feature.recipes.view.groupListForLoad.GroupListForLoadActivity
import com.android.feature.recipes.view.ingredientList.IngredientListActivity
import com.android.feature.recipes.view.recipeDetailIngredient.RecipeDetailIngredientListActivity
import com.android.feature.recipes.view.sortIngredient.SortIngredientListActivity
import app.entity.LoadEntity
import java.util.ArrayList

class RecipeNavigator {
    fun launchGroupList(activity: Activity, load: LoadEntity, newMode: Boolean) {
        activity.startActivityForResult(GroupListForLoadActivity.createIntent(activity, load, newMode), 998)
    }

    /**
     * Both the recipe and the ingredient ids may be null; they go to the intent factory as given.
     */
    fun launchIngredientList(activity: Activity, recipe: RecipeWithIngredientsUiModel?, ingredients: ArrayList<Long>?, requestCode: Int) {
        activity.startActivityForResult(IngredientListActivity.createIntent(activity, recipe, ingredients), requestCode)
    }

    fun launchRecipeDetailIngredients(activity: Activity, recipeId: Long? = null) {
        activity.startActivity(RecipeDetailIngredientListActivity.newIntent(activity, recipeId))
    }

    fun launchSortIngredients(activity: Activity, recipe: RecipeWithIngredientsUiModel, requestCode: Int) {
        activity.startActivityForResult(SortIngredientListActivity.newIntent(activity, recipe), requestCode)
    }
}
