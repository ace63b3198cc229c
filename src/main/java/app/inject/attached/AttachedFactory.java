/*
 * Supplies AttachedComponent objects for Dagger, each built from a SchedulerProvider and a
 * VocabularyRepository. get reads both providers once per call and passes them to newAttached,
 * which constructs a new component every time; newAttached also serves callers that already hold
 * both values.
 */
package app.inject.attached;

import app.core.SchedulerProvider;
import app.data.VocabularyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachedFactory implements Factory<AttachedComponent> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<VocabularyRepository> vocabularyRepositoryProvider;

  public AttachedFactory(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<VocabularyRepository> vocabularyRepositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.vocabularyRepositoryProvider = vocabularyRepositoryProvider;
  }

  public static AttachedFactory create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<VocabularyRepository> vocabularyRepositoryProvider) {
    return new AttachedFactory(schedulerProvider, vocabularyRepositoryProvider);
  }

  public static AttachedComponent newAttached(
      SchedulerProvider schedulerProvider, VocabularyRepository vocabularyRepository) {
    return new AttachedComponent(schedulerProvider, vocabularyRepository);
  }

  @Override
  public AttachedComponent get() {
    // The scheduler is fetched before the repository, matching the constructor's parameter order.
    return newAttached(schedulerProvider.get(), vocabularyRepositoryProvider.get());
  }
}
