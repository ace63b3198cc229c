/*
 * Declares a Dagger Android injector for BatchsettingsListActivity, with a nested Builder that
 * serves as its AndroidInjector.Factory.
 */
package app.loadunload.subcomponent;

import com.android.feature.loadunload.view.batchsettings.BatchsettingsListActivity;

import dagger.android.AndroidInjector;

public interface BatchsettingsListSubcomponent extends AndroidInjector<BatchsettingsListActivity> {
    interface Builder extends AndroidInjector.Factory<BatchsettingsListActivity> {}
}
