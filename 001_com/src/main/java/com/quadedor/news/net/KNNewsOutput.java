/*
 * Response holder mapped from JSON by Gson, holding a double-column list, a plain video list, a
 * server time value and ad tracking data. After parsing, updateOnlineVideoServerReturnTime can be
 * called to stamp each double-column item's online video with the time it arrived. Only the
 * double-column list is stamped; videos is not touched.
 */
package com.quadedor.news.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.news.ad.model.KNAdBurialPointDTO;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.bundle.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@Keep
public class KNNewsOutput {

    public boolean doubleLineRecommendV2;

    /**
     * The JSON key "doubleColumnList" fills this private field, which is reached through the
     * getter and setter below.
     */
    @SerializedName("doubleColumnList")
    private List<KNNewsBaseViewInfo> mUgcSdkDoubleColumnInfoList;

    @SerializedName("videos")
    public List<KNVideo> videos;

    public long serverMills;

    public KNAdBurialPointDTO adBurialPointDTO;

    public List<KNNewsBaseViewInfo> getUgcSdkDoubleColumnInfoList() {
        return mUgcSdkDoubleColumnInfoList;
    }

    public void setUgcSdkDoubleColumnInfoList(List<KNNewsBaseViewInfo> ugcSdkDoubleColumnInfoList) {
        mUgcSdkDoubleColumnInfoList = ugcSdkDoubleColumnInfoList;
    }

    /**
     * A null or empty list returns at once, before any formatter is built.
     */
    public void updateOnlineVideoServerReturnTime() {
        if (CollectionUtils.isCollectionEmpty(mUgcSdkDoubleColumnInfoList)) {
            return;
        }
        // The pattern comes from a string resource, and SimpleDateFormat formats it in the default
        // locale.
        String timeFormat = ResourceUtils.getStringSafe(R.string.kn_base_server_return_time_format);
        SimpleDateFormat formatter = new SimpleDateFormat(timeFormat);
        // The time is taken once before the loop, so every item stamped in one call gets the same
        // text and millis.
        String time = formatter.format(new Date());
        long currentTimeMillis = System.currentTimeMillis();
        for (int i = 0; i < mUgcSdkDoubleColumnInfoList.size(); i++) {
            // Null entries and entries without an onlineVideo are skipped.
            if (mUgcSdkDoubleColumnInfoList.get(i) != null
                    && mUgcSdkDoubleColumnInfoList.get(i).onlineVideo != null) {
                KNVideo video = mUgcSdkDoubleColumnInfoList.get(i).onlineVideo;
                // Only unstamped videos are written, so calling this again keeps the first arrival
                // time. serverPublishTime is set only together with serverReturnTime.
                if (StringUtils2.isEmpty(video.serverReturnTime)) {
                    video.serverReturnTime = time;
                    video.serverPublishTime = currentTimeMillis;
                }
            }
        }
    }
}
