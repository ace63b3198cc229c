/*
 * Dagger Android injector for AlertDialogFragment, with a nested Builder acting as that injector's
 * factory type.
 */
package app.inject.providers;

import com.android.core.view.base.AlertDialogFragment;

import dagger.android.AndroidInjector;

public interface ActivityInjectorModule extends AndroidInjector<AlertDialogFragment> {

    interface Builder extends AndroidInjector.Factory<AlertDialogFragment> {

    }
}
