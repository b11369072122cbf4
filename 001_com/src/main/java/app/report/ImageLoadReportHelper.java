/*
 * Collects per-image base info keyed by a tag and turns it into image load reports. Callers first
 * store a bean with addImageLoadBaseInfo. A later cover render result (reportCoverLoadAsync) or
 * network result JSON (reportImageLoad) looks the bean up by tag, fills timing, status and error
 * fields in place, and posts it as an immediate event through KnReporter. removeImageLoadBaseInfo
 * drops beans whose tag contains a given content id. Storing and reporting are both gated by the
 * image load switch from StrategyConfigManager.
 */
package app.report;

import android.text.TextUtils;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.KNNetworkUtils;
import com.quadedor.news.base.utils.NumberUtils2;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.report.ImageLoadReportBean;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.log4.LogUtil2;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageLoadReportHelper {

    /**
     * Read from the background task in reportCoverLoadAsync and from calling threads. A bean stays
     * here after it is reported, so later reports for the same tag reuse it and overwrite its
     * fields.
     */
    private final ConcurrentHashMap<String, ImageLoadReportBean> mImageBaseInfoMap = new ConcurrentHashMap<>();

    private static ImageLoadReportHelper mInstance;

    public static ImageLoadReportHelper getInstance() {
        if (mInstance == null) {
            synchronized (ImageLoadReportHelper.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoadReportHelper();
                }
            }
        }
        return mInstance;
    }

    private void reportCoverLoad(String tag, long responseTime, long requestTime, Exception e, boolean cache) {
        try {
            boolean useReportSwitch = StrategyConfigManager.getInstance().isUseImageLoadSwitch();
            if (!useReportSwitch) {
                LogUtil2.info("ImageLoadReportHelper", "reportCoverLoad return for config is close");
                return;
            }

            // tag must match the key used in addImageLoadBaseInfo; an unknown tag ends the report
            // and nothing is sent.
            ImageLoadReportBean imageLoadReportBean = getImageLoadBaseInfo(tag);
            if (imageLoadReportBean == null) {
                LogUtil2.debug("ImageLoadReportHelper", "reportImageLoad return for getImageLoadBaseInfo is null");
                return;
            }

            //白屏时间计算
            if (TextUtils.equals("1", imageLoadReportBean.exposeStatus)
                    && imageLoadReportBean.realExposeTime > 0L && imageLoadReportBean.realExposeTime < responseTime) {
                // White-screen time is set only when the item was exposed (status "1") before the
                // response arrived. If exposure came before the request started, the whole request
                // time counts; otherwise only the wait after exposure counts. Example: request
                // 1000, response 1500 and exposure 1200 give 300, while exposure 800 gives 500.
                if (imageLoadReportBean.realExposeTime <= requestTime) {
                    imageLoadReportBean.whiteScreenTime = responseTime - requestTime;
                } else {
                    imageLoadReportBean.whiteScreenTime = responseTime - imageLoadReportBean.realExposeTime;
                }
            }

            imageLoadReportBean.renderingTakesTime = String.valueOf(responseTime - requestTime);

            // loadStatus is "1" on success and "0" when an exception is passed in. exceptionInfo
            // is overwritten with the message only in the failure case.
            imageLoadReportBean.loadStatus = e == null ? "1" : "0";
            if (e != null) {
                //失败原因
                imageLoadReportBean.exceptionInfo = String.valueOf(e.getMessage());
            }

            //是否有缓存
            imageLoadReportBean.isCache = cache ? "1" : "0";

            //是否开启预下载
            imageLoadReportBean.openPreload = isPreloadEnabled() ? "1" : "0";

            // KnReporter posts this on a background thread. Any error while building the report is
            // caught and logged, so it never reaches the caller.
            KnReporter.postImmediateEvent("00302|203", imageLoadReportBean);

        } catch (Throwable t) {
            LogUtil2.warnThrowable(t);
        }

    }


    // 缓存图片加载的基础信息，已存在的 tag 不覆盖
    public void addImageLoadBaseInfo(String tag, ImageLoadReportBean imageLoadReportBean) {
        try {
            boolean useReportSwitch = StrategyConfigManager.getInstance().isUseImageLoadSwitch();
            if (!useReportSwitch) {
                LogUtil2.info("ImageLoadReportHelper", "addImageLoadBaseInfo return for config is close");
                return;
            }

            if (mImageBaseInfoMap == null) {
                LogUtil2.info("ImageLoadReportHelper", "addImageLoadBaseInfo return for mImageBaseInfoMap is null");
                return;
            }

            // The first bean stored for a tag wins; later calls with the same tag are ignored
            // until removeImageLoadBaseInfo clears it.
            if (!mImageBaseInfoMap.containsKey(tag)) {
                mImageBaseInfoMap.put(tag, imageLoadReportBean);
            }

        } catch (Throwable t) {
            LogUtil2.warnThrowable(t);
        }
    }


    /**
     * Preload counts as on only when the double-column cover preload config is set and the device
     * is on Wi-Fi at this moment.
     */
    public boolean isPreloadEnabled() {
        if (!StrategyConfigManager.getInstance().isDoubleColumnCoverPreload()) {
            return false;
        }

        return KNNetworkUtils.isWifiConnected();
    }


    public ImageLoadReportBean getImageLoadBaseInfo(String tag) {
        try {
            if (mImageBaseInfoMap == null) {
                LogUtil2.debug("ImageLoadReportHelper", "getImageLoadBaseInfo return for mImageBaseInfoMap is null");
                return null;
            }
            return mImageBaseInfoMap.get(tag);
        } catch (Throwable t) {
            LogUtil2.warnThrowable(t);
            return null;
        }
    }


    public void removeImageLoadBaseInfo(String contentId) {
        try {
            if (StringUtils2.isEmpty(contentId)) {
                return;
            }

            if (mImageBaseInfoMap == null) {
                return;
            }

            // Matches by substring, not equality: content id "ab" removes tags "ab_1" and "xab"
            // alike. Entries are removed through the concurrent map's own iterator.
            Iterator<Map.Entry<String, ImageLoadReportBean>> iterator = mImageBaseInfoMap.entrySet().iterator();
            Map.Entry<String, ImageLoadReportBean> imageLoadReportBeanEntry = null;

            while (iterator.hasNext()) {
                imageLoadReportBeanEntry = iterator.next();

                if (imageLoadReportBeanEntry == null) {
                    continue;
                }

                if (imageLoadReportBeanEntry.getKey().contains(contentId)) {
                    iterator.remove();
                }

            }
        } catch (Throwable t) {
            LogUtil2.warnThrowable(t);
        }

    }


    /**
     * @param renderStartTime 请求开始时间
     * @param renderEndTime   请求结束时间
     * @param isCache         是否有缓存
     */
    public void reportCoverLoadAsync(long renderStartTime, long renderEndTime, boolean isCache, String tag, Exception e) {
        // Runs the report on the task executor. reportCoverLoad takes the end time before the
        // start time, so the arguments are swapped here on purpose.
        ThreadUtils2.getTaskExecutor().execute(() -> {
            reportCoverLoad(tag, renderEndTime, renderStartTime, e, isCache);
        });
    }


    public void reportImageLoad(JSONObject result, String contentId) {
        if (result == null) {
            return;
        }

        try {
            boolean useReportSwitch = StrategyConfigManager.getInstance().isUseImageLoadSwitch();
            if (!useReportSwitch) {
                LogUtil2.info("ImageLoadReportHelper", "reportImageLoad return for config is close");
                return;
            }

            // contentId is used as the map tag, so it must equal the tag given to
            // addImageLoadBaseInfo.
            ImageLoadReportBean imageLoadReportBean = getImageLoadBaseInfo(contentId);
            if (imageLoadReportBean == null) {
                LogUtil2.debug("ImageLoadReportHelper", "reportImageLoad return for getImageLoadBaseInfo is null");
                return;
            }

            // optLong gives 0 for a missing key. A missing end time makes the white-screen check
            // fail, and with a start of 1000 the duration comes out as -1000.
            long startTime = result.optLong("request_start_time");
            long endTime = result.optLong("request_end_time");
            //白屏时间计算
            if (TextUtils.equals("1", imageLoadReportBean.exposeStatus)
                    && imageLoadReportBean.realExposeTime > 0L && imageLoadReportBean.realExposeTime < endTime) {

                if (imageLoadReportBean.realExposeTime <= startTime) {
                    imageLoadReportBean.whiteScreenTime = endTime - startTime;
                } else {
                    imageLoadReportBean.whiteScreenTime = endTime - imageLoadReportBean.realExposeTime;
                }
            }

            long duration = endTime - startTime;
            long downloadSize = result.optLong("download_size");
            boolean cancel = result.optBoolean("cancel_flag", false);
            String errorInfo = result.optString("exception_info");
            String responseCode = result.optString("requests_info");
            String httpResponseCode = null;
            // requests_info is parsed as a JSON array and only the first element's
            // http_response_code is read. A missing key gives an empty string that fails to parse;
            // that failure, or a missing field, is logged and leaves httpResponseCode null, which
            // falls back to the text check below.
            try {
                JSONArray jsonArray = new JSONArray(responseCode);
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    httpResponseCode = jsonObject.getString("http_response_code");
                }
            } catch (Throwable t) {
                LogUtil2.warnThrowable(t);
            }

            imageLoadReportBean.downloadSize = String.valueOf(downloadSize);
            imageLoadReportBean.renderingTakesTime = String.valueOf(duration);
            // Without a parsed code, the load counts as failed only when an error message exists
            // and the raw text lacks a 200 code. With a code, it counts as success only when there
            // is no error message and the code is between 1 and 399. For example, "304" with no
            // error gives "1", and "404" gives "0".
            if (StringUtils2.isEmpty(httpResponseCode)) {
                imageLoadReportBean.downloadStatus = (!StringUtils2.isEmpty(errorInfo) &&
                        !responseCode.contains("http_response_code\":200"))
                        ? "0" : "1";
            } else {
                int code = NumberUtils2.parseInt(httpResponseCode);
                imageLoadReportBean.downloadStatus = (StringUtils2.isEmpty(errorInfo) && code > 0 && code < 400)
                        ? "1" : "0";
            }

            imageLoadReportBean.cancelFlag = cancel ? "1" : "0";

            // When failed-image reporting is enabled and the download failed, the whole result
            // JSON is kept as exceptionInfo. Otherwise it is the error text, or the raw
            // requests_info when there is no error text.
            if (StrategyConfigManager.getInstance().isSupportImageFailedReport() && TextUtils.equals(imageLoadReportBean.downloadStatus, "0")) {
                imageLoadReportBean.exceptionInfo = JsonUtils2.toJson(result);
            } else {
                imageLoadReportBean.exceptionInfo = StringUtils2.isEmpty(errorInfo) ? responseCode : errorInfo;
            }

            KnReporter.postImmediateEvent("00286|203", imageLoadReportBean);
        } catch (Throwable t) {
            LogUtil2.warnThrowable(t);
        }
    }


}
