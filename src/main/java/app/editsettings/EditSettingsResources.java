/*
 * Holds a single layout resource id, which the static initializer assigns exactly once.
 */
package app.editsettings;

public final class EditSettingsResources {
    
    public final static int layoutId;
    
    static {
        layoutId = 2131820793;
    }
}
