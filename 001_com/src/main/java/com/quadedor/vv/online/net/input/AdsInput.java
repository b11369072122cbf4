/*
 * Parameter bundle for an ad request, carrying source, placement, session, device and bidding
 * fields. clone returns a field-by-field copy, so a configured instance can be copied and then
 * changed without touching the original. A few fields are filled by initializers when the object
 * is built; callers set the rest.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import utils.UserAgentUtil;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import log.Logger;

import org.jetbrains.annotations.NotNull;

import ugcbridge.ServerTimeHolder;

@Keep
@SuppressFBWarnings(value = {"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
public class AdsInput implements Cloneable {
    public String source;

    public int loadTime;

    public String location;

    @SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
    public String firstEnterVideoId;

    public int pushLevel;

    public int isFromUploader;

    public String appId;

    public String fromId;

    public String ip;

    // oStatus, supportPendantAd and recType start at 1. The other unset fields keep Java defaults,
    // apart from ua and firstAccessTime.
    public int oStatus = 1;

    public String sourceAppend;

    public String browserRequestString;

    public String adAnchorInfoString;

    public int refreshCount;

    public int recommendType;

    public String isRequestAd;

    public int enterDetailPageType;

    public String parameterJson;

    public int dldStyle;

    public String exportAdMaterialRequest;

    // 应用商店安全码
    public String appstoreSecurityCode;

    public int adType;

    public Integer partnerSource;

    public int gamecenterVersion;

    public String contentType;

    // 会话id
    public String sessionId;

    public int requestFrom;

    // 请求id
    public String reqId;

    public int adLocation;

    public String positionId;

    public boolean isNative;

    public String query;

    public String extScene;

    //视频id
    public String videoId;

    public String videoAppId;

    // 支持挂件广告，默认是1
    public int supportPendantAd = 1;

    // The user agent and the first access time are read when the object is built, so a clone
    // carries its source's values rather than fresh ones.
    public String ua = UserAgentUtil.getUserAgent();

    public long firstAccessTime = ServerTimeHolder.getInstance().getFirstAccessTime();

    // 广告场景
    public int adScene;

    public int pushScene = 0;

    public Boolean supportAggregateLiveAd;

    public String ugcReferral;

    public String hostEntrance;

    public String quickAppPVersionName;

    public String quickAppPVersion;

    public String biddingJson;

    public Integer recType = 1;

    public Integer supportPlayable;

    @NotNull
    @Override
    public Object clone() {
        // The copy is shallow, but every field is a primitive, a String or a boxed value, so no
        // shared object can be changed through the other instance. If cloning fails, the current
        // instance itself is returned.
        AdsInput obj = null;
        try {
            obj = (AdsInput) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.printException(e);
            obj =  this;
        }
        return obj;
    }
}
