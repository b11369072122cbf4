package skin;

/**
 * How a skinned drawable is coloured: the colour mode and the colour setters of its layers
 * (e.g. setStrokeColor, setFillColor), one per layer.
 */
public class DrawableRequest {
    public final int colorMode;
    public final String[] colorSetters;

    public DrawableRequest(int colorMode, String[] colorSetters) {
        this.colorMode = colorMode;
        this.colorSetters = colorSetters;
    }

    /** The colour mode of the given level (levels and modes are the same numbers). */
    public static int getColorMode(int level) {
        return level;
    }
}
