/*
 * Declares a Dagger Android injector for LoadDetailListActivity, whose nested Builder is its
 * AndroidInjector.Factory.
 */
package app.loadunload.subcomponent;

import com.android.feature.loadunload.view.loadDetail.LoadDetailListActivity;

import dagger.android.AndroidInjector;

public interface LoadDetailSubcomponent extends AndroidInjector<LoadDetailListActivity> {
    interface Builder extends AndroidInjector.Factory<LoadDetailListActivity> {}
}
