/*
 * Holds one mutable integer size, zero until setSize stores a value.
 */
package app.event;

public class AppletSizeState {
    int size;

    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
