/*
 * Holds an enabled flag and a label string, both fixed at construction and exposed through
 * isEnabled and getLabel.
 */
package app.event;

public class AppletLabelState {
    private boolean enabled;
    private String label;

    public AppletLabelState(boolean enabled, String label) {
        this.enabled = enabled;
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
