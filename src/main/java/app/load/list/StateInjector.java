/*
 * Writes dependencies straight into LoadFragment fields: one method sets helper to an
 * ActivityLauncher, and the other sets recipeNavigator to a RecipeListLauncher; neither touches
 * anything else.
 */
package app.load.list;

import g.a.b.navigation.RecipeListLauncher;
import app.resources.ActivityLauncher;

public final class StateInjector {
    public static void injectHelper(LoadFragment loadFragment, ActivityLauncher activityLauncher) {
        loadFragment.helper = activityLauncher;
    }

    public static void injectRecipeNavigator(LoadFragment loadFragment, RecipeListLauncher recipeListLauncher) {
        loadFragment.recipeNavigator = recipeListLauncher;
    }
}
