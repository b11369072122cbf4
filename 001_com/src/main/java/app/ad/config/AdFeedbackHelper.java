package app.ad.config;

import android.text.TextUtils;

import app.log4.LogUtil2;
import app.transform.TransformRegistry;
import mimetype.AdLoader;
import com.vivo.mirafen.network.HttpRequest;
import zalvatra.ZalvaTraItem;

/**
 * @apiNote 广告反馈帮助类
 */
public class AdFeedbackHelper {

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
            HttpRequest request = new HttpRequest(url).markAsReport().build();
            // Fire and forget: neither the result nor failures are handled.
            AdLoader.execute(request, null, null);
        } else {
            LogUtil2.error("UgcSdkAdFeedbackHelper", "AD dislikeUrl is null !");
        }
    }
}
