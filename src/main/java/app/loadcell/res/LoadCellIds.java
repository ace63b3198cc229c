package app.loadcell.res;

import com.talrivex.tapfeed.R;

/**
 * Ids for the load cell title and the row layout that holds one calibration value.
 */
public final class LoadCellIds {
    public static final int titleId;
    public static final int buttonId;

    static {
        titleId = R.id.ifLoadCellTitle;
        buttonId = R.layout.item_load_cell;
    }
}
