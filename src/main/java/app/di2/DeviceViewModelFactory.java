package app.di2;

import androidx.lifecycle.v;

import app.scale.viewmodel.ScaleConnectionViewModel;

import h.a.d_2;
import h.a.h_2;

import l.a.a;

/**
 * Supplies a v by handing a ScaleConnectionViewModel to the module's provider method.
 */
public final class DeviceViewModelFactory implements d_2<v> {
  private final AppModule module;

  private final a<ScaleConnectionViewModel> deviceProvider;

  public DeviceViewModelFactory(AppModule module,
      a<ScaleConnectionViewModel> deviceProvider) {
    this.module = module;
    this.deviceProvider = deviceProvider;
  }

  public static DeviceViewModelFactory create(AppModule module,
      a<ScaleConnectionViewModel> deviceProvider) {
    return new DeviceViewModelFactory(module, deviceProvider);
  }

  public static v newInstance(AppModule instance,
      ScaleConnectionViewModel scaleConnectionViewModel) {
    // The module result goes through h_2.e before it is returned.
    return h_2.e(instance.provideScaleViewModel(scaleConnectionViewModel));
  }

  @Override
  public v get() {
    return newInstance(module, deviceProvider.get());
  }
}
