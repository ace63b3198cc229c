/*
 * Supplies the LoadRepository binding by feeding a LoadRepositoryImpl from its provider into
 * ProvidersModule.provideLoadRepository. If the module returns null, Preconditions.checkNotNull
 * throws NullPointerException with the given message. Nothing is cached, so each get calls both
 * the provider and the module.
 */
package app.inject.providers;

import app.data.LoadRepository;
import app.data.LoadRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoadRepositoryFactory implements Factory<LoadRepository> {
  private final ProvidersModule module;

  private final Provider<LoadRepositoryImpl> repositoryProvider;

  public LoadRepositoryFactory(
      ProvidersModule module,
      Provider<LoadRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static LoadRepositoryFactory create(
      ProvidersModule module,
      Provider<LoadRepositoryImpl> repositoryProvider) {
    return new LoadRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and implementation; the result passes
   * through Preconditions.checkNotNull.
   */
  public static LoadRepository provideLoadRepository(
      ProvidersModule instance, LoadRepositoryImpl repository) {
    return Preconditions.checkNotNull(instance.provideLoadRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LoadRepository get() {
    // The implementation is resolved first and then handed to the module.
    return provideLoadRepository(module, repositoryProvider.get());
  }
}
