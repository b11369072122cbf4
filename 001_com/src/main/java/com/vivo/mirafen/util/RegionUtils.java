package com.vivo.mirafen.util;

import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;

import java.util.Locale;

/**
 * The region the phone is sold in.
 */
public class RegionUtils {
    /** ro.product.country.region, else the locale's country; never null. */
    public static String getRegion() {
        String region = SystemPropertyUtil2.getSystemProperty("ro.product.country.region", "");
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        return region == null ? "" : region;
    }
}
