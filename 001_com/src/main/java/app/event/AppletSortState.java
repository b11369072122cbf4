/*
 * Holds a sort order and a pinned flag; the no-argument constructor leaves them 0 and false, while
 * the other constructor sets both.
 */
package app.event;

public class AppletSortState {
    int sortOrder;

    public AppletSortState() {
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    boolean pinned;

    public AppletSortState(int order, boolean pinned) {
        this.sortOrder = order;
        this.pinned = pinned;
    }
}
