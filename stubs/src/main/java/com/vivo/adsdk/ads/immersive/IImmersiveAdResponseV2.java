// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the second version of the immersive ad: downloads, commodity/coupon/live data, exposure, clicks.
package com.vivo.adsdk.ads.immersive;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.bidding.NativeResponseCoupon;
import com.vivo.adsdk.ads.interaction.CustomizedDownloadListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IImmersiveAdResponseV2 extends IImmersiveAdResponse, NativeResponseCoupon {
    String getCommodityCategory();
    int getCommodityEffectiveMinPrice();
    String getCommodityName();
    int getCommodityRegularPrice();
    int getCommoditySellNum();
    List<String> getCommodityImgList();
    int getLiveAuthorFollowerCount();
    String getLiveAuthorNickName();
    String getLiveAvatarUrl();
    int getLiveRoomWatchCount();
    int getLiveWatchCount();
    int getVideoDuration();
    int[] getVideoDimensions();
    JSONObject getProduct();
    JSONObject getLiveRoom();
    void startAdDownload();
    void cancelAdDowload();
    void pauseAdDowload();
    void resumeAdDownload();
    void destroy();
    void reportAdExpose(int type, int area, HashMap<String, String> extra);
    void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews, FrameLayout.LayoutParams layoutParams);
    void registerView(ViewGroup container, Map<View, Integer> clickViews, Map<View, Integer> creativeViews, ViewGroup parent);
    void setCustomizedDownloadListener(CustomizedDownloadListener listener);
    void addDownloadListener(String tag, IDownloadListener listener);
    void removeDownloadListener(String tag);
    void dealClick(View view);
}
