package app.inject.providers;

import app.data.RemoteReportRepository;
import app.data.ReportRepository;

/**
 * Binds ReportRepository to the value the module builds from a RemoteReportRepository.
 */
public final class ReportRepositoryFactory implements h.a.d_2<ReportRepository> {
  private final ProvidersModule module;

  private final l.a.a<RemoteReportRepository> repositoryProvider;

  public ReportRepositoryFactory(
      ProvidersModule module,
      l.a.a<RemoteReportRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static ReportRepositoryFactory create(
      ProvidersModule module,
      l.a.a<RemoteReportRepository> repositoryProvider) {
    return new ReportRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and RemoteReportRepository; the result
   * passes through h.a.h_2.e.
   */
  public static ReportRepository provideReportRepository(
      ProvidersModule instance, RemoteReportRepository repository) {
    return h.a.h_2.e(instance.provideReportRepository(repository));
  }

  @Override
  public ReportRepository get() {
    // Each call asks the provider again, so instance reuse depends on the RemoteReportRepository
    // binding's scope.
    return provideReportRepository(module, repositoryProvider.get());
  }
}
