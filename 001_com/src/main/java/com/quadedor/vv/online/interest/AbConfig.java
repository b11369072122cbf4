package com.quadedor.vv.online.interest;

/** Applies a confirmed follow change to the shared follow states of the video pages. */
public class AbConfig {
    private static final AbConfig INSTANCE = new AbConfig();

    public static AbConfig getInstance() {
        return INSTANCE;
    }

    /** upData may be null: then nothing is known to update. */
    public void updateFollowState(boolean follow, InterestUpData upData) {
        if (upData != null) {
            FollowStatusManager.getInstance().updateFollowStatus(upData.interestId, follow);
        }
    }
}
