/*
 * Supplies the ReportRepository binding by handing a RemoteReportRepository from its provider to
 * ProvidersModule.provideReportRepository. The module decides the returned object;
 * Preconditions.checkNotNull throws NullPointerException with the given message when it is null.
 * The factory keeps nothing, so every get asks again.
 */
package app.inject.providers;

import app.data.RemoteReportRepository;
import app.data.ReportRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReportRepositoryFactory implements Factory<ReportRepository> {
  private final ProvidersModule module;

  private final Provider<RemoteReportRepository> repositoryProvider;

  public ReportRepositoryFactory(
      ProvidersModule module,
      Provider<RemoteReportRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static ReportRepositoryFactory create(
      ProvidersModule module,
      Provider<RemoteReportRepository> repositoryProvider) {
    return new ReportRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and RemoteReportRepository; the result
   * passes through Preconditions.checkNotNull.
   */
  public static ReportRepository provideReportRepository(
      ProvidersModule instance, RemoteReportRepository repository) {
    return Preconditions.checkNotNull(instance.provideReportRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ReportRepository get() {
    // The provider is read once per call, before the module method.
    return provideReportRepository(module, repositoryProvider.get());
  }
}
