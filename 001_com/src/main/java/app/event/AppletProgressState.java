/*
 * Holds an integer progress from the constructor and a pending flag that starts false.
 */
package app.event;

public class AppletProgressState {
    int progress;
    boolean pending = false;

    public AppletProgressState(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return this.progress;
    }
}
