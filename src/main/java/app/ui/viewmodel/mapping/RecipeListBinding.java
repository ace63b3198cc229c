/*
 * Dagger-android injector contract for RecipeListActivity; its nested Builder is the factory that
 * creates it.
 */
package app.ui.viewmodel.mapping;

import com.android.feature.recipes.view.recipeList.RecipeListActivity;

import dagger.android.AndroidInjector;

public interface RecipeListBinding extends AndroidInjector<RecipeListActivity> {

    public interface Builder extends AndroidInjector.Factory<RecipeListActivity> {
    }
}
