package app.inject.providers;

import androidx.lifecycle.ViewModel;

import com.android.core.view.base.VocabularyViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the ViewModel binding by passing the current VocabularyViewModel from its provider into the
 * module method.
 */
public final class ViewModelFactory implements Factory<ViewModel> {
  private final ProvidersModule module;

  private final Provider<VocabularyViewModel> repositoryProvider;

  public ViewModelFactory(
      ProvidersModule module,
      Provider<VocabularyViewModel> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static ViewModelFactory create(
      ProvidersModule module,
      Provider<VocabularyViewModel> repositoryProvider) {
    return new ViewModelFactory(module, repositoryProvider);
  }

  /**
   * The module result goes through Preconditions.checkNotNull before it is returned; callers get that value, not
   * the raw one.
   */
  public static ViewModel provideViewModel(
      ProvidersModule instance, VocabularyViewModel repository) {
    return Preconditions.checkNotNull(instance.provideViewModel(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ViewModel get() {
    // The provider is read on every get, so a new repository may be passed each time unless that
    // binding is scoped.
    return provideViewModel(module, repositoryProvider.get());
  }
}
