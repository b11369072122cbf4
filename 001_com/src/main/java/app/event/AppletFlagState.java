/*
 * Groups four independent mutable flags, each changed only by its own setter; a new instance has
 * visible true and loading, selected and expanded false, so isVisible returns true and isLoading
 * and isExpanded return false until set.
 */
package app.event;

public class AppletFlagState {
    private boolean expanded;
    private boolean loading = false;
    private boolean visible = true;
    private boolean selected = false;

    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isLoading() {
        return this.loading;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
