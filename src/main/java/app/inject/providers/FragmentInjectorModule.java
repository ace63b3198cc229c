/*
 * Dagger Android injector for LoaderDialogFragment; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.inject.providers;

import app.ui.base.LoaderDialogFragment;

import dagger.android.AndroidInjector;

public interface FragmentInjectorModule extends AndroidInjector<LoaderDialogFragment> {

    interface Builder extends AndroidInjector.Factory<LoaderDialogFragment> {

    }
}
