package com.quadedor.vv.online.interest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follow states the player pages show, by uploader id, and the digest a follow leaves on an
 * uploader's data: "interestId:tagId:1" when followed, ":0" when not.
 */
public class PlayerTracker {
    private static final PlayerTracker INSTANCE = new PlayerTracker();

    private final Map<String, Boolean> followed = new ConcurrentHashMap<>();

    public static PlayerTracker getInstance() {
        return INSTANCE;
    }

    public void setFollowed(String interestId, boolean follow) {
        if (interestId != null) {
            followed.put(interestId, follow);
        }
    }

    public boolean isFollowed(String interestId) {
        Boolean state = interestId == null ? null : followed.get(interestId);
        return state != null && state;
    }

    public String getDigest(String interestId, String tagId) {
        return interestId + ":" + (tagId == null ? "" : tagId) + ":" + (isFollowed(interestId) ? 1 : 0);
    }
}
