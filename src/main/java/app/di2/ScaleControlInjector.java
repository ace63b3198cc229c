/*
 * Declares the AndroidInjector for ScaleControlFragment, with a nested Builder acting as its
 * factory.
 */
package app.di2;

import com.talrivex.tapfeed.ui.scalecontrol.ScaleControlFragment;

import dagger.android.AndroidInjector;

public interface ScaleControlInjector extends AndroidInjector<ScaleControlFragment> {

  interface Builder extends AndroidInjector.Factory<ScaleControlFragment> {
  }
}
