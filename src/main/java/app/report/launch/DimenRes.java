/*
 * Set in a static block, so callers read the id at runtime.
 */
package app.report.launch;

/** Resource id constant. */
public final class DimenRes {
  public static final int marginDefault;

  static {
    marginDefault = 2131165339;
  }
}
