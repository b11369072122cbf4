/*
 * Holds one boolean checked flag, fixed at construction and read through isChecked.
 */
package app.event;

public class AppletCheckedState {
    boolean checked;

    public AppletCheckedState(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return this.checked;
    }
}
