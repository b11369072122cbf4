/*
 * Holds one loaded flag, fixed at construction and read through isLoaded.
 */
package app.event;

public class AppletLoadedState {
    boolean loaded;

    public AppletLoadedState(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return this.loaded;
    }
}
