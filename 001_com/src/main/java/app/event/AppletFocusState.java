/*
 * Holds one focused flag, fixed at construction and read through isFocused.
 */
package app.event;

public class AppletFocusState {
    boolean focused;

    public AppletFocusState(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return this.focused;
    }
}
