/*
 * Binds the two title strings of the load cell list to named constants, set once when the class
 * initialises.
 */
package app.loadcell.res;

import com.talrivex.tapfeed.R;

/**
 * String ids of the load cell list's title row.
 */
public final class LoadCellStrings {
    public static final int firstTitle;
    public static final int secondTitle;

    static {
        firstTitle = R.string.load_cell_title_scale;
        secondTitle = R.string.load_cell_title_value;
    }
}
