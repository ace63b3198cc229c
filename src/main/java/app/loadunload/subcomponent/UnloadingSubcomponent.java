/*
 * Declares a Dagger Android injector for UnloadingActivity, with a nested Builder as its
 * AndroidInjector.Factory.
 */
package app.loadunload.subcomponent;

import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadingActivity;

import dagger.android.AndroidInjector;

public interface UnloadingSubcomponent extends AndroidInjector<UnloadingActivity> {
    interface Builder extends AndroidInjector.Factory<UnloadingActivity> {}
}
