package com.quadedor.vv.baselibrary.config;

/**
 * The client-side mix ad config of a page, as its page param carries it.
 */
public class MixAdConfigProvider {

    /** The page's mix ad config; an empty config (no ad beans) when the page has none. */
    public static ClientMixAdConfig getConfig(int pageFrom) {
        FragmentParam param = AppConfig2.getFragmentParam(pageFrom);
        return param != null && param.clientMixAdConfig != null ? param.clientMixAdConfig : new ClientMixAdConfig();
    }

    public static boolean isSupportNewAdConfig(int pageFrom) {
        return AppConfig2.isNewAdConfig(pageFrom);
    }
}
