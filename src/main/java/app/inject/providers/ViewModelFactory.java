package app.inject.providers;

import androidx.lifecycle.v;

import com.android.core.view.base.VocabularyViewModel;

/**
 * Supplies the v binding by passing the current VocabularyViewModel from its provider into the
 * module method.
 */
public final class ViewModelFactory implements h.a.d_2<v> {
  private final ProvidersModule module;

  private final l.a.a<VocabularyViewModel> repositoryProvider;

  public ViewModelFactory(
      ProvidersModule module,
      l.a.a<VocabularyViewModel> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static ViewModelFactory create(
      ProvidersModule module,
      l.a.a<VocabularyViewModel> repositoryProvider) {
    return new ViewModelFactory(module, repositoryProvider);
  }

  /**
   * The module result goes through h.a.h_2.e before it is returned; callers get that value, not
   * the raw one.
   */
  public static v provideViewModel(
      ProvidersModule instance, VocabularyViewModel repository) {
    return h.a.h_2.e(instance.provideViewModel(repository));
  }

  @Override
  public v get() {
    // The provider is read on every get, so a new repository may be passed each time unless that
    // binding is scoped.
    return provideViewModel(module, repositoryProvider.get());
  }
}
