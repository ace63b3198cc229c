package app.di2;

import androidx.lifecycle.v;

import app.scale.viewmodel.CabControllerViewModel;

import h.a.d_2;
import h.a.h_2;

import l.a.a;

/**
 * Supplies a v by handing a CabControllerViewModel to the module's provider method.
 */
public final class ViewModelFactory implements d_2<v> {
  private final AppModule module;

  private final a<CabControllerViewModel> repoProvider;

  public ViewModelFactory(AppModule module, a<CabControllerViewModel> repoProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
  }

  public static ViewModelFactory create(AppModule module,
      a<CabControllerViewModel> repoProvider) {
    return new ViewModelFactory(module, repoProvider);
  }

  public static v newInstance(AppModule instance,
      CabControllerViewModel cabControllerViewModel) {
    // The module result goes through h_2.e before it is returned.
    return h_2.e(instance.provideBatchViewModel(cabControllerViewModel));
  }

  @Override
  public v get() {
    return newInstance(module, repoProvider.get());
  }
}
