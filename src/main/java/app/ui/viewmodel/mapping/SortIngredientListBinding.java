/*
 * Dagger-android injector contract for SortIngredientListActivity; its nested Builder is the
 * AndroidInjector.Factory that creates the injector.
 */
package app.ui.viewmodel.mapping;

import com.android.feature.recipes.view.sortIngredient.SortIngredientListActivity;

import dagger.android.AndroidInjector;

public interface SortIngredientListBinding extends AndroidInjector<SortIngredientListActivity> {

    public interface Builder extends AndroidInjector.Factory<SortIngredientListActivity> {
    }
}
