/*
 * All three style ids are set in a static block, so references read them at runtime rather than
 * inlining them.
 */
package app.resources.theme;

/** Resource id constants. */
public final class ThemeRes {
  public static final int titleStyleRes;
  public static final int bodyStyleRes;
  public static final int buttonStyleRes;

  static {
    titleStyleRes = 2131755073;
    bodyStyleRes = 2131755729;
    buttonStyleRes = 2131755797;
  }
}
