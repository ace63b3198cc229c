/*
 * get() resolves a DeviceListViewModel from scaleProvider and passes it, with the stored
 * AppModule, to newInstance. newInstance returns the result of provideCalibrationViewModel, typed
 * as ViewModel, and a null result throws NullPointerException. Nothing is cached, so each get()
 * resolves the provider and calls the module again.
 */
package app.di2;

import androidx.lifecycle.ViewModel;

import app.scale.viewmodel.DeviceListViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a ViewModel by handing a DeviceListViewModel to the module's provider method.
 */
public final class ScaleViewModelFactory implements Factory<ViewModel> {
  private final AppModule module;

  private final Provider<DeviceListViewModel> scaleProvider;

  /**
   * Both arguments are stored without checks; a null module or provider fails only when get()
   * runs.
   */
  public ScaleViewModelFactory(AppModule module,
      Provider<DeviceListViewModel> scaleProvider) {
    this.module = module;
    this.scaleProvider = scaleProvider;
  }

  public static ScaleViewModelFactory create(AppModule module,
      Provider<DeviceListViewModel> scaleProvider) {
    return new ScaleViewModelFactory(module, scaleProvider);
  }

  public static ViewModel newInstance(AppModule instance,
      DeviceListViewModel deviceListViewModel) {
    // The module result goes through Preconditions.checkNotNull before it is returned.
    return Preconditions.checkNotNull(instance.provideCalibrationViewModel(deviceListViewModel), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ViewModel get() {
    return newInstance(module, scaleProvider.get());
  }
}
