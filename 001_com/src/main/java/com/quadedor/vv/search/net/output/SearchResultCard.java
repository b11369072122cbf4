/*
 * Game card attached to a search result: a game list, a game name and a game-center jump address,
 * any of which may be null.
 */
package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.small.detail.bind.UgcSearchGameInfo;

import java.util.List;

@Keep
public class SearchResultCard {

    /**
     * nullable 游戏中心播放器跳转地址
     */
    public String gameCenterSearchResultDp;

    /**
     * nullable 游戏名称，埋点辅助字段
     */
    public String gameName;

    /**
     * nullable 卡片游戏信息
     */
    public List<UgcSearchGameInfo> games;
}
