/*
 * get() resolves a CabControllerViewModel from repoProvider and passes it, with the stored
 * AppModule, to newInstance. newInstance returns the result of provideBatchViewModel, typed as
 * ViewModel, and a null result throws NullPointerException. Nothing is cached, so each get() calls
 * the module again.
 */
package app.di2;

import androidx.lifecycle.ViewModel;

import app.scale.viewmodel.CabControllerViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a ViewModel by handing a CabControllerViewModel to the module's provider method.
 */
public final class ViewModelFactory implements Factory<ViewModel> {
  private final AppModule module;

  private final Provider<CabControllerViewModel> repoProvider;

  /**
   * Both arguments are stored without checks; a null module or provider fails only when get()
   * runs.
   */
  public ViewModelFactory(AppModule module, Provider<CabControllerViewModel> repoProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
  }

  public static ViewModelFactory create(AppModule module,
      Provider<CabControllerViewModel> repoProvider) {
    return new ViewModelFactory(module, repoProvider);
  }

  public static ViewModel newInstance(AppModule instance,
      CabControllerViewModel cabControllerViewModel) {
    // The module result goes through Preconditions.checkNotNull before it is returned.
    return Preconditions.checkNotNull(instance.provideBatchViewModel(cabControllerViewModel), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ViewModel get() {
    return newInstance(module, repoProvider.get());
  }
}
