/*
 * get() resolves a ScaleConnectionViewModel from deviceProvider and passes it, with the stored
 * AppModule, to newInstance. newInstance returns the result of provideScaleViewModel, typed as
 * ViewModel, and a null result throws NullPointerException. Nothing is cached, so each get()
 * resolves the provider and calls the module again.
 */
package app.di2;

import androidx.lifecycle.ViewModel;

import app.scale.viewmodel.ScaleConnectionViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a ViewModel by handing a ScaleConnectionViewModel to the module's provider method.
 */
public final class DeviceViewModelFactory implements Factory<ViewModel> {
  private final AppModule module;

  private final Provider<ScaleConnectionViewModel> deviceProvider;

  /**
   * Both arguments are stored without checks; a null module or provider fails only when get()
   * runs.
   */
  public DeviceViewModelFactory(AppModule module,
      Provider<ScaleConnectionViewModel> deviceProvider) {
    this.module = module;
    this.deviceProvider = deviceProvider;
  }

  public static DeviceViewModelFactory create(AppModule module,
      Provider<ScaleConnectionViewModel> deviceProvider) {
    return new DeviceViewModelFactory(module, deviceProvider);
  }

  public static ViewModel newInstance(AppModule instance,
      ScaleConnectionViewModel scaleConnectionViewModel) {
    // The module result goes through Preconditions.checkNotNull before it is returned.
    return Preconditions.checkNotNull(instance.provideScaleViewModel(scaleConnectionViewModel), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ViewModel get() {
    return newInstance(module, deviceProvider.get());
  }
}
