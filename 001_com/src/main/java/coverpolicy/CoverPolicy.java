package coverpolicy;

/**
 * Whether the video pages hide the cover of a video that cannot be found (then the player view
 * stays hidden too); shown by default.
 */
public class CoverPolicy {

    private static volatile boolean coverHidden;

    public static boolean isCoverHidden() {
        return coverHidden;
    }

    public static void setCoverHidden(boolean hidden) {
        coverHidden = hidden;
    }
}
