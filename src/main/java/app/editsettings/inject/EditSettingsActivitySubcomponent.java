/*
 * Declares the injector for EditSettingsActivity, with a nested Builder that serves as the
 * AndroidInjector.Factory creating it.
 */
package app.editsettings.inject;

import com.android.feature.editsettings.view.EditSettingsActivity;

import dagger.android.AndroidInjector;

public interface EditSettingsActivitySubcomponent extends AndroidInjector<EditSettingsActivity> {
    interface Builder extends AndroidInjector.Factory<EditSettingsActivity> {
    }
}
