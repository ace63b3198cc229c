/*
 * Dagger-android injector contract for IngredientListActivity; the nested Builder is the factory
 * type that creates it.
 */
package app.ui.viewmodel.mapping;

import com.android.feature.recipes.view.ingredientList.IngredientListActivity;

import dagger.android.AndroidInjector;

public interface IngredientListBinding extends AndroidInjector<IngredientListActivity> {

    public interface Builder extends AndroidInjector.Factory<IngredientListActivity> {
    }
}
