/*
 * Supplies the VocabularyRepository binding: get takes a VocabularyRepositoryImpl from its
 * provider and hands it, with the stored ProvidersModule, to provideVocabularyRepository. The
 * module chooses the returned object; if it is null, Preconditions.checkNotNull throws
 * NullPointerException carrying the given message. The factory caches nothing, so each get repeats
 * both steps.
 */
package app.inject.providers;

import app.data.VocabularyRepository;
import app.data.VocabularyRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VocabularyRepositoryFactory implements Factory<VocabularyRepository> {
  private final ProvidersModule module;

  private final Provider<VocabularyRepositoryImpl> repositoryProvider;

  public VocabularyRepositoryFactory(
      ProvidersModule module,
      Provider<VocabularyRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static VocabularyRepositoryFactory create(
      ProvidersModule module,
      Provider<VocabularyRepositoryImpl> repositoryProvider) {
    return new VocabularyRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and implementation; the result passes
   * through Preconditions.checkNotNull.
   */
  public static VocabularyRepository provideVocabularyRepository(
      ProvidersModule instance, VocabularyRepositoryImpl repository) {
    return Preconditions.checkNotNull(instance.provideVocabularyRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public VocabularyRepository get() {
    // The implementation is resolved on every call; whether it is shared depends on its provider.
    return provideVocabularyRepository(module, repositoryProvider.get());
  }
}
