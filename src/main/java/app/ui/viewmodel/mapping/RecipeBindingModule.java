/*
 * Dagger-android injector contract for EditGroupFragment, with a nested Builder acting as its
 * factory.
 */
package app.ui.viewmodel.mapping;

import app.group.ui.EditGroupFragment;

import dagger.android.AndroidInjector;

public interface RecipeBindingModule extends AndroidInjector<EditGroupFragment> {

    public interface Builder extends AndroidInjector.Factory<EditGroupFragment> {
    }
}
