package k.b.a.a.a;

/**
 * Style ids that the code names under a short package (k.b.a.a.a.b.a / .b); each points at a
 * plain style of the app.
 */
public final class b {
    /** The default dialog theme of BaseFragment. */
    public static final int a = com.talrivex.tapfeed.R.style.BaseDialogTheme;
    /** The loader dialog's theme. */
    public static final int b = com.talrivex.tapfeed.R.style.LoaderDialogTheme;
}
