/*
 * Result for multiple-player detection, holding PlayerInfo values keyed by string, and toString
 * prints just that map.
 */
package com.vivo.playengine.monitor.detectresult;

import com.vivo.playengine.monitor.multi.PlayerInfo;

import java.util.Map;

/**
 * 多播检测结果类
 */
public class MultiplePlayersDetectResult extends BaseDetectResult {
    // 当前多播的播放器列表
    public Map<String, PlayerInfo> playerInfos;

    @Override
    public String toString() {
        return "{" +
                "playerInfos=" + playerInfos +
                '}';
    }
}
