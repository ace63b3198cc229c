/*
 * Holds two int constants, assigned once in the static initializer.
 */
package g.a.b.navigation;

public final class Dimens {
    public static final int FIRST_DIMEN;
    public static final int SECOND_DIMEN;

    static {
        FIRST_DIMEN = 2131165477;
        SECOND_DIMEN = 2131165478;
    }
}
