package app.loadunload.subcomponent;

import com.android.feature.loadunload.view.loadGroups.editGroupVariation.LoadGroupEditActivity;

import dagger.android.AndroidInjector;

/**
 * Injector for LoadGroupEditActivity. The nested Builder is the factory for this subcomponent.
 */
public interface LoadGroupEditSubcomponent extends AndroidInjector<LoadGroupEditActivity> {
    interface Builder extends AndroidInjector.Factory<LoadGroupEditActivity> {}
}
