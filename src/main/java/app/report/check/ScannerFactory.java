package app.report.check;

import app.core.SchedulerProvider;

import app.data.LoadRepository;

import h.a.d_2;

import l.a.a;

/**
 * Builds a ReportCountUseCase from a scheduler and a LoadRepository, a new instance on each get().
 */
public final class ScannerFactory implements d_2<ReportCountUseCase> {
  private final a<SchedulerProvider> contextProvider;

  private final a<LoadRepository> helperProvider;

  public ScannerFactory(a<SchedulerProvider> contextProvider,
      a<LoadRepository> helperProvider) {
    this.contextProvider = contextProvider;
    this.helperProvider = helperProvider;
  }

  public static ScannerFactory create(a<SchedulerProvider> contextProvider,
      a<LoadRepository> helperProvider) {
    return new ScannerFactory(contextProvider, helperProvider);
  }

  public static ReportCountUseCase newInstance(SchedulerProvider scheduler,
      LoadRepository repository) {
    return new ReportCountUseCase(scheduler, repository);
  }

  @Override
  public ReportCountUseCase get() {
    // Both providers are read per call, so reuse of either depends on their own scoping.
    return newInstance(contextProvider.get(), helperProvider.get());
  }
}
