/*
 * Extra context for a news-feed ad: position, channel, and request ids with refresh counts. The
 * only constructor sets adSmallVideoScene, and every other field starts at null or 0 until
 * assigned.
 */
package com.quadedor.vv.ad.model;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
@Keep
public class KxkAdNewsExtData {
    public String guideVideoId;

    public int position;

    public int adSimplePosition;

    public String channelId;

    public String adSmallVideoScene;

    public String outStreamReqId;

    public int outStreamRefreshCount;

    public String ugcSdkRequestId;

    public int ugcSdkRefreshCount;

    public KxkAdNewsExtData(String adSmallVideoScene) {
        this.adSmallVideoScene = adSmallVideoScene;
    }
}
