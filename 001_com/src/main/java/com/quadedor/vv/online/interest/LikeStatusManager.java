package com.quadedor.vv.online.interest;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The latest known like state (userLiked: 1 liked, 0 not, -1 unknown) and like count of each
 * video, by video id, shared by the video pages. A like count of -1 means "not given" and keeps
 * the count known before.
 */
public class LikeStatusManager {
    private static final LikeStatusManager INSTANCE = new LikeStatusManager();

    private final ConcurrentHashMap<String, int[]> mLikes = new ConcurrentHashMap<>();

    public static LikeStatusManager getInstance() {
        return INSTANCE;
    }

    public void updateLikeStatus(String videoId, int userLiked, int likedCount) {
        if (!TextUtils.isEmpty(videoId)) {
            int[] old = mLikes.get(videoId);
            int count = likedCount == -1 && old != null ? old[1] : likedCount;
            mLikes.put(videoId, new int[] {userLiked, count});
        }
    }

    public void clear() {
        mLikes.clear();
    }
}
