package deeplink;

import com.quadedor.vv.baselibrary.config.PlayletBean;

/**
 * What the host hears back from a video, note or playlet page it opened: plays, comment and share
 * counts, the position on exit, the end of the enter animation and playlet episode changes.
 */
public interface NewsDeepLinkVideoListener {

    void onVideoPlay(String videoId, boolean isOutVideo, int type, PlayletBean playletBean);

    void ugcUpdateCommentCount(String videoId, String commentId, int commentCnt, int commentType, int type,
                               PlayletBean playletBean);

    void ugcUpdateSharedCount(String videoId, int sharedCount, boolean isOutVideo, int type, PlayletBean playletBean);

    default void updateVideoNewsWhenExit(String videoId, long playPos) {
    }

    default void onEnterAnimationComplete(String hostEntrance) {
    }

    default void playletEpisodeChanged(String videoId, int commentCnt, PlayletBean playletBean, String serverVideoJson,
                                       int likeCount, int isUserLike, int userCollected, int pageFrom) {
    }
}
