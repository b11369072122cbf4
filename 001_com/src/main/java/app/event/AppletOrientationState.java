/*
 * Holds landscape and compact flags fixed at construction; the constructor takes landscape first
 * and compact second.
 */
package app.event;

public class AppletOrientationState {
    boolean compact;
    boolean landscape;

    public AppletOrientationState(boolean landscape, boolean compact) {
        this.landscape = landscape;
        this.compact = compact;
    }

    public boolean isCompact() {
        return this.compact;
    }

    public boolean isLandscape() {
        return this.landscape;
    }
}
