/*
 * Supplies the TicketRepository binding by passing a TicketRepositoryImpl from its provider to
 * ProvidersModule.provideTicketRepository. Whatever the module returns goes through
 * Preconditions.checkNotNull, which throws NullPointerException with the given message on null.
 * Nothing is held between calls, so every get asks the provider and the module again.
 */
package app.inject.providers;

import app.data.TicketRepository;
import app.data.TicketRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TicketRepositoryFactory implements Factory<TicketRepository> {
  private final ProvidersModule module;

  private final Provider<TicketRepositoryImpl> repositoryProvider;

  public TicketRepositoryFactory(
      ProvidersModule module,
      Provider<TicketRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static TicketRepositoryFactory create(
      ProvidersModule module,
      Provider<TicketRepositoryImpl> repositoryProvider) {
    return new TicketRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and implementation; the result passes
   * through Preconditions.checkNotNull.
   */
  public static TicketRepository provideTicketRepository(
      ProvidersModule instance, TicketRepositoryImpl repository) {
    return Preconditions.checkNotNull(instance.provideTicketRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TicketRepository get() {
    // One provider lookup and one module call per get.
    return provideTicketRepository(module, repositoryProvider.get());
  }
}
