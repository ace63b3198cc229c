/*
 * Declares the AndroidInjector for ConnectingScaleActivity; the nested Builder is the
 * AndroidInjector.Factory that creates it.
 */
package app.di2;

import com.android.feature.scaleconnection.view.connectingScale.ConnectingScaleActivity;

import dagger.android.AndroidInjector;

public interface ConnectingScaleInjector extends AndroidInjector<ConnectingScaleActivity> {

  interface Builder extends AndroidInjector.Factory<ConnectingScaleActivity> {
  }
}
