/*
 * Opens the recipe list from an activity, optionally for one recipe id.
 */
package g.a.b.navigation

import android.app.Activity

interface RecipeListLauncher {
    fun launchRecipeList(activity: Activity, recipeId: Long? = null)
}
