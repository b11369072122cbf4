/*
 * Holds one integer value, fixed at construction and read through getValue.
 */
package app.event;

public class AppletValueState {
    int value;

    public AppletValueState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
