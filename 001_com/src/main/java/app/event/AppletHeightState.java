/*
 * Stores one integer height given at construction, in a package-private field.
 */
package app.event;

public class AppletHeightState {
    int height;

    public AppletHeightState(int height) {
        this.height = height;
    }
}
