/*
 * Holds a visible flag, a title and a subtitle from the constructor; only the visible flag is
 * exposed, through isVisible.
 */
package app.event;

public class AppletTitleState {
    private String subtitle;
    private String title;
    private boolean visible;

    public AppletTitleState(boolean visible, String title, String subtitle) {
        this.visible = visible;
        this.title = title;
        this.subtitle = subtitle;
    }

    public boolean isVisible() {
        return this.visible;
    }
}
