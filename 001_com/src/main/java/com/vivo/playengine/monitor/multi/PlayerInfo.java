/*
 * Snapshot of one registered player, taken when it is added. toString shows content id, position,
 * first start time and add time, but not playUrl or playerId.
 */
package com.vivo.playengine.monitor.multi;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class PlayerInfo {
    public long addTime;
    public String contentId;
    public long currentPosition;
    public long firstStartPlayTime;
    public String playUrl;
    public String playerId;

    @Override
    @NonNull
    public String toString() {
        return "[内容id:'" + this.contentId + "', 播放位置:" + this.currentPosition + ", 起播时间:" + this.firstStartPlayTime + ", 添加时间:" + this.addTime + "]";
    }
}
