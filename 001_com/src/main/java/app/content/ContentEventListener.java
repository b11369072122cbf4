/*
 * Callbacks NewsContentManager invokes on each registered listener when a host call reports like,
 * episode or animation changes.
 */
package app.content;

/**
 * 客户端通知外部更新一些状态
 */
public interface ContentEventListener {

    void onSyncPlayletEpisodeChanged(String videoId, int likeCount, int userLike, String b2CVideoModelJson, String b2CVideoDetailJson);

    void onSyncLikeStatus(String videoId, int likeCount, int userLike);

    /**
     * 通知入场动画结束
     */
    void onEnterAnimationComplete();
}
