package com.quadedor.vv.share;

import com.quadedor.vv.share.base.model.ShareData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The "not interested" feedback given on shared videos: which videos were disliked, with the
 * reasons picked (none for a plain dislike).
 */
public class ShareFeedbackManager {
    private static final ShareFeedbackManager INSTANCE = new ShareFeedbackManager();

    private final Set<String> dislikedIds = new HashSet<>();
    private final List<String> lastReasons = new ArrayList<>();

    public static ShareFeedbackManager getInstance() {
        return INSTANCE;
    }

    /** Records the dislike of the shared video; the reasons may be null. */
    public synchronized void reportDislike(ShareData shareData, List<String> reasons, boolean fromMorePanel) {
        if (shareData == null || shareData.id == null) {
            return;
        }
        dislikedIds.add(shareData.id);
        lastReasons.clear();
        if (reasons != null) {
            lastReasons.addAll(reasons);
        }
    }

    public synchronized boolean isDisliked(String videoId) {
        return dislikedIds.contains(videoId);
    }
}
