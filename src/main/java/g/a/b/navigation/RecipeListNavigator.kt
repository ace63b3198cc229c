/*
 * Implements the launcher by starting the recipe list for a result under request code 998, passing
 * the optional recipe id through to the intent.
 */
package g.a.b.navigation

import android.app.Activity
import com.android.feature.recipes.view.recipeList.RecipeListActivity

class RecipeListNavigator : RecipeListLauncher {
    override fun launchRecipeList(activity: Activity, recipeId: Long?) {
        activity.startActivityForResult(RecipeListActivity.createIntent(activity, recipeId), 998)
    }
}
