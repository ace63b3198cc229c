package app.di2;

import androidx.lifecycle.v;

import app.scale.viewmodel.ScaleControlViewModel;

import h.a.d_2;
import h.a.h_2;

import l.a.a;

/**
 * Supplies a v by handing a ScaleControlViewModel to the module's provider method.
 */
public final class HistoryViewModelFactory implements d_2<v> {
  private final AppModule module;

  private final a<ScaleControlViewModel> historyProvider;

  public HistoryViewModelFactory(AppModule module,
      a<ScaleControlViewModel> historyProvider) {
    this.module = module;
    this.historyProvider = historyProvider;
  }

  public static HistoryViewModelFactory create(AppModule module,
      a<ScaleControlViewModel> historyProvider) {
    return new HistoryViewModelFactory(module, historyProvider);
  }

  public static v newInstance(AppModule instance,
      ScaleControlViewModel scaleControlViewModel) {
    // The module result goes through h_2.e before it is returned.
    return h_2.e(instance.provideConnectionViewModel(scaleControlViewModel));
  }

  @Override
  public v get() {
    return newInstance(module, historyProvider.get());
  }
}
