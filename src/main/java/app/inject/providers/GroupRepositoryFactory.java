package app.inject.providers;

import app.data.GroupRepository;
import app.data.GroupRepositoryImpl;

/**
 * Binds GroupRepository to the value the module builds from a GroupRepositoryImpl.
 */
public final class GroupRepositoryFactory implements h.a.d_2<GroupRepository> {
  private final ProvidersModule module;

  private final l.a.a<GroupRepositoryImpl> repositoryProvider;

  public GroupRepositoryFactory(
      ProvidersModule module,
      l.a.a<GroupRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static GroupRepositoryFactory create(
      ProvidersModule module,
      l.a.a<GroupRepositoryImpl> repositoryProvider) {
    return new GroupRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and implementation; the result passes
   * through h.a.h_2.e.
   */
  public static GroupRepository provideGroupRepository(
      ProvidersModule instance, GroupRepositoryImpl repository) {
    return h.a.h_2.e(instance.provideGroupRepository(repository));
  }

  @Override
  public GroupRepository get() {
    // Each call asks the provider again, so instance reuse depends on the implementation's scope.
    return provideGroupRepository(module, repositoryProvider.get());
  }
}
