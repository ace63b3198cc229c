/*
 * Empty class with a no-argument constructor and no state or behaviour.
 */
package app.inject.markers;

public class PlaceholderMarker {

    public PlaceholderMarker() {
    }
}
