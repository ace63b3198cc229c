/*
 * Set in a static block, so callers read the id at runtime.
 */
package app.report.launch;

/** Resource id constant. */
public final class StringRes {
  public static final int appNameRes;

  static {
    appNameRes = 2131755858;
  }
}
