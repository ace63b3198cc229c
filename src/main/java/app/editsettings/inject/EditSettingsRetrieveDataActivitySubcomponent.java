/*
 * Declares the injector for EditSettingsRetrieveDataActivity, with a nested Builder that serves as
 * the AndroidInjector.Factory creating it.
 */
package app.editsettings.inject;

import com.android.feature.editsettings.view.EditSettingsRetrieveDataActivity;

import dagger.android.AndroidInjector;

public interface EditSettingsRetrieveDataActivitySubcomponent extends AndroidInjector<EditSettingsRetrieveDataActivity> {
    interface Builder extends AndroidInjector.Factory<EditSettingsRetrieveDataActivity> {
    }
}
