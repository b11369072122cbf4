/*
 * Holds one public shown flag whose starting value the constructor sets.
 */
package app.event;

public class AppletShownFlagState {
    public boolean shown;

    public AppletShownFlagState(boolean shown) {
        this.shown = shown;
    }
}
