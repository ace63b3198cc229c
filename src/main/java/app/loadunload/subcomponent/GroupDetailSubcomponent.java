/*
 * Dagger Android injector for LoadFragment, whose nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.loadunload.subcomponent;

import app.load.list.LoadFragment;

import dagger.android.AndroidInjector;

public interface GroupDetailSubcomponent extends AndroidInjector<LoadFragment> {
    interface Builder extends AndroidInjector.Factory<LoadFragment> {}
}
