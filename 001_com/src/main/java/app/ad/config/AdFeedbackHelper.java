package app.ad.config;

import android.app.Activity;
import android.text.TextUtils;

import app.log4.LogUtil2;
import app.transform.TransformRegistry;
import adevent.FeedbackEvent;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.UrlConfig;
import notedata.NoteDataHolder;
import zalvatra.ZalvaTraItem;

/**
 * @apiNote 广告反馈帮助类
 */
public class AdFeedbackHelper {

    private Activity activity;
    private final String hostEntrance;
    private final int pageFrom;
    private final String sourceType;
    private final boolean fromHost;
    /** Whether the page was scrolled since it opened. */
    private boolean scrolled;

    /** Ad feedback of one page showing an ad (the note page). */
    public AdFeedbackHelper(Activity activity, String hostEntrance, int pageFrom, String sourceType, boolean fromHost) {
        this.activity = activity;
        this.hostEntrance = hostEntrance;
        this.pageFrom = pageFrom;
        this.sourceType = sourceType;
        this.fromHost = fromHost;
    }

    /** Feedback given on the ad the page shows takes the ad away: the page closes. */
    public void onAdFeedback(FeedbackEvent event) {
        OnlineVideo shown = NoteDataHolder.getInstance().getVideo();
        if (event == null || activity == null || activity.isFinishing() || shown == null
                || !TextUtils.equals(shown.videoId, event.videoId)) {
            return;
        }
        LogUtil2.debugFormat("UgcSdkAdFeedbackHelper",
                "feedback %s, entrance %s, from %s, source %s, host %s, scrolled %s", event.feedbackType, hostEntrance,
                pageFrom, sourceType, fromHost, scrolled);
        activity.finish();
    }

    public void onScroll() {
        scrolled = true;
    }

    public void release() {
        activity = null;
    }

    /**
     * 广告负反馈上报
     * @param item      负反馈信息
     * @param dislikeUrl dislike url
     */
    public static void sendDislikeFeedback(ZalvaTraItem item, String dislikeUrl) {
        // Nothing is sent unless there is both a URL and an item; otherwise only an error is
        // logged.
        if (!TextUtils.isEmpty(dislikeUrl) && item != null) {
            // 替换url参数
            String finalUrl = dislikeUrl.replace("__DISLIKE__", item.getId() + ":" + item.getReportType()).replace("__TS__", String.valueOf(System.currentTimeMillis()));

            LogUtil2.debugFormat("UgcSdkAdFeedbackHelper", "finalUrl", finalUrl);
            // 添加签名
            String signatureValue = TransformRegistry.transform(finalUrl);
            // 拼接signature串成最终地址
            String url = finalUrl + "&" + "s=" + signatureValue;
            // The "&" join assumes the URL already has a query string.
            LogUtil2.debugFormat("UgcSdkAdFeedbackHelper", "ad url = ", url);
            // 上报
            // Fire and forget: neither the result nor failures are handled. Common parameters are
            // left out so the URL sent is the one that was signed.
            EasyNet.startRequest(new UrlConfig(url).removeCommonParams().build(), null, null);
        } else {
            LogUtil2.error("UgcSdkAdFeedbackHelper", "AD dislikeUrl is null !");
        }
    }
}
