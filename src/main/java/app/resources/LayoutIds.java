/*
 * Holds one compile-time int constant, which is copied into each class that reads it.
 */
package app.resources;

public final class LayoutIds {
    public static final int loadUnloadLayout = 2131165361;
}
