package shareplayer;

/**
 * The share state of a play bean's share key in SharePlayerCache.
 */
public class SharePlayerHelper {

    /** The key when a running player is shared under it, else null. */
    public static String getSharedKey(String shareUserKey) {
        return SharePlayerCache.isShared(shareUserKey) ? shareUserKey : null;
    }

    /** Whether a running player is shared under the key. */
    public static boolean isSharedPlayer(String shareUserKey) {
        return SharePlayerCache.isShared(shareUserKey);
    }
}
