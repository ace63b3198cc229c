/*
 * Dagger factory with no dependencies; each get() constructs a fresh ConnectionStateMapper.
 */
package app.network.auth;

import dagger.internal.Factory;

public final class AuthStateFactory implements Factory<ConnectionStateMapper> {
  @Override
  public ConnectionStateMapper get() {
    return newInstance();
  }

  public static AuthStateFactory instance() {
    return Holder.INSTANCE;
  }

  public static ConnectionStateMapper newInstance() {
    return new ConnectionStateMapper();
  }

  /**
   * The shared factory is created on the first instance() call; class initialization makes this
   * thread-safe.
   */
  private static final class Holder {
    private static final AuthStateFactory INSTANCE = new AuthStateFactory();
  }
}
