/*
 * Declares the AndroidInjector for EnableBluetoothActivity; the nested Builder is the
 * AndroidInjector.Factory that creates it.
 */
package app.di2;

import com.android.feature.scaleconnection.view.enableBluetooth.EnableBluetoothActivity;

import dagger.android.AndroidInjector;

public interface EnableBluetoothInjector extends AndroidInjector<EnableBluetoothActivity> {

  interface Builder extends AndroidInjector.Factory<EnableBluetoothActivity> {
  }
}
