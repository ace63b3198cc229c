/*
 * Declares the AndroidInjector for PairingDeviceListActivity; the nested Builder is the
 * AndroidInjector.Factory that creates it.
 */
package app.di2;

import com.android.feature.scaleconnection.view.pairingDeviceList.PairingDeviceListActivity;

import dagger.android.AndroidInjector;

public interface PairingDeviceListInjector extends AndroidInjector<PairingDeviceListActivity> {

  interface Builder extends AndroidInjector.Factory<PairingDeviceListActivity> {
  }
}
