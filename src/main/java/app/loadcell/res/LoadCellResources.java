/*
 * Holds one layout resource id, which the static initializer sets exactly once.
 */
package app.loadcell.res;

public final class LoadCellResources {
    public final static int layoutId;

    static {
        layoutId = 2131034146;
    }
}
