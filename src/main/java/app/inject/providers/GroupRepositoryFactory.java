/*
 * Supplies the GroupRepository binding by passing a GroupRepositoryImpl from its provider through
 * ProvidersModule.provideGroupRepository. A null result makes Preconditions.checkNotNull throw
 * NullPointerException carrying the given message. No value is held here, so each get asks the
 * provider and the module once more.
 */
package app.inject.providers;

import app.data.GroupRepository;
import app.data.GroupRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GroupRepositoryFactory implements Factory<GroupRepository> {
  private final ProvidersModule module;

  private final Provider<GroupRepositoryImpl> repositoryProvider;

  public GroupRepositoryFactory(
      ProvidersModule module,
      Provider<GroupRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static GroupRepositoryFactory create(
      ProvidersModule module,
      Provider<GroupRepositoryImpl> repositoryProvider) {
    return new GroupRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and implementation; the result passes
   * through Preconditions.checkNotNull.
   */
  public static GroupRepository provideGroupRepository(
      ProvidersModule instance, GroupRepositoryImpl repository) {
    return Preconditions.checkNotNull(instance.provideGroupRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public GroupRepository get() {
    // The provider call comes before the module call on every get.
    return provideGroupRepository(module, repositoryProvider.get());
  }
}
