package com.vivo.hiboard.news.banner;

import com.vivo.mirafen.news.info.NewsInfo;

import org.json.JSONObject;

/**
 * The banner a news response may carry ("banner"); it is shown as the first row of the list
 * (view type 6) with its picture.
 */
public class BannerInfo extends NewsInfo {
    private final String mBannerImg;

    public BannerInfo(JSONObject bannerObject) {
        super(6);
        mBannerImg = bannerObject.optString("bannerImg");
    }

    public String getBannerImg() {
        return mBannerImg;
    }
}
