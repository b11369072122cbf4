/*
 * Holds a card's pinned and locked flags, a count and a tag, all fixed at construction, plus an
 * expanded flag that starts false and alone can change.
 */
package app.event;

public class AppletDetailState {
    int count;
    boolean expanded = false;
    boolean locked;
    boolean pinned;
    String tag;

    public AppletDetailState(boolean pinned, boolean visible, int count, String title) {
        this.pinned = pinned;
        // The second constructor argument is stored as locked and the fourth as tag.
        this.locked = visible;
        this.count = count;
        this.tag = title;
    }

    public String getTag() {
        return this.tag;
    }

    public int getCount() {
        return this.count;
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * The title alpha is held by the same flag isLocked reports.
     */
    public boolean isTitleAlphaLocked() {
        return this.locked;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
