/*
 * Holds shared constants: label strings and a path resolved from resources through
 * AppContextHolder, plus fixed lists of service ids, type ids, package names and status codes.
 */
package com.vivo.mirafen.basemodules.util;

import com.vivo.mirafen.news.R;

import java.util.HashSet;

public class CardModel {
    /**
     * Each label is resolved once, when the class is first initialized, from the context
     * AppContextHolder returns at that moment. Later resource or locale changes never update these
     * final values.
     */
    public static final String labelFirst = BaseUtils.getStringById(AppContextHolder.getContext(),R.string.news_label_first);
    public static final String labelSecond = BaseUtils.getStringById(AppContextHolder.getContext(),R.string.news_label_second);
    public static final String labelNationalDay = BaseUtils.getStringById(AppContextHolder.getContext(),R.string.news_label_national_day);
    public static final String labelThird = BaseUtils.getStringById(AppContextHolder.getContext(),R.string.news_label_third);
    public static final String labelTopic = BaseUtils.getStringById(AppContextHolder.getContext(),R.string.news_label_topic);
    public static final String labelExclusive = BaseUtils.getStringById(AppContextHolder.getContext(),R.string.news_label_exclusive);
    /**
     * Only the reference is final; the set itself is mutable. The static block fills it, so
     * contains finds only the one id added there unless other code adds more.
     */
    public static final HashSet<String> specialServiceIds = new HashSet<>();
    static {
        specialServiceIds.add("PD1728");
    }
    public static final int[] typeIds = new int[]{
            1,
            3,
            10,
            233
    };
    public static final String[] trustedPackages = new String[]{
            "com.vivo.agent",
            "com.vivo.assistant",
            "com.cymerio.secure",
            "com.android.notes",
            "com.android.bbkmusic"
    };
    /**
     * The codes are not in ascending order, so searching them needs a linear scan rather than a
     * binary search.
     */
    public static final int[] statusCodes = new int[]{
            -1,
            0,
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            14,
            15,
            1008,
            1009,
            1003,
            1005,
            1020,
            1021,
            1014,
            1018,
            1033,
            1043,
            1045,
            1047,
            1015,
            1001,
            1042,
            1017
    };
    /**
     * Resolved at class initialization like the labels above, so it keeps the string of the locale
     * that was active then.
     */
    public static final String lifeChargePath = BaseUtils.getStringById(AppContextHolder.getContext(),R.string.life_services_lifecharge_path);
    public static final String[] pdServiceIds = new String[]{
            "PD2001",
            "PD2005",
            "PD2011"
    };
}
