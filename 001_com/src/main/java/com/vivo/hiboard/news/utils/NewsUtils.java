/*
 * Turns news items and counts into what the feed shows or reports: exposure report items built
 * from a NewsInfo plus the floating and full-screen state, compact count strings with ten-thousand
 * and hundred-million units, relative update times and a density ratio. Count patterns come from
 * string resources, and a small shared cache parses each one once.
 */
package com.vivo.hiboard.news.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.hiboard.news.R;
import com.vivo.hiboard.news.expose.NewsExposeReportItem;
import com.vivo.mirafen.news.info.FloatDoubleVideoListInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;

import java.text.DecimalFormat;

public class NewsUtils {
    private static final int VIEW_COUNT_1 = 10000;
    /**
     * Values from this one up use the hundred-million unit in getViewCountString; values from
     * VIEW_COUNT_1 up to just below it use the ten-thousand unit.
     */
    private static final int VIEW_COUNT_2 = 99995000;
    private static final String TAG = "NewsUtils";

    /**
     * Keeps up to five DecimalFormat instances keyed by pattern and evicts the least recently used
     * one.
     */
    private static final LruCache<String, DecimalFormat> formatCaches = new LruCache<>(5);

    /**
     * 创建一条新闻曝光item数据
     *
     * @param newsInfo   新闻数据
     * @param reportType 报告来源
     * @return 传递的item
     */
    public static NewsExposeReportItem buildExposeReportBean(NewsInfo newsInfo, String reportType) {
        // Null comes back for a missing item and for one without a report content type, so callers
        // must check the result.
        if (newsInfo == null) {
            return null;
        }
        NewsExposeReportItem item = new NewsExposeReportItem();
        // Float double-video list entries report IDs and a content type gathered for the whole
        // list; other items report their own.
        if (newsInfo instanceof FloatDoubleVideoListInfo) {
            FloatDoubleVideoListInfo floatDoubleInfo = (FloatDoubleVideoListInfo) newsInfo;
            item.newsId = floatDoubleInfo.getArticleNosForExposeItemReport();
            item.newsContentType = floatDoubleInfo.getReportContentTypeForExposeItemReport();
        } else {
            item.newsId = newsInfo.getVideoId();
            item.newsContentType = newsInfo.getReportContentType();
        }
        if (TextUtils.isEmpty(item.newsContentType)) {
            return null;
        }
        item.hostEntrance = reportType;
        // Both flags are "1" or "0" and are read at build time: the floated state and the main
        // view's full-screen state.
        item.moduleStatus = NewsStateType.INSTANCE.isFloated() ? "1" : "0";
        item.status = MainViewNewsManager.getInstance().isFullScreenState() ? "1" : "0";
        item.requestId = newsInfo.getReqIdContainFindForReport();
        return item;
    }

    /**
     * 格式化点赞数
     *
     * @param likedNum 点赞数量
     * @return 格式化后的字符串
     */
    public static String formatLikedNum(long likedNum) {
        Context context = AppContextProvider.getContext();
        return NewsUtils.getCommentsNum(context, likedNum);
    }

    /**
     * 格式化时间戳
     *
     * @param updateTimestamp 新闻更新时间戳
     * @param context         上下文
     * @return 格式化后的时间字符串
     */
    public static String formatTimestamp(long updateTimestamp, Context context) {
        return DateTimeUtils.formatUpdateTime(updateTimestamp, System.currentTimeMillis(), context);
    }

    /**
     * 小于等于9999的直接用数字表示
     * 大于等于1W且不超过10w的用万单位，按十分之一万向上取整
     * 大于10w且不超过9999w的用万单位，向上取整
     * 大于9999w且不超过1e的直接显示亿
     * 大于1e且不超过10e的用亿单位，按十分之一亿向上取整
     * 大于10e的用亿单位，向上取整
     *
     * @param context  上下文
     * @param comments 评论数量
     * @return 格式化后的字符串
     */
    public static String getCommentsNum(Context context, long comments) {
        // Negative counts also land here and print unchanged.
        if (comments <= 9999L) {
            return String.valueOf(comments);
        } else if (10000L <= comments && comments <= 100000L) {
            // 12,345 gives ceil(12.345) = 13, then 1.3, and the resource pattern formats that
            // number.
            return getFormat(context.getResources().getString(R.string.format_below_ten_thousand)).format(Math.ceil(comments / 1_000.0) / 10);
        } else if (100000L < comments && comments <= 99990000L) {
            // 123,456 gives ceil(12.3456) = 13 ten-thousands.
            return getFormat(context.getResources().getString(R.string.format_ten_thousand)).format(Math.ceil(comments / 10_000.0));
        } else if (99990000L < comments && comments <= 100000000L) {
            // In this narrow band a fixed resource string replaces the number.
            return context.getResources().getString(com.vivo.hiboard.common.R.string.a_hundred_million_no_translate);
        } else if (100000000L < comments && comments <= 1000000000L) {
            // 100,000,001 gives ceil(10.0000001) = 11, then 1.1 hundred-millions.
            return getFormat(context.getResources().getString(R.string.format_below_hundred_million)).format(Math.ceil(comments / 10_000_000.0) / 10);
        } else {
            // 1,234,567,890 gives ceil(12.3456789) = 13 hundred-millions.
            return getFormat(context.getResources().getString(R.string.format_hundred_million)).format(Math.ceil(comments / 100_000_000.0));
        }
    }

    /**
     * Builds and stores a DecimalFormat only on a cache miss, so a pattern is parsed again only
     * after it has been evicted.
     */
    private static DecimalFormat getFormat(String pattern) {
        DecimalFormat format = formatCaches.get(pattern);
        if (format == null) {
            format = new DecimalFormat(pattern);
            formatCaches.put(pattern, format);
        }
        return format;
    }

    /**
     * 获取系统缩放比例，用于判断不同的UI展示。
     *
     * @param context 上下文
     * @return float，1.0f的时候为正常比例
     */
    public static float getSystemScale(Context context) {
        float scale = 1f;
        try {
            int density = context.getResources().getDisplayMetrics().densityDpi;
            int normalDensity = DisplayMetrics.DENSITY_DEVICE_STABLE;
            // For example, 480 over 440 gives about 1.09; if reading the resources throws, the
            // result stays 1.
            scale = density * 1.0f / normalDensity;
        } catch (Exception e) {
        }

        return scale;
    }

    /**
     * Rounds to one decimal instead of rounding up, and drops a trailing .0: 15,000 gives 1.5 and
     * 20,000 gives 2, each followed by the ten-thousand unit; counts of zero or less give "0".
     */
    public static StringBuffer getViewCountString(Context context, long nNum) {
        StringBuffer buffViewCount = new StringBuffer();
        if (nNum <= 0) {
            buffViewCount.append("0");
        } else if (nNum < VIEW_COUNT_1) {
            buffViewCount.append(String.valueOf(nNum));
        } else if (nNum < VIEW_COUNT_2) {
            String str = new DecimalFormat("0.0").format(nNum / (float) VIEW_COUNT_1);
            buffViewCount.append(str.endsWith(".0") ? str.substring(0, str.length() - 2) : str);
            buffViewCount.append(context.getResources().getString(R.string.num_ten_thousand));
        } else {
            String str = new DecimalFormat("0.0").format(nNum / (float) (VIEW_COUNT_1 * VIEW_COUNT_1));
            buffViewCount.append(str.endsWith(".0") ? str.substring(0, str.length() - 2) : str);
            buffViewCount.append(context.getResources().getString(R.string.num_a_hundred_million));
        }
        return buffViewCount;
    }

}
