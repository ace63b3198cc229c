package app.di2;

import androidx.lifecycle.v;

import app.scale.viewmodel.DeviceListViewModel;

import h.a.d_2;
import h.a.h_2;

import l.a.a;

/**
 * Supplies a v by handing a DeviceListViewModel to the module's provider method.
 */
public final class ScaleViewModelFactory implements d_2<v> {
  private final AppModule module;

  private final a<DeviceListViewModel> scaleProvider;

  public ScaleViewModelFactory(AppModule module,
      a<DeviceListViewModel> scaleProvider) {
    this.module = module;
    this.scaleProvider = scaleProvider;
  }

  public static ScaleViewModelFactory create(AppModule module,
      a<DeviceListViewModel> scaleProvider) {
    return new ScaleViewModelFactory(module, scaleProvider);
  }

  public static v newInstance(AppModule instance,
      DeviceListViewModel deviceListViewModel) {
    // The module result goes through h_2.e before it is returned.
    return h_2.e(instance.provideCalibrationViewModel(deviceListViewModel));
  }

  @Override
  public v get() {
    return newInstance(module, scaleProvider.get());
  }
}
