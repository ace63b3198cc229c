/*
 * Declares the injector for SettingDetailFragment, with a nested Builder that serves as its
 * AndroidInjector.Factory.
 */
package app.editsettings.inject;

import com.android.feature.editsettings.view.SettingDetailFragment;

import dagger.android.AndroidInjector;

public interface EditSettingsFragmentSubcomponent extends AndroidInjector<SettingDetailFragment> {
    interface Builder extends AndroidInjector.Factory<SettingDetailFragment> {
    }
}
