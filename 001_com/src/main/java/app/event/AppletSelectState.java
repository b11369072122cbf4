/*
 * Pairs a fixed position from the constructor with a public selected flag that starts false and
 * can be changed directly or through setSelected.
 */
package app.event;

public class AppletSelectState {
    int position;
    public boolean selected = false;

    public AppletSelectState(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
