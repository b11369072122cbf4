/*
 * Declares the calls the video pages make into the video module: debug timing and trace reports,
 * error reports, ad and play configuration, like-cache sync and updates, and activity checks. No
 * method has a default, so an implementation must supply every one.
 */
package basesdk;

import android.app.Activity;
import android.content.Context;

import com.quadedor.vv.baselibrary.config.ClientMixAdConfig;
import com.quadedor.vv.baselibrary.like.KxkLikeCacheData;

import java.util.List;
import java.util.Map;

/** Calls the video pages make back into the video module (set by VExport on PageManager). */
public interface SdkVideoCallback {
    void onDebugCost(String pageId, long costTime, String ugcClickTraceId);

    boolean isSlideAdPlaySound();

    ClientMixAdConfig getClientMixAdConfig(int adType);

    void recordWarmup(int trueTabId, int targetTabId, long seedUsedTs);

    boolean isLightDetailActivity(Context context);

    void stopLikeSync();

    void requestPlayConfig();

    void startLikeSync();

    int getPlayletFreeQuota();

    void updateLikeCache(KxkLikeCacheData likeCacheData);

    void initAdConfig(Activity activity);

    void onDebugTrack(String pageId, Object uiContainerView);

    void onCatchError(String msg, int type, String uuid);

    /**
     * Unlike onDebugTrack, the container comes here as a String rather than an Object.
     */
    void onDebugPlay(String pageId, String uiContainerView);

    void onDebugNet(String pageId, String pageName);

    boolean isLightSdkEnabled();

    void onDebugParams(String pageId, Map<String, String> params);

    boolean isSearchBackStack(Activity activity, List<Activity> activityList);
}
