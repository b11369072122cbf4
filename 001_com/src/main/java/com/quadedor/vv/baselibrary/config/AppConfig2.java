package com.quadedor.vv.baselibrary.config;

import java.util.Map;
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
}
