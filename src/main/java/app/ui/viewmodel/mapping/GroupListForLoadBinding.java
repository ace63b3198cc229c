/*
 * Dagger-android injector contract for GroupListForLoadActivity; its nested Builder is the factory
 * that creates the injector for an activity instance.
 */
package app.ui.viewmodel.mapping;

import com.android.feature.recipes.view.groupListForLoad.GroupListForLoadActivity;

import dagger.android.AndroidInjector;

public interface GroupListForLoadBinding extends AndroidInjector<GroupListForLoadActivity> {

    public interface Builder extends AndroidInjector.Factory<GroupListForLoadActivity> {
    }
}
