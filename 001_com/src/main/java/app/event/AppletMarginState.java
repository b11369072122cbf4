/*
 * Holds one integer margin in a public field set by the constructor.
 */
package app.event;

public class AppletMarginState {
    public int margin;

    public AppletMarginState(int margin) {
        this.margin = margin;
    }
}
