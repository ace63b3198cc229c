package app.inject.providers;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Gson straight from the module; this binding needs no other dependency.
 */
public final class ServiceProviderFactory implements Factory<Gson> {
  private final ProvidersModule module;

  public ServiceProviderFactory(
      ProvidersModule module) {
    this.module = module;
  }

  public static ServiceProviderFactory create(
      ProvidersModule module) {
    return new ServiceProviderFactory(module);
  }

  /**
   * The module result is passed through Preconditions.checkNotNull before it is returned.
   */
  public static Gson provideAppSettings(ProvidersModule instance) {
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Gson get() {
    return provideAppSettings(module);
  }
}
