/*
 * Holds one description string, set at construction and read through getDescription.
 */
package app.event;

public class AppletDescriptionState {
    String description;

    public AppletDescriptionState(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }
}
