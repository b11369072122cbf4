/*
 * Maps the ad_config JSON string onto fields for ad insertion positions, ids, sizes and mixing,
 * with toString for logging and clone for copying. The clone is shallow, so original and copy
 * share the same doubleColumnMixArray object, and a change made through either one is seen by
 * both.
 */
package com.quadedor.vv.baselibrary.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.config.ExportAdConfig;

import log.Logger;

/**
 * 二期中ad_config信息的json串实体对象
 *
 */
@Keep
public class UgcSdkConfigAdBean implements Cloneable{
    // 插入广告的个数（先插入在请求）
    public int adInterval;
    // int	允许插入第一个广告的index, ad_interval >= first_position > 0
    public int firstPosition;
    // 允许插入第二个广告的index, ad_interval >= second_position > 0
    public int secondPosition;
    // 再请求到广告前插入的广告个数
    public int adNumberBeforeReq;
    // 第一个广告ai,对应表glory_ad_info
    public String firstAdId;
    // 第二个广告ai,对应表glory_ad_info
    public String secondAdId;
    // 广告位
    public String adPositionId;
    // 第三方广告播放间隔
    public int adPlaySpan;
    // 第三方广告大小
    public int adItemHeight;
    // 第三方标题文字大小
    public int adTopFont;
    //第三方下载按钮文字大小
    public int adBottomFont;
    // 穿山甲广告id，穿插到info流中
    public String positionIds;
    // 混插信息
    public ExportAdConfig doubleColumnMixArray;
    // 混插开关
    public int mixArraySwitch;
    // 是否使用服务端info广告，0：不使用，1，使用服务端广告结构，2，使用穿山甲二方广告
    public int useServer;

    @Override
    public String toString() {
        // Prints every field; doubleColumnMixArray is printed through string concatenation, which
        // gives null or that object's toString.
        return "UgcSdkConfigAdBean{" +
                "adInterval=" + adInterval +
                ", firstPosition=" + firstPosition +
                ", secondPosition=" + secondPosition +
                ", adNumberBeforeReq=" + adNumberBeforeReq +
                ", firstAdId='" + firstAdId + '\'' +
                ", secondAdId='" + secondAdId + '\'' +
                ", adPositionId='" + adPositionId + '\'' +
                ", adPlaySpan=" + adPlaySpan +
                ", adItemHeight=" + adItemHeight +
                ", adTopFont=" + adTopFont +
                ", adBottomFont=" + adBottomFont +
                ", positionIds='" + positionIds + '\'' +
                ", doubleColumnMixArray=" + doubleColumnMixArray +
                ", mixArraySwitch=" + mixArraySwitch +
                ", useServer=" + useServer +
                '}';
    }

    @NonNull
    @Override
    public UgcSdkConfigAdBean clone() {
        try {
            // Object.clone copies each field value as is, so the strings and the ExportAdConfig
            // reference are shared rather than duplicated.
            return (UgcSdkConfigAdBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not expected here because the class implements Cloneable; the exception is only
            // logged.
            Logger.logException(e);
        }
        // If cloning fails, the method returns this same instance instead of a copy.
        return this;
    }
}
