/*
 * Holds one scene's ad placement settings, parsed from the server response. clone() gives a
 * shallow copy, so the copy and the original share the same doubleColumnMixArray.
 */
package com.quadedor.news.ad.config;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

import app.log4.LogUtil2;

/**
 * 广告配置参数，来源于接口返回
 */
@Keep
public class KNAdConfigOutput implements Cloneable, Serializable {

    public String scene;

    public int adInterval;

    public int firstPosition;

    public int secondPosition;

    public int adNumberBeforeReq;

    public String firstAdId;

    public String secondAdId;

    public KNAdMixExportAdConfig doubleColumnMixArray;

    // 是否混出
    public int mixArraySwitch;

    public int useServer;

    // 是否需要广告自动播放
    public int needAdAutoPlay;

    public int mixTopIndex;

    public int mixAdInterval;

    // 聚合广告的曝光计算方式，默认为2
    @Keep
    public int coverExposureParam = 2;

    // 是否使用缓存池数据 0：不使用；1：使用
    @Keep
    public int isMixUseCache;

    @NonNull
    @Override
    public String toString() {
        // The label printed is "UgcSdkConfigAdBean". scene, needAdAutoPlay, mixTopIndex,
        // mixAdInterval, coverExposureParam and isMixUseCache are left out of the output.
        return "UgcSdkConfigAdBean{"
                + "adInterval=" + adInterval
                + ", firstPosition=" + firstPosition
                + ", secondPosition=" + secondPosition
                + ", adNumberBeforeReq=" + adNumberBeforeReq
                + ", firstAdId='" + firstAdId + '\''
                + ", secondAdId='" + secondAdId + '\''
                + ", doubleColumnMixArray=" + doubleColumnMixArray
                + ", mixArraySwitch=" + mixArraySwitch
                + ", useServer=" + useServer
                + '}';
    }

    @NonNull
    @Override
    public KNAdConfigOutput clone() {
        try {
            // The copy is shallow, so a change to the nested mix positions in the copy also shows
            // in the original.
            return (KNAdConfigOutput) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil2.warnThrowable(e);
        }
        // The class implements Cloneable, so this fallback is reached only if clone throws anyway;
        // the caller then gets the same instance back, not a copy.
        return this;
    }
}
