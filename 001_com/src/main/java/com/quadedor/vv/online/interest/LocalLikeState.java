package com.quadedor.vv.online.interest;

/** A like state the app knows locally for a video: 1 when liked, and the like count. */
public class LocalLikeState {
    public int userLiked;
    public int likedCount;

    public LocalLikeState(int userLiked, int likedCount) {
        this.userLiked = userLiked;
        this.likedCount = likedCount;
    }
}
