package app.auth.data;

/**
 * Builds a new IdentityMapper around whatever UserMapper the provider supplies; with
 * SingletonFactory that mapper is new on each call.
 */
public final class WrapperFactory implements h.a.d_2<IdentityMapper> {
  private final l.a.a<UserMapper> userMapperProvider;

  public WrapperFactory(
      l.a.a<UserMapper> userMapperProvider) {
    this.userMapperProvider = userMapperProvider;
  }

  public static WrapperFactory create(
      l.a.a<UserMapper> userMapperProvider) {
    return new WrapperFactory(userMapperProvider);
  }

  public static IdentityMapper newInstance(UserMapper userMapper) {
    return new IdentityMapper(userMapper);
  }

  @Override
  public IdentityMapper get() {
    return newInstance(userMapperProvider.get());
  }
}
