/*
 * Holds an optional URL, null when the no-argument constructor is used, and an expanded flag that
 * starts false and changes through setExpanded.
 */
package app.event;

public class AppletUrlState {
    private boolean expanded = false;
    private String url;

    public AppletUrlState(String url) {
        this.url = url;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public AppletUrlState() {
    }
}
