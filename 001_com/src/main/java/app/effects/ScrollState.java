/*
 * Read-only snapshot of scroll, visibility and press state. It exposes only getters, and
 * getXOffsets and getYOffsets hand out the internal arrays rather than copies.
 */
package app.effects;

public class ScrollState {
    private int progress;
    private int[] xOffsets;
    private int[] yOffsets;
    private boolean visible;
    private boolean pressed;
    private long timestamp;
    private int rowCount;
    private int layerCount;

    public int getLayerCount() { return layerCount; }

    public int getRowCount() { return rowCount; }

    public int[] getXOffsets() { return xOffsets; }

    public long getTimestamp() { return timestamp; }

    public int[] getYOffsets() { return yOffsets; }

    public int getProgress() { return progress; }

    public boolean isVisible() { return visible; }

    public boolean isPressed() { return pressed; }
}
