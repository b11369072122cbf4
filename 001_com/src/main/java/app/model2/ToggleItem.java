/*
 * Label that is fixed at construction, paired with a selected flag that starts false and can be
 * changed.
 */
package app.model2;

public class ToggleItem {

    String label;
    boolean selected = false;

    public ToggleItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
