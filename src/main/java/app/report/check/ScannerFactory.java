/*
 * Dagger factory that builds a new ReportCountUseCase on every get() from a SchedulerProvider and
 * a LoadRepository, each pulled from its provider per call. newInstance builds the use case
 * directly from already-resolved values.
 */
package app.report.check;

import app.core.SchedulerProvider;

import app.data.LoadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScannerFactory implements Factory<ReportCountUseCase> {
  private final Provider<SchedulerProvider> contextProvider;

  private final Provider<LoadRepository> helperProvider;

  /**
   * Providers are stored without checks; a null one fails only when get() runs.
   */
  public ScannerFactory(Provider<SchedulerProvider> contextProvider,
      Provider<LoadRepository> helperProvider) {
    this.contextProvider = contextProvider;
    this.helperProvider = helperProvider;
  }

  public static ScannerFactory create(Provider<SchedulerProvider> contextProvider,
      Provider<LoadRepository> helperProvider) {
    return new ScannerFactory(contextProvider, helperProvider);
  }

  public static ReportCountUseCase newInstance(SchedulerProvider scheduler,
      LoadRepository repository) {
    return new ReportCountUseCase(scheduler, repository);
  }

  @Override
  public ReportCountUseCase get() {
    return newInstance(contextProvider.get(), helperProvider.get());
  }
}
