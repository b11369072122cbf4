/*
 * Mutable holder for where an ad sits in the ugcSDK feed and which request and refresh round
 * produced it. Only sessionId and initiateRank have explicit JSON keys; Gson writes every other
 * field under its own Java name.
 */
package com.quadedor.vv.small.ads;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class ExportUgcSdkDataForAd {
    public int position; //在adapter里面的position
    public int adSimplePosition; //广告在ugcSDK请求数据中的位置
    public int ugcSdkRefreshCount; //获取广告数据了几个来回了
    public int outStreamRefreshCount;//大图广告刷新的第几次
    public String outStreamReqId;//大图广告请求的reqId
    public String ugcSdkRequestId; //ugcSDK的请求id
    @SerializedName("sessionid")
    public String sessionId;
    @SerializedName("initiate_rank")
    public String initiateRank;
    public String guideVideoId;//引导视频id
    public String channelId;//频道id
    public String adSmallVideoScene;//广告所处频道
}
