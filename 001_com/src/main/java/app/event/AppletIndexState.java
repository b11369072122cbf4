/*
 * Pairs a fixed count with a mutable index that starts at -1 until setIndex stores a position.
 */
package app.event;

public class AppletIndexState {
    int index;
    int count;

    public AppletIndexState(int count) {
        this.index = -1;
        this.count = count;
    }

    public int getIndex() {
        return this.index;
    }

    public int getCount() {
        return this.count;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
