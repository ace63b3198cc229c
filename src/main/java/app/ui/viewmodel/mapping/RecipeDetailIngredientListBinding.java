/*
 * Dagger-android injector contract for RecipeDetailIngredientListActivity; its nested Builder is
 * the AndroidInjector.Factory that creates the injector for an activity instance.
 */
package app.ui.viewmodel.mapping;

import com.android.feature.recipes.view.recipeDetailIngredient.RecipeDetailIngredientListActivity;

import dagger.android.AndroidInjector;

public interface RecipeDetailIngredientListBinding extends AndroidInjector<RecipeDetailIngredientListActivity> {

    public interface Builder extends AndroidInjector.Factory<RecipeDetailIngredientListActivity> {
    }
}
