/*
 * Stores a primary flag and a level from the constructor, plus a dismissed flag that starts false
 * and is changed by setDismissed.
 */
package app.event;

public class AppletDismissState {
    private boolean dismissed = false;
    private int priority;
    private boolean primary;

    public AppletDismissState(boolean primary, int level) {
        this.primary = primary;
        this.priority = level;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }
}
