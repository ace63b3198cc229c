/*
 * Dagger factory with no dependencies; each get() constructs a fresh ScaleStreamMapper.
 */
package app.network.auth;

import dagger.internal.Factory;

public final class ProfileFactory implements Factory<ScaleStreamMapper> {
  @Override
  public ScaleStreamMapper get() {
    return newInstance();
  }

  public static ProfileFactory instance() {
    return Holder.INSTANCE;
  }

  public static ScaleStreamMapper newInstance() {
    return new ScaleStreamMapper();
  }

  /**
   * The shared factory is created on the first instance() call; class initialization makes this
   * thread-safe.
   */
  private static final class Holder {
    private static final ProfileFactory INSTANCE = new ProfileFactory();
  }
}
