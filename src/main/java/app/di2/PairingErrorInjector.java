/*
 * Declares the AndroidInjector for PairingErrorActivity; the nested Builder is its
 * AndroidInjector.Factory.
 */
package app.di2;

import com.android.feature.scaleconnection.view.pairingError.PairingErrorActivity;

import dagger.android.AndroidInjector;

public interface PairingErrorInjector extends AndroidInjector<PairingErrorActivity> {

  interface Builder extends AndroidInjector.Factory<PairingErrorActivity> {
  }
}
