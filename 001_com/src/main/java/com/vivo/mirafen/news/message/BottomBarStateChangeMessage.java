/*
 * Mutable event that syncs the like and collect states; type holds one of the TYPE_ constants, and
 * toString prints all three fields for logging.
 */
package com.vivo.mirafen.news.message;

/**
 * @name 底部工具栏状态同步消息
 */
public class BottomBarStateChangeMessage {
    // 点赞
    public static final int TYPE_LIKED = 0;
    // 收藏
    public static final int TYPE_COLLECTED = 1;

    public int type;
    public boolean isLiked;
    public boolean isCollected;

    @Override
    public String toString() {
        return "BottomBarStateChangeMessage{"
                + "type=" + type
                + ", isLiked=" + isLiked
                + ", isCollected=" + isCollected
                + '}';
    }
}
