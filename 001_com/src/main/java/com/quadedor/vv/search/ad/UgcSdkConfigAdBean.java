/*
 * Holds the search ad settings as public mutable fields: the mixed-insertion positions, spacing
 * and ad slot ids for the search SDK list, plus the feed ad slot ids, carousel span, item height,
 * text settings, a double-column mix config and two switches. Callers read and write the fields
 * directly. @Keep stops build-time shrinking from renaming or stripping the class and its fields.
 * toString and clone cover the whole bean.
 */
package com.quadedor.vv.search.ad;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.config.ExportAdConfig;

import logging.Logger;

/**
 * @Description: 搜索 SDK 广告配置
 */
@Keep
public class UgcSdkConfigAdBean implements Cloneable{

    /**
     * 搜索sdk广告配置，第一个混插广告插入位置
     */
    public int firstPosition;
    /**
     * 搜索sdk广告配置，第二个混插广告插入位置
     */
    public int secondPosition;
    /**
     * 搜索sdk广告配置，两个混插广告间隔
     */
    public int frequency;
    /**
     * 搜索sdk广告配置，第一个广告位id
     */
    public String firstAdId;
    /**
     * 搜索sdk广告配置，第二个广告位id
     */
    public String secondAdId;
    /**
     * 搜索sdk广告配置，请求广告前的数量
     */
    public int adNumberBeforeReq;

    // 是否使用云控的参数
    public int useServer;


    /**
     * 搜索信息流广告配置，广告位置id
     */
    public String positionIds;

    /**
     * 搜索信息流广告配置，多个广告轮播切换间隔
     */
    public int adPlaySpan;

    /**
     * 搜索信息流广告配置，广告条目高度
     */
    public int adItemHeight;

    /**
     * 搜索信息流广告配置，信息流上部分文案配置
     */
    public int adTopFont;

    /**
     * 搜索信息流广告配置，信息流下部分文案配置
     */
    public int adBottomFont;

    /**
     * 搜索信息流广告配置，双列广告混插数组
     */
    public ExportAdConfig doubleColumnMixArray;

    /**
     * 搜索信息流广告配置，混插广告开关
     */
    public int mixArraySwitch;

    /**
     * Lists every field, with firstAdId, secondAdId and positionIds wrapped in single quotes;
     * doubleColumnMixArray prints through its own toString, or as null.
     */
    @Override
    public String toString() {
        return "UgcSdkConfigAdBean{" + "frequency=" + frequency + ", firstPosition=" + firstPosition
                + ", secondPosition=" + secondPosition + ", adNumberBeforeReq=" + adNumberBeforeReq
                + ", firstAdId='" + firstAdId + '\'' + ", secondAdId='" + secondAdId
                + '\'' + ", positionIds='" + positionIds + '\'' + ", adPlaySpan="
                + adPlaySpan + ", adItemHeight=" + adItemHeight + ", adTopFont="
                + adTopFont + ", adBottomFont=" + adBottomFont + ", "
                + "doubleColumnMixArray=" + doubleColumnMixArray
                + ", mixArraySwitch=" + mixArraySwitch + ", useServer=" + useServer + '}';
    }

    @Override
    @NonNull
    public UgcSdkConfigAdBean clone() {
        // Object.clone makes a shallow copy: the int fields are copied by value, while the Strings
        // and doubleColumnMixArray are shared with the original, so changing the nested config
        // through one copy is seen by both.
        try {
            return (UgcSdkConfigAdBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // On failure the exception is logged and this same instance is returned, so the result
            // is then not an independent copy.
            Logger.r(e);
            return this;
        }
    }
}
