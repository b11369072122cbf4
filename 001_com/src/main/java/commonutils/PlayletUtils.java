package commonutils;

/**
 * Playlet (short drama) checks on the content type of a video or share (type 9 is a playlet).
 */
public final class PlayletUtils {

    /** Content type of a playlet. */
    public static final int TYPE_PLAYLET = 9;

    private PlayletUtils() {
    }

    public static boolean isPlaylet(int type) {
        return type == TYPE_PLAYLET;
    }

    public static boolean isPlayletType(int type) {
        return isPlaylet(type);
    }
}
