/*
 * Declares a Dagger Android injector for LoadingActivity, whose nested Builder is its
 * AndroidInjector.Factory.
 */
package app.loadunload.subcomponent;

import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadingActivity;

import dagger.android.AndroidInjector;

public interface LoadingSubcomponent extends AndroidInjector<LoadingActivity> {
    interface Builder extends AndroidInjector.Factory<LoadingActivity> {}
}
