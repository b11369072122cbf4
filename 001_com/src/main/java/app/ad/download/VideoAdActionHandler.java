/*
 * Handles actions on a video ad's download view by reporting them. Extras with a true pull_unlock
 * flag report an unlock success. A call without extras reports a click with the button text and
 * the video's ad parameters.
 */
package app.ad.download;

import android.content.Context;
import android.os.Bundle;

import ad.report.AdReporter;
import app.store.AdItemHolder;
import com.quadedor.news.ad.download.view.AdDownloadView;
import com.quadedor.news.ad.download.view.KNAdCommonDownLoadApkView;
import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.JsonUtils2;

/**
 * 视频广告下载点击事件
 */
public class VideoAdActionHandler implements AdActionHandler {

    private final Context mContext;
    private final String mPkgName;
    private final KNVideo mVideo;

    public VideoAdActionHandler(Context context, KNAdsItem adsItem, String pkgName, KNVideo video) {
        mContext = context;
        // When the strategy flag is off, the reported identifier is the ad item serialized to
        // JSON; when it is on, the supplied pkgName is used as it is.
        if (!StrategyConfigManager.getInstance().isKnAnrAdJsonEncode()) {
            mPkgName = JsonUtils2.toJson(adsItem);
        }  else {
            mPkgName = pkgName;
        }
        mVideo = video;
    }

    @Override
    public void onAdAction(AdItemHolder adItemHolder, AdDownloadView adDownloadView, String url, Bundle extras) {
        // Non-null extras without pull_unlock set report nothing at all.
        if (null != extras) {
            // KN视频解锁逻辑
            if (extras.getBoolean("pull_unlock")) {
                // 上报解锁成功
                AdReporter.reportUnlockSuccess(mPkgName);
            }
        } else {
            // 点击上报
            String txt = "";
            if (adDownloadView instanceof KNAdCommonDownLoadApkView) {
                txt = ((KNAdCommonDownLoadApkView) adDownloadView).getContent();
            }
            AdReporter.reportAdClick(mContext, mPkgName, txt,
                    AdReporter.buildAdParamString(mVideo));
        }
    }

}
