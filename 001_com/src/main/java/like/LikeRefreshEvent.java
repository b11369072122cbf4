package like;

/**
 * EventBus event posted after the user liked or unliked a video, so that other lists showing the
 * same video update its like count and state.
 */
public class LikeRefreshEvent {
    public String videoId;
    public int likedCount;
    /**
     * 1 when the video is now liked, 0 otherwise.
     */
    public int userLiked;

    public LikeRefreshEvent(String videoId, int likedCount, int userLiked) {
        this.videoId = videoId;
        this.likedCount = likedCount;
        this.userLiked = userLiked;
    }
}
