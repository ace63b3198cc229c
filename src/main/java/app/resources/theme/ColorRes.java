/*
 * Both ids are set in a static block, so callers read them at runtime rather than inlining them.
 */
package app.resources.theme;

/** Resource id constants. */
public final class ColorRes {
  public static final int primaryColorRes;
  public static final int accentColorRes;

  static {
    primaryColorRes = 2131034362;
    accentColorRes = 2131034363;
  }
}
