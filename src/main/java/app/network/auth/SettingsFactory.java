package app.network.auth;

import h.a.d_2;

/**
 * Stateless factory; each get() returns a new ScaleSettingMapper while one factory instance is
 * shared.
 */
public final class SettingsFactory implements d_2<ScaleSettingMapper> {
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
   * Loaded on first instance() call, so the singleton is created lazily.
   */
  private static final class Holder {
    private static final SettingsFactory INSTANCE = new SettingsFactory();
  }
}
