package k.b.a.a.a;

/**
 * Layout ids that the code names under a short package (k.b.a.a.a.a.a); each points at a plain
 * layout of the app.
 */
public final class a {
    /** The loader dialog's layout. */
    public static final int a = com.talrivex.tapfeed.R.layout.dialog_loader;
}
