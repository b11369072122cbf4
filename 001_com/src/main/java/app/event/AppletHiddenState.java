/*
 * Holds public hidden and ready flags, both false unless ready is passed to the constructor.
 */
package app.event;

public class AppletHiddenState {
    public boolean hidden = false;
    public boolean ready;

    public AppletHiddenState() {
        this(false);
    }

    public AppletHiddenState(boolean ready) {
        this.ready = ready;
    }
}
