package app.inject.providers;

import app.data.TicketRepository;
import app.data.TicketRepositoryImpl;

/**
 * Binds TicketRepository to the value the module builds from a TicketRepositoryImpl.
 */
public final class TicketRepositoryFactory implements h.a.d_2<TicketRepository> {
  private final ProvidersModule module;

  private final l.a.a<TicketRepositoryImpl> repositoryProvider;

  public TicketRepositoryFactory(
      ProvidersModule module,
      l.a.a<TicketRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static TicketRepositoryFactory create(
      ProvidersModule module,
      l.a.a<TicketRepositoryImpl> repositoryProvider) {
    return new TicketRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and implementation; the result passes
   * through h.a.h_2.e.
   */
  public static TicketRepository provideTicketRepository(
      ProvidersModule instance, TicketRepositoryImpl repository) {
    return h.a.h_2.e(instance.provideTicketRepository(repository));
  }

  @Override
  public TicketRepository get() {
    // Each call asks the provider again, so instance reuse depends on the implementation's scope.
    return provideTicketRepository(module, repositoryProvider.get());
  }
}
