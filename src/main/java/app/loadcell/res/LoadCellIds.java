package app.loadcell.res;

/**
 * View ids for the load cell title and calibration holder.
 */
public final class LoadCellIds {
    public static final int titleId;
    public static final int buttonId;

    static {
        titleId = R.id.ifLoadCellTitle;
        buttonId = R.id.ifLoadCellCalibrationHolder;
    }
}
