/*
 * Stores one integer offset given at construction in a package-private field.
 */
package app.event;

public class AppletOffsetState {
    int offset;

    public AppletOffsetState(int offset) {
        this.offset = offset;
    }
}
