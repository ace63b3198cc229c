package app.auth.data;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new UserMapper around whatever UserIdentityMapper the provider supplies; with
 * SingletonFactory that mapper is new on each call.
 */
public final class WrapperFactory implements Factory<UserMapper> {
  private final Provider<UserIdentityMapper> userMapperProvider;

  public WrapperFactory(
      Provider<UserIdentityMapper> userMapperProvider) {
    this.userMapperProvider = userMapperProvider;
  }

  public static WrapperFactory create(
      Provider<UserIdentityMapper> userMapperProvider) {
    return new WrapperFactory(userMapperProvider);
  }

  public static UserMapper newInstance(UserIdentityMapper userMapper) {
    return new UserMapper(userMapper);
  }

  @Override
  public UserMapper get() {
    return newInstance(userMapperProvider.get());
  }
}
