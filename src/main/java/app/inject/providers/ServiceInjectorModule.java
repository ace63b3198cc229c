/*
 * Dagger Android injector for DismissDialogFragment, whose nested Builder is the
 * AndroidInjector.Factory for that type.
 */
package app.inject.providers;

import com.android.core.view.base.DismissDialogFragment;

import dagger.android.AndroidInjector;

public interface ServiceInjectorModule extends AndroidInjector<DismissDialogFragment> {

    interface Builder extends AndroidInjector.Factory<DismissDialogFragment> {

    }
}
