package app.auth.data;

import dagger.internal.Factory;

/**
 * A new UserIdentityMapper is built on every get; the holder shares only the factory, never the mapper.
 */
public final class SingletonFactory implements Factory<UserIdentityMapper> {

  @Override
  public UserIdentityMapper get() {
    return newInstance();
  }

  /**
   * The holder idiom creates INSTANCE lazily and thread-safely on the first getInstance call.
   */
  private static final class SingletonHolder {
    private static final SingletonFactory INSTANCE = new SingletonFactory();
  }

  public static SingletonFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static UserIdentityMapper newInstance() {
    return new UserIdentityMapper();
  }
}
