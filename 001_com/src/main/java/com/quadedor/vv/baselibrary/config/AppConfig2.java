package com.quadedor.vv.baselibrary.config;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The page parameters of the video pages, registered by FragmentParam.addConfig under their page
 * flag and under their plain pageFrom number, so a page can find the parameters it was opened
 * with.
 */
public class AppConfig2 {
    private static final Map<String, FragmentParam> PARAMS = new ConcurrentHashMap<>();

    public static void put(String key, FragmentParam param) {
        if (key != null && param != null) {
            PARAMS.put(key, param);
        }
    }

    /** The parameters registered under the key; null when none are. */
    public static FragmentParam getFragmentParam(String key) {
        return key == null ? null : PARAMS.get(key);
    }

    /** The parameters registered under the pageFrom number. */
    public static FragmentParam getFragmentParam(int pageFrom) {
        return PARAMS.get(String.valueOf(pageFrom));
    }

    private static final Map<String, CommonExtraParam> EXTRA_PARAMS = new ConcurrentHashMap<>();

    /** The ugc page parameters registered under the source type number. */
    public static FragmentParam getUgcFragmentParam(int sourceType) {
        return PARAMS.get(String.valueOf(sourceType));
    }

    /** Drops the parameters registered under the key (a page flag). */
    public static void remove(String key) {
        if (key != null) {
            PARAMS.remove(key);
        }
    }

    /** Drops the parameters registered under the number when the page closes. */
    public static void clear(int key) {
        PARAMS.remove(String.valueOf(key));
    }

    public static void putExtraParam(String fromSource, CommonExtraParam param) {
        if (fromSource != null && param != null) {
            EXTRA_PARAMS.put(fromSource, param);
        }
    }

    /** The extra (ad scene) parameters the source registered; null when none are. */
    public static CommonExtraParam getExtraParam(String fromSource) {
        return fromSource == null ? null : EXTRA_PARAMS.get(fromSource);
    }

    /** A page whose parameters ask for ads mixed into the list (needAdMix 1). */
    public static boolean isMixAdPage(int pageFrom) {
        FragmentParam param = getFragmentParam(pageFrom);
        return param != null && param.needAdMix == 1;
    }

    /**
     * Whether the page opened with pageFrom runs on the new (client-side mix) ad config: its page
     * param carries a client mix ad config.
     */
    public static boolean isNewAdConfig(int pageFrom) {
        FragmentParam param = getFragmentParam(pageFrom);
        return param != null && param.clientMixAdConfig != null;
    }

    /** Pages whose ads are inserted by the server only: none. */
    public static boolean isForceInsertPage(int pageFrom) {
        return false;
    }

    /** Scenes kept free of list ads: none. */
    public static boolean isExcludedScene(int sceneType) {
        return false;
    }

    private static final Set<Integer> SHORT_AGGREGATION_PAGES = ConcurrentHashMap.newKeySet();

    /** Lets the aggregation request of the page (page from or scene number) return short aggregations. */
    public static void setSupportShortAggregation(int pageFrom, boolean support) {
        if (support) {
            SHORT_AGGREGATION_PAGES.add(pageFrom);
        } else {
            SHORT_AGGREGATION_PAGES.remove(pageFrom);
        }
    }

    /** Whether short aggregations may be returned for the page: only for pages enabled above. */
    public static boolean isSupportShortAggregation(int pageFrom) {
        return SHORT_AGGREGATION_PAGES.contains(pageFrom);
    }

    /** As getConfigByPage: the page's parameters, empty ones when none are registered. */
    public static FragmentParam get(int pageFrom) {
        return getConfigByPage(pageFrom);
    }

    private static final Set<Integer> AGGREGATION_TABS = ConcurrentHashMap.newKeySet();

    /** Lets the feed of the tab (its position) ask for short aggregations. */
    public static void setAggregationTab(int tabPosition, boolean aggregation) {
        if (aggregation) {
            AGGREGATION_TABS.add(tabPosition);
        } else {
            AGGREGATION_TABS.remove(tabPosition);
        }
    }

    /** Whether the feed of the tab asks for short aggregations: only for tabs enabled above. */
    public static boolean isAggregationTab(int tabPosition) {
        return AGGREGATION_TABS.contains(tabPosition);
    }

    /** Whether the page opened with pageFrom plays immersively (its page param says so). */
    public static boolean isImmersiveFrom(int pageFrom) {
        FragmentParam param = getFragmentParam(pageFrom);
        return param != null && param.isImmersive;
    }

    /** The parameters of the page; empty parameters when none are registered under the number. */
    public static FragmentParam getConfigByPage(int pageFrom) {
        FragmentParam param = getFragmentParam(pageFrom);
        return param != null ? param : new FragmentParam();
    }

    /** Drops every kept page param and extra param (all video pages are released). */
    public static void release() {
        PARAMS.clear();
        EXTRA_PARAMS.clear();
    }
}
