/*
 * Dagger factory with no dependencies; each get() constructs a fresh ScaleSettingMapper.
 */
package app.network.auth;

import dagger.internal.Factory;

public final class SettingsFactory implements Factory<ScaleSettingMapper> {
  @Override
  public ScaleSettingMapper get() {
    return newInstance();
  }

  public static SettingsFactory instance() {
    return Holder.INSTANCE;
  }

  public static ScaleSettingMapper newInstance() {
    return new ScaleSettingMapper();
  }

  /**
   * The shared factory is created on the first instance() call; class initialization makes this
   * thread-safe.
   */
  private static final class Holder {
    private static final SettingsFactory INSTANCE = new SettingsFactory();
  }
}
