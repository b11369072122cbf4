package com.vivo.turbo.utils;

import android.text.TextUtils;

import com.torviria.core.utils.OsVersionUtils;

import java.util.Locale;

/**
 * Region of the device as the web cache's server lookup needs it: a domestic (China) build always
 * counts as the China region; an overseas build uses the country of the current locale.
 */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /** Whether the device is a domestic (China) build. */
    public boolean isChinaRegion() {
        return !OsVersionUtils.isOverseas();
    }

    /** Upper-case ISO country code: "CN" on a domestic build, else that of the current locale. */
    public String getCountryCode() {
        if (isChinaRegion()) {
            return "CN";
        }
        String country = Locale.getDefault().getCountry();
        return TextUtils.isEmpty(country) ? "" : country.toUpperCase(Locale.ROOT);
    }

    /** Upper-case region code of the current locale (the user's chosen region, also on a domestic build); "" when the locale has none. */
    public String getStateCode() {
        String region = Locale.getDefault().getCountry();
        return TextUtils.isEmpty(region) ? "" : region.toUpperCase(Locale.ROOT);
    }

    /** Language code of the current locale, e.g. "zh" or "en". */
    public String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }
}
