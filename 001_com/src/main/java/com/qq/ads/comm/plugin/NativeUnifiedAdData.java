/*
 * Native ad record built from a JSON object. The superclass receives the JSON tagged
 * NATIVEUNIFIEDAD, AdDataParser.parse fills this object from the same JSON, and then price level,
 * eCPM, bid token, style and duration are copied from headerText when it is present.
 * getCreativeType sorts the ad into one of four kinds by checks made in a fixed order.
 * applyImageFallback uses that kind to fill an empty image from the image list.
 */
package com.qq.ads.comm.plugin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述: NativeUnifiedAdData 是原生统一广告对象，继承了 AdRequestInfo 类，并实现了 NativeAdInterface 接口。
 * 该类主要负责解析和管理原生广告的相关信息，包括广告的优先级、价格等级、样式、链接等
 */
public class NativeUnifiedAdData extends AdRequestInfo implements NativeAdInterface {
    private long duration;
    private String bidToken;
    /**
     * 视觉类型
     */
    private int style;
    /**
     * 优先级
     */
    private int priority = -1;
    /**
     * 价格等级
     */
    private int priceLevel;
    /**
     * 广告链接
     */
    String url;
    /**
     * 模板ID
     */
    int templateId;
    /**
     * 图片URL列表
     */
    List<String> imageUrls = new ArrayList<>();
    private double ecpm;

    public NativeUnifiedAdData(String appId, String posId, String uid, JSONObject json, AdCallback callback) {
        super(appId, posId, uid, AdType.NATIVEUNIFIEDAD, json, callback);
        AdDataParser.parse(this, json);
        // When headerText is null, these five fields keep their defaults of 0 or null.
        if (headerText != null) {
            priceLevel = headerText.getPriceLevel();
            ecpm = headerText.getEcpm();
            bidToken = headerText.getBidToken();
            style = headerText.getStyle();
            duration = headerText.getDuration();
        }
    }

    /**
     * 描述: 获取当前广告的创意类型
     */
    public int getCreativeType() {
        // The checks are ordered: video wins even with three images. A non-video ad with three
        // images and templateId 31 gives 3, not 4.
        if (isVideoAd()) {
            return 2;
        }
        if (imageUrls.size() == 3) {
            return 3;
        }
        if (templateId == 31) {
            return 4;
        }
        return 1;
    }

    /**
     * 描述: 获取当前广告的 eCPM 值
     */
    public final double getEcpm() {
        return ecpm;
    }

    /**
     * 描述: 获取当前广告的价格等级
     */
    public final int getPriority2() {
        return priceLevel;
    }

    /**
     * 描述: 获取当前广告的样式
     */
    public final int getStyle() {
        return style;
    }
    /**
     * 描述: 获取广告的描述
     */
    public String getDesc() {
        // Gives an empty string when there is no desc info.
        String desc = getDescInfo() != null ? getDescInfo().getText() : "";
        TextUtils.isEmpty(desc);
        return desc;
    }

    /**
     * 描述: 获取当前广告的 duration 值
     */
    public final long getDuration() {
        return duration;
    }
    /**
     * 描述: 获取当前广告的图片列表
     */
    public final List<String> getImageUrls() {
        return imageUrls;
    }
    /**
     * 描述: 获取当前广告的优先级
     */
    public int getPriority() {
        return priority;
    }
    /**
     * 描述: 获取广告链接
     */
    @Override
    public String getUrl() {
        return url;
    }
    /**
     * 描述:  获取竞价令牌
     */
    public final String getBidToken() {
        return bidToken;
    }

    public void applyImageFallback() {
        // Only a three-image creative with an empty img is changed; the first image URL goes into
        // refreshListener under "img" and into img.
        if (getCreativeType() == 3 && TextUtils.isEmpty(getImg())) {
            // If imageUrls.get(0) throws, for example on an empty list, the exception is swallowed
            // before either write, so img stays as it was.
            try {
                refreshListener.put("img", imageUrls.get(0));
                img = imageUrls.get(0);
            } catch (Exception e) {
                // 忽略
            }
        }
    }

    /**
     * 设置广告的显示风格
     *
     * @param style 显示风格
     */
    public final void setStyle(int style) {
        this.style = style;
    }

    /**
     * 设置广告的展示优先级
     *
     * @param priority 优先级
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }
}
