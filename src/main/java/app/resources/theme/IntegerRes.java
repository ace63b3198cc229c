/*
 * Set in a static block, so callers read the id at runtime.
 */
package app.resources.theme;

/** Resource id constant. */
public final class IntegerRes {
  public static final int gridSpanRes;

  static {
    gridSpanRes = 2130772018;
  }
}
