/*
 * Request parameters for the rank list call. The three-argument constructor leaves
 * risingRankVersion at its default 0, so only the four-argument constructor sends a rising-list
 * version along with the hot rank version.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.Keep;

@Keep
public class HotRankListInput {

    public String currentRankId; // 当前榜单id

    public long hotRankVersion;

    public long risingRankVersion; // 飙升榜更新时间

    public int listType;

    public HotRankListInput(String currentRankId, long hotRankVersion, int listType) {
        this.currentRankId = currentRankId;
        this.hotRankVersion = hotRankVersion;
        this.listType = listType;
    }

    public HotRankListInput(String currentRankId, long hotRankVersion, long risingRankVersion, int listType) {
        this.currentRankId = currentRankId;
        this.hotRankVersion = hotRankVersion;
        this.listType = listType;
        this.risingRankVersion = risingRankVersion;
    }
}
