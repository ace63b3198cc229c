/*
 * Declares the injector for EditSettingsPinActivity, with a nested Builder that serves as its
 * AndroidInjector.Factory.
 */
package app.editsettings.inject;

import com.android.feature.editsettings.view.EditSettingsPinActivity;

import dagger.android.AndroidInjector;

public interface EditSettingsPinActivitySubcomponent extends AndroidInjector<EditSettingsPinActivity> {
    interface Builder extends AndroidInjector.Factory<EditSettingsPinActivity> {
    }
}
