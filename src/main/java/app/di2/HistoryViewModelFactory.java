/*
 * get() resolves a ScaleControlViewModel from historyProvider and passes it, with the stored
 * AppModule, to newInstance. newInstance returns the result of provideConnectionViewModel, typed
 * as ViewModel, and a null result throws NullPointerException. Nothing is cached, so each get()
 * resolves the provider and calls the module again.
 */
package app.di2;

import androidx.lifecycle.ViewModel;

import app.scale.viewmodel.ScaleControlViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a ViewModel by handing a ScaleControlViewModel to the module's provider method.
 */
public final class HistoryViewModelFactory implements Factory<ViewModel> {
  private final AppModule module;

  private final Provider<ScaleControlViewModel> historyProvider;

  /**
   * Both arguments are stored without checks; a null module or provider fails only when get()
   * runs.
   */
  public HistoryViewModelFactory(AppModule module,
      Provider<ScaleControlViewModel> historyProvider) {
    this.module = module;
    this.historyProvider = historyProvider;
  }

  public static HistoryViewModelFactory create(AppModule module,
      Provider<ScaleControlViewModel> historyProvider) {
    return new HistoryViewModelFactory(module, historyProvider);
  }

  public static ViewModel newInstance(AppModule instance,
      ScaleControlViewModel scaleControlViewModel) {
    // The module result goes through Preconditions.checkNotNull before it is returned.
    return Preconditions.checkNotNull(instance.provideConnectionViewModel(scaleControlViewModel), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ViewModel get() {
    return newInstance(module, historyProvider.get());
  }
}
