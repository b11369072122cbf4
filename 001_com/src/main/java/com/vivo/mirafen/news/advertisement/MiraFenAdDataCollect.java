/*
 * Collects string constants for ad report event ids and for the parameter keys of app-download and
 * news-detail reports, and sends a report URL through the UpLoader singleton.
 */
package com.vivo.mirafen.news.advertisement;
import com.vivo.hiboard.news.advertisement.UpLoader;

/**
 * 广告数据上报类
 */
public class MiraFenAdDataCollect {
    private static String TAG = "MiraFenAdDataCollect";

    private static boolean NEED_DUMP_MAIDIAN = false;

    /**
     * 广告事件id
     *
     */
    public static final class AdEventID {
        /**
         * 广告点击
         */
        public static final String EVENT_ID_CLICKED = "001|010|01|014";
        /**
         * 广告曝光
         */
        public static final String EVENT_ID_EXPOSED = "001|010|02|014";

        /**
         * 广告过滤
         */
    	public static final String EVENT_ID_FILTER = "001|011|43|014";

        /**
         * 超时
         */
        public static final String EVENT_ID_TIMEOUT = "001|000|01|014";
    }

    /**
     * 通过UpLoader发送上报请求
     */
    public static void sendReqStrict(String url, int requestType) {
        // Passes url and requestType straight to UpLoader with no checks here and returns nothing
        // to the caller.
        UpLoader.getInstance().get(url, requestType);
    }

    /**
     * 应用下载的上报参数。
     */
    public static class ADAppDownloadParams {
        // 广告id
        public static final String ID = "id";
        public static final String TOKEN = "token";
        // 版位id
        public static final String POSITION_ID = "positionid";
        // 广告样式
        public static final String ADSTYLE = "adstyle";
        // 下载源（1：下载按钮点击，2：页面跳转）
        public static final String DLFROM = "dlfrom";


        // dlfrom参数值：下载源（1：下载按钮点击，2：页面跳转）
        public static final String DLFROM_BUTTON = "1";
        /**
         * dlfrom values are strings, "1" or "2", unlike the int status values in NewsDetailParams.
         */
        public static final String DLFROM_PAGE = "2";
    }

    /**
     * 新闻详情页的参数。
     */
    public static class NewsDetailParams {
        /**
         * Uses the same key "id" as ADAppDownloadParams.ID.
         */
        public static final String DOC_ID = "id";
        // 新闻收藏与取消收藏状态
        public static final String STATUS = "status";
        public static final String URL = "url";

        // 收藏和取消收藏的状态值
        public static final int VALUE_STATUS_COLLECT = 1;
        /**
         * The status parameter is 1 after collecting and 0 after un-collecting.
         */
        public static final int VALUE_STATUS_UN_COLLECT = 0;
    }
}
