/*
 * Declares a Dagger Android injector for ReorderLoadListActivity, with a nested Builder as its
 * AndroidInjector.Factory.
 */
package app.loadunload.subcomponent;

import com.android.feature.loadunload.view.reorderLoad.ReorderLoadListActivity;

import dagger.android.AndroidInjector;

public interface ReorderLoadListSubcomponent extends AndroidInjector<ReorderLoadListActivity> {
    interface Builder extends AndroidInjector.Factory<ReorderLoadListActivity> {}
}
