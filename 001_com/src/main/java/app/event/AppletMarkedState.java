/*
 * Holds one marked flag, fixed at construction and read through isMarked.
 */
package app.event;

public class AppletMarkedState {
    private boolean marked;

    public AppletMarkedState(boolean marked) {
        this.marked = marked;
    }

    public boolean isMarked() {
        return this.marked;
    }
}
