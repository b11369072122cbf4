package common;

import android.text.TextUtils;

/**
 * The client user ids the ad reports carry: the one of tid mode and the ordinary one. Empty until
 * the ad side sets them.
 */
public class adSceneCache {
    private static volatile String sTidClientUserId;
    private static volatile String sClientUserId;

    public static void setTidClientUserId(String id) {
        sTidClientUserId = id;
    }

    public static String getTidClientUserId() {
        return sTidClientUserId == null ? "" : sTidClientUserId;
    }

    public static void setClientUserId(String id) {
        sClientUserId = id;
    }

    public static boolean hasClientUserId() {
        return !TextUtils.isEmpty(sClientUserId);
    }

    public static String getClientUserId() {
        return sClientUserId;
    }
}
