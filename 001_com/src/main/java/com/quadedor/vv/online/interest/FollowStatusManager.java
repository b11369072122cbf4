package com.quadedor.vv.online.interest;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/** The latest known follow state of each uploader, by user id, shared by the video pages. */
public class FollowStatusManager {
    private static final FollowStatusManager INSTANCE = new FollowStatusManager();

    private final ConcurrentHashMap<String, Boolean> mFollowed = new ConcurrentHashMap<>();

    public static FollowStatusManager getInstance() {
        return INSTANCE;
    }

    public void updateFollowStatus(String userId, boolean followed) {
        if (!TextUtils.isEmpty(userId)) {
            mFollowed.put(userId, followed);
        }
    }

    /** How many uploaders are known to be followed now. */
    public int getFollowedCount() {
        int count = 0;
        for (Boolean followed : mFollowed.values()) {
            if (Boolean.TRUE.equals(followed)) {
                count++;
            }
        }
        return count;
    }

    public void clear() {
        mFollowed.clear();
    }
}
