package app.inject.providers;

import app.data.VocabularyRepository;
import app.data.VocabularyRepositoryImpl;

/**
 * Binds VocabularyRepository to the value the module builds from a VocabularyRepositoryImpl.
 */
public final class VocabularyRepositoryFactory implements h.a.d_2<VocabularyRepository> {
  private final ProvidersModule module;

  private final l.a.a<VocabularyRepositoryImpl> repositoryProvider;

  public VocabularyRepositoryFactory(
      ProvidersModule module,
      l.a.a<VocabularyRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static VocabularyRepositoryFactory create(
      ProvidersModule module,
      l.a.a<VocabularyRepositoryImpl> repositoryProvider) {
    return new VocabularyRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and implementation; the result passes
   * through h.a.h_2.e.
   */
  public static VocabularyRepository provideVocabularyRepository(
      ProvidersModule instance, VocabularyRepositoryImpl repository) {
    return h.a.h_2.e(instance.provideVocabularyRepository(repository));
  }

  @Override
  public VocabularyRepository get() {
    // Each call asks the provider again, so instance reuse depends on the implementation's scope.
    return provideVocabularyRepository(module, repositoryProvider.get());
  }
}
