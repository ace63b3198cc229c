/*
 * Declares the AndroidInjector for PairingSuccessActivity; the nested Builder is its
 * AndroidInjector.Factory.
 */
package app.di2;

import com.android.feature.scaleconnection.view.pairingSuccess.PairingSuccessActivity;

import dagger.android.AndroidInjector;

public interface PairingSuccessInjector extends AndroidInjector<PairingSuccessActivity> {

  interface Builder extends AndroidInjector.Factory<PairingSuccessActivity> {
  }
}
