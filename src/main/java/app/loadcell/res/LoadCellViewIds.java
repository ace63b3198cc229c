/*
 * Holds the view ids of one load cell row. They are assigned in a static block rather than at
 * declaration, so they are not compile-time constants and cannot serve as switch case labels.
 */
package app.loadcell.res;

import com.talrivex.tapfeed.R;

/**
 * View ids inside one load cell row: the two texts and the divider under the row.
 */
public final class LoadCellViewIds {
    public static final int firstText;
    public static final int secondText;
    public static final int divider;

    static {
        firstText = R.id.load_cell_first_text;
        secondText = R.id.load_cell_second_text;
        divider = R.id.load_cell_divider;
    }
}
