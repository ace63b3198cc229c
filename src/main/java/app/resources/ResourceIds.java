/*
 * Holds two compile-time int constants whose values differ by one, each copied into every class
 * that reads it.
 */
package app.resources;

public final class ResourceIds {
    public static final int firstStringId = 2131689473;
    public static final int secondStringId = 2131689474;
}
