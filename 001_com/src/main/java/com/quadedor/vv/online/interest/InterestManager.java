package com.quadedor.vv.online.interest;

/** Keeps the follow state of the uploaders (interests) the user (un)followed from the video pages. */
public class InterestManager {

    private static final InterestManager INSTANCE = new InterestManager();

    public static InterestManager getInstance() {
        return INSTANCE;
    }

    /** The uploader of upData is now followed (true) or not; the shared follow state learns it. */
    public void updateFollow(boolean followed, InterestUpData upData) {
        if (upData == null) {
            return;
        }
        upData.followed = followed;
        FollowStatusManager.getInstance().updateFollowStatus(upData.interestId, followed);
    }
}
