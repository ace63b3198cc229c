/*
 * Declares the injector for EditSettingsSendDataActivity, with a nested Builder serving as the
 * AndroidInjector.Factory creating it.
 */
package app.editsettings.inject;

import com.android.feature.editsettings.view.EditSettingsSendDataActivity;

import dagger.android.AndroidInjector;

public interface EditSettingsSendDataActivitySubcomponent extends AndroidInjector<EditSettingsSendDataActivity> {
    interface Builder extends AndroidInjector.Factory<EditSettingsSendDataActivity> {
    }
}
