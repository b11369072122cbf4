/*
 * Stores one integer width given at construction in a private field.
 */
package app.event;

public class AppletWidthState {
    private int width;

    public AppletWidthState(int width) {
        this.width = width;
    }
}
