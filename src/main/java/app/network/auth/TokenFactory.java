/*
 * Dagger factory with no dependencies; each get() constructs a fresh ParamsMapper.
 */
package app.network.auth;

import dagger.internal.Factory;

public final class TokenFactory implements Factory<ParamsMapper> {
  @Override
  public ParamsMapper get() {
    return newInstance();
  }

  public static TokenFactory instance() {
    return Holder.INSTANCE;
  }

  public static ParamsMapper newInstance() {
    return new ParamsMapper();
  }

  /**
   * The shared factory is created on the first instance() call; class initialization makes this
   * thread-safe.
   */
  private static final class Holder {
    private static final TokenFactory INSTANCE = new TokenFactory();
  }
}
