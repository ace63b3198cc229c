/*
 * Declares the injector for LoadCellActivity, with a nested Builder serving as its
 * AndroidInjector.Factory.
 */
package app.loadcell.inject;

import com.android.feature.loadcell.view.loadcell.LoadCellActivity;

import dagger.android.AndroidInjector;

public interface LoadCellActivitySubcomponent extends AndroidInjector<LoadCellActivity> {
    interface Builder extends AndroidInjector.Factory<LoadCellActivity> {
    }
}
