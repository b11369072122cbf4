/*
 * Holds one integer level, fixed at construction and read through getLevel.
 */
package app.event;

public class AppletLevelState {
    int level;

    public AppletLevelState(int level) {
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }
}
