/*
 * Dagger factory with no dependencies; each get() constructs a fresh ScaleInfoMapper.
 */
package app.network.auth;

import dagger.internal.Factory;

public final class SessionFactory implements Factory<ScaleInfoMapper> {
  @Override
  public ScaleInfoMapper get() {
    return newInstance();
  }

  public static SessionFactory instance() {
    return Holder.INSTANCE;
  }

  public static ScaleInfoMapper newInstance() {
    return new ScaleInfoMapper();
  }

  /**
   * The shared factory is created on the first instance() call; class initialization makes this
   * thread-safe.
   */
  private static final class Holder {
    private static final SessionFactory INSTANCE = new SessionFactory();
  }
}
