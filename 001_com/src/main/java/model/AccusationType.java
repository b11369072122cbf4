package model;

/**
 * One row of the report-reason list: its title, its row type (1 a reason, 2 the expanded detail
 * row below a reason, 3 a reason that opens a web page) and its index in the reason array.
 */
public class AccusationType {
    public final String title;
    public final int itemType;
    public final int index;
    public boolean selected;

    public AccusationType(String title, int itemType, int index) {
        this.title = title;
        this.itemType = itemType;
        this.index = index;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
