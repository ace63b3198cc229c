package app.auth.data;

/**
 * A new UserMapper is built on every get; the holder shares only the factory, never the mapper.
 */
public final class SingletonFactory implements h.a.d_2<UserMapper> {

  @Override
  public UserMapper get() {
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

  public static UserMapper newInstance() {
    return new UserMapper();
  }
}
