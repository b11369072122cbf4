/*
 * Holds a name and an active flag, both fixed at construction and read through getName and
 * isActive.
 */
package app.event;

public class AppletNamedState {
    private boolean active;
    private String name;

    public AppletNamedState(String name, boolean active) {
        this.name = name;
        this.active = active;
    }

    public String getName() {
        return this.name;
    }

    public boolean isActive() {
        return this.active;
    }
}
