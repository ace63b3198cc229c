/*
 * Declares the AndroidInjector for OnClearFromRecent, with a nested Builder acting as its factory.
 */
package app.di2;

import com.android.feature.scaleconnection.service.OnClearFromRecent;

import dagger.android.AndroidInjector;

public interface OnClearFromRecentInjector extends AndroidInjector<OnClearFromRecent> {

  interface Builder extends AndroidInjector.Factory<OnClearFromRecent> {
  }
}
