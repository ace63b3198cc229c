package app.inject.providers;

import g.c.b.AppSettings;

/**
 * Supplies AppSettings straight from the module; this binding needs no other dependency.
 */
public final class ServiceProviderFactory implements h.a.d_2<AppSettings> {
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
   * The module result is passed through h.a.h_2.e before it is returned.
   */
  public static AppSettings provideAppSettings(ProvidersModule instance) {
    return h.a.h_2.e(instance.provideAppSettings());
  }

  @Override
  public AppSettings get() {
    return provideAppSettings(module);
  }
}
