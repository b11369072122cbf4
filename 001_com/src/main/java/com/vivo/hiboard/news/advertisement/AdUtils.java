package com.vivo.hiboard.news.advertisement;

/**
 * Ad helpers of the older news pages. The request builders, button texts and ad reports are not
 * here yet: no code in the project gives their parameter names, event ids or hosts.
 */
public class AdUtils {

    /** See the mirafen AdUtils: writes the package under "jump_to_mirafen_from_package". */
    public static String tryPutFromPackageIntoJson(String advertJson, String packageName) {
        return com.vivo.mirafen.news.advertisement.AdUtils.tryPutFromPackageIntoJson(advertJson, packageName);
    }

    /** See the mirafen AdUtils: adds the WeChat and OpenSDK versions to an ad request. */
    public static void addWXVerParams(java.util.Map<String, ? super String> params) {
        com.vivo.mirafen.news.advertisement.AdUtils.addWXVerParams(params);
    }
}
