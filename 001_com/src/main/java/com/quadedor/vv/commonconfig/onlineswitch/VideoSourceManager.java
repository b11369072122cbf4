/*
 * Singleton holding video switches: the current content source, a per-page cache of the
 * small-video source, and a lazily loaded list of excluded source prefixes. The content source
 * comes from preferences at class load and can be replaced in memory. The video source is read
 * from config on a page's first request and kept until overwritten. The other methods compare flag
 * or source strings against fixed codes.
 */
package com.quadedor.vv.commonconfig.onlineswitch;

import android.app.Activity;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.AppConfig;

import utils.ListUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;

import app.AppHolder;

/**
 * video相关的所有业务开关,旗帜工具类
 */
public class VideoSourceManager {
    private static final VideoSourceManager INSTANCE = new VideoSourceManager();
    /**
     * Read once at class load, so later preference changes are seen only through setContentSource.
     */
    private static String currentContentSource =
            AppHolder.getInstance().getPreferences().getString("contentSource", "unknow");
    private static final String[] defaultExcludedPrefixes = {"V02", "V99", "4_", "6_",};
    private Map<String, String> videoSourceCache;
    private String[] notOxygenSources;
    private boolean notOxygenListLoaded;

    private VideoSourceManager() {
        videoSourceCache = new ConcurrentHashMap<>();
    }

    public static VideoSourceManager getInstance() {
        return INSTANCE;
    }

    //内容源旗帜mapping
    public String getContentSourceCode() {
        // Only st00, st01 and st04 have codes; any other value, including the "unknow" default,
        // yields "-1".
        switch (currentContentSource) {
            case "st00":
                return "0";
            case "st01":
                return "1";
            case "st04":
                return "2";
            default:
                return "-1";
        }
    }

    /**
     * Because hasSixPrefix requires "6_" at the start, indexOf returns 0 and the result drops the
     * first two characters: "6_abc" gives "abc". Ids without the prefix come back unchanged.
     */
    public String stripSixPrefix(String sid) {
        if (!hasSixPrefix(sid)) {
            return sid;
        }
        try {
            return sid.substring(sid.indexOf("6_") + 2);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    public String resolveSourceUrl(String sid) {
        return null;
    }

    public String resolveAlternateUrl(String sid) {
        return null;
    }

    /**
     * 小视频源前缀
     */
    public String getVideoSource() {
        return getVideoSource(null);
    }

    /**
     * 小视频源前缀
     */
    public String getVideoSource(Activity activity) {
        // The activity reaches the key lookup only when the app config is activity-aware;
        // otherwise every caller gets the key for null.
        String currentPage = ConfigReader.getDataKey(!AppConfig.isActivityAware() ? null : activity);
        // After the first read for a page the cached value wins, even if the config changes, until
        // cacheVideoSource replaces it.
        if (videoSourceCache.containsKey(currentPage)) {
            return videoSourceCache.get(currentPage);
        }
        String videoSource = ConfigReader.getString("videoSource", "st00");
        videoSourceCache.put(currentPage, videoSource);
        return videoSource;
    }

    /**
     * True only when reportTo is "2" and the content type is "1" or "5" or noGoodCase is set;
     * ("2", "3", false) gives false.
     */
    public boolean isTargetSource(String reportTo, String contentType, boolean noGoodCase) {
        if (TextUtils.equals(reportTo, "2") && (TextUtils.equals(contentType, "1") ||
                TextUtils.equals(contentType, "5") || noGoodCase)) {
            return true;
        }
        return false;
    }

    public boolean isEnabledFlag(String isLikeNotDrifting) {
        return TextUtils.equals(isLikeNotDrifting, "1");
    }

    public boolean isActiveFlag(String status) {
        return TextUtils.equals(status, "1");
    }

    /**
     * 是否6_前缀视频
     */
    public boolean hasSixPrefix(String sId) {
        if (TextUtils.isEmpty(sId)) {
            return false;
        }

        return sId.startsWith("6_");
    }

    /**
     * The switch value must be exactly "1". After that, s must match none of the listed names or
     * codes; "35", "34" and "39" are the SourceEnum mappings of VIVOVIDEO, KUAISHOUOXYGEN and
     * KUAISHOUVIDEO. So ("1", "XIGUA") is true and ("1", "34") is false.
     */
    public boolean isNonOxygenAllowed(String value, String s) {
        //此功能开关开启
        if (!TextUtils.equals("1", value)) {
            return false;
        }

        return (!TextUtils.equals("VIVOVIDEO", s) &&
                !TextUtils.equals("35", s) &&
                !TextUtils.equals("DOUYINOXYGEN", s) &&
                !TextUtils.equals("KUAISHOUOXYGEN", s) &&
                !TextUtils.equals("34", s) &&
                !TextUtils.equals("71", s) &&
                !TextUtils.equals("KUAISHOUVIDEO", s) &&
                !TextUtils.equals("33", s) &&
                !TextUtils.equals("39", s) &&
                !TextUtils.equals("DOUYINOXYGEN", s) &&
                !TextUtils.equals("KUAISHOUOXYGEN", s) &&
                !TextUtils.equals("5", s) &&
                !TextUtils.equals("1", s)
        );
    }

    /**
     * 以配置的前缀开头时返回false
     */
    public boolean isNotOxygenSource(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // The flag is set before loading, so the config is read at most once even when reading
        // throws; an empty or failed read leaves the default prefixes.
        if (!notOxygenListLoaded) {

            notOxygenListLoaded = true;
            try {
                String notOxygenSourceListString = ConfigReader.getGrayConfigString(KxkGrayConfig.notOxygenSourceList, "");
                if (!TextUtils.isEmpty(notOxygenSourceListString)) {
                    notOxygenSources = notOxygenSourceListString.split(",");
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
            if (ListUtils.isEmpty(notOxygenSources)) {
                notOxygenSources = defaultExcludedPrefixes;
            }
        }

        if (ListUtils.isEmpty(notOxygenSources)) {
            return true;
        }

        // With the default prefixes, "V02123" or "6_abc" gives false and "S30x" gives true.
        for (String prefix : notOxygenSources) {
            if (!TextUtils.isEmpty(prefix) && value.startsWith(prefix)) {
                return false;
            }
        }

        return true;

    }

    public boolean isNotOxygenCode(String s) {
        return (!TextUtils.equals("DOUYINOXYGEN", s) &&
                !TextUtils.equals("KUAISHOUOXYGEN", s) &&
                !TextUtils.equals("34", s) &&
                !TextUtils.equals("71", s)
        );
    }

    /** The content source now in use (e.g. "st00"; "unknow" when none was stored or set). */
    public String getCurrentSource() {
        return currentContentSource;
    }

    //更新内容源
    public void setContentSource(String source) {
        // Changes only the in-memory value, not the stored preference; getContentSourceCode
        // reflects the change at once.
        currentContentSource = source;
    }

    /**
     * Stores under the current data key, so the next getVideoSource for that page returns this
     * value instead of reading config.
     */
    public void cacheVideoSource(String videoSource) {
        String currentPage = ConfigReader.getCurrentDataKey();
        videoSourceCache.put(currentPage, videoSource);
    }


    public @interface MixVideoType {
    }

}
