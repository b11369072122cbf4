package speed;

/**
 * One playback speed offered in the speed dialog, and whether it is the current one.
 */
public class SpeedItem {
    private final float speed;
    private boolean selected;

    public SpeedItem(float speed, boolean selected) {
        this.speed = speed;
        this.selected = selected;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
