/*
 * Activity or anchor payload attached to content: link, title, button text, cover, ad and product
 * details, and anchor timing values. Public fields sit alongside getters and setters that read and
 * write them directly. getAnchorElement supplies a default list for anchor type 6. The class and
 * its two nested DTOs implement Serializable.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.quadedor.vv.ad.model.AdsItem;

import java.io.Serializable;
import java.util.List;

@Keep
public class BindActivityInfo implements Serializable {

    // 活动id
    public String id;

    // 活动标题
    public String activityName;
    // 按钮描述：参与活动
    public String buttonDesc;
    // 跳转地址
    public String deeplink;

    public String coverUrl;

    public int shieldWindow = 0;

    public boolean hasRequestAd;

    public AdsItem adsItem;

    public FilmAnchorInfo noCopyrightProduct;

    public int anchorExpandDelaySecond;

    public int anchorExpandRecoverInitStyleDisplayDuration;

    public int anchorFillingDelaySecond;

    public AdProductDetailDto adProductDetail;
    public boolean hasDownloaded;
    /**
     * 是否自下载广告
     */
    public boolean selfDownload;

    /**
     * 商品扩展字段
     */
    public String productExt;

    public String typeName;

    public String originCode;

    /**
     * 动态锚点需要的json
     */
    public String dynamicJson;

    /**
     * 是否是编辑推荐
     */
    public String editorRecommend;

    /**
     * 频控过滤
     */
    public String anchorElement;

    /**
     * 锚点样式类型
     */
    public int anchorType;

    public ShelfDownloadVO shelfDownloadVO;

    /**
     * The getters return the public fields unchanged, so direct field writes show through them.
     */
    public String getDeeplink() {
        return deeplink;
    }

    public String getActivityName() {
        return activityName;
    }

    // 锚点类型为6且未下发时使用默认值
    public String getAnchorElement() {
        // anchorType 6 with no anchorElement gives "[1,2,3]"; a set value is returned as it is,
        // and any other type with no value gives null.
        return anchorElement == null && anchorType == 6 ? "[1,2,3]" : anchorElement;
    }

    public int getAnchorExpandDelaySecond() {
        return anchorExpandDelaySecond;
    }

    public int getAnchorFillingDelaySecond() {
        return anchorFillingDelaySecond;
    }

    public String getButtonDesc() {
        return buttonDesc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getId() {
        return id;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAnchorElement(String anchorElement) {
        this.anchorElement = anchorElement;
    }

    /**
     * Takes a boxed Integer, so passing null throws NullPointerException when it is unboxed into
     * the int field.
     */
    public void setAnchorExpandDelaySecond(Integer anchorExpandDelaySecond) {
        this.anchorExpandDelaySecond = anchorExpandDelaySecond;
    }

    public void setAnchorFillingDelaySecond(int anchorFillingDelaySecond) {
        this.anchorFillingDelaySecond = anchorFillingDelaySecond;
    }

    public void setButtonDesc(String buttonDesc) {
        this.buttonDesc = buttonDesc;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setId(String id) {
        this.id = id;
    }


    @Keep
    public static class AdProductDetailDto implements Serializable {
        public String appPackage;
        public String contentId;
    }


    @Keep
    public static class FilmAnchorInfo implements Serializable {

        public String mediaTypeDesc;

        public String cover;

        /**
         * 演员
         */
        public List<String> actors;

        /**
         * 导演
         */
        public List<String> directors;

        /**
         * 供应商类目
         */
        public List<String> partnerCategory;
    }



}
