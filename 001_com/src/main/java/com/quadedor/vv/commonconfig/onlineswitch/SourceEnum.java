/*
 * Lists the known video content sources, each with four string codes: a name, a type code, a
 * Chinese display name and a mapping code. Each static lookup scans the constants in declaration
 * order and returns the first whose chosen code equals the input. It returns null when the input
 * is null, empty or unknown. The converters build on these lookups to translate between names and
 * mapping codes, either passing unknown input through or returning an empty string.
 */
package com.quadedor.vv.commonconfig.onlineswitch;

import android.text.TextUtils;

/**
 * 视频源所有可用渠道
 */
public enum SourceEnum {
    TENCENT("TENCENT", "V01", "腾讯", "01"),//腾讯
    TOUTIAO("TOUTIAO", "V02", "头条", "02"),//头条
    KUAIBAO("KUAIBAO", "V03", "快报", "03"),
    UC("UC", "V04", "UC", "04"),
    YIDIAN("YIDIAN", "V05", "一点", "05"),
    YIDIANCRAWL("YIDIANCRAWL", "V25", "一点抓取", "06"),
    BAIDU("BAIDU", "V06", "百度", "07"),
    IFENG("IFENG", "V07", "凤凰网", "08"),
    SINA("SINA", "V12", "新浪", "09"),
    AUTOHOME("AUTOHOME", "V13", "汽车之家", "10"),
    SPIDERNEWS("SPIDERNEWS", "V00", "新闻抓取", "11"),
    SINAWEIBO("SINAWEIBO", "S01", "微博视频", "12"),
    KRCOM("KRCOM", "S02", "酷燃视频", "13"),
    ZHIHU("ZHIHU", "V15", "知乎", "14"),
    SOUHU("SOUHU", "S03", "搜狐视频", "15"),
    HOWTO("HOWTO", "S04", "好兔视频", "16"),
    KUAISHOU("KUAISHOU", "S05", "快手视频", "17"),
    DOUYIN("DOUYIN", "S06", "dy视频", "18"),
    WANKA("WANKA", "S07", "玩咖视频", "19"),
    /**
     * The mapping here equals the name rather than a two-digit code, so
     * getNameByMapping("VIVOUGC") returns "VIVOUGC" and no constant has mapping "20".
     */
    VIVOUGC("VIVOUGC", "S08", "UGC视频", "VIVOUGC"),
    WANKADY("WANKADY", "S09", "漫人DY视频", "21"),
    HOWTOHD("HOWTOHD", "S10", "好兔高清视频", "22"),
    WANKAFW("WANKAFW", "S11", "漫人FW视频", "23"),
    WEIBOSVIDEO("WEIBOSVIDEO", "S12", "微博小视频", "24"),//微博小视频
    WEIBOSVIDEOHD("WEIBOSVIDEOHD", "S13", "微博HD小视频", "25"),//微博HD小视频
    QIANMO("QIANMO", "V16", "阡陌", "26"),
    GETFUN("GETFUN", "V17", "盖饭娱乐", "27"),
    WEIBOPUSH("WEIBOPUSH", "V18", "微博", "28"),
    WEIBOSHORT("WEIBOSHORT", "D01", "微博短内容", "29"),//微博短内容
    CONTENTPLATFORM("CONTENTPLATFORM", "V99", "内容平台", "30"),//内容平台
    FUNSHION("FUNSHION", "S14", "风行视频", "31"), //风行视频
    FAKE("FAKE", "VFK", "虚拟用户源", "32"), //虚拟用户源
    KSRECYLE("KSRECYLE", "S99", "快手回收短视频", "33"), //快手回收短视频
    KUAISHOUOXYGEN("KUAISHOUOXYGEN", "KSO", "快手（氧气视频）", "34"),//快手（氧气视频）
    VIVOVIDEO("VIVOVIDEO", "VV", "vivo视频", "35"), //vivo视频
    XIGUA("XIGUA", "S30", "西瓜视频", "36"), //西瓜视频
    BOBO("BOBO", "S31", "波波视频", "37"),
    HAOKAN("HAOKAN", "S32", "好看视频", "38"),
    KUAISHOUVIDEO("KUAISHOUVIDEO", "S33", "快手短视频", "39"), //快手短视频
    PEOPLE("PEOPLE", "V19", "人民网", "40"),
    XINHUANET("XINHUANET", "V20", "新华网", "41"),
    YIYOULIAO("YIYOULIAO", "S15", "易有料视频", "42"),
    TOUTIAOCRAWL("TOUTIAOCRAWL", "V30", "头条同步", "43"),
    SUMG("SUMG", "V21", "上海报业", "44"),
    QQOPEN("QQOPEN", "S34", "企鹅号", "45"),
    ;

    private final String type;
    private final String name;
    private final String nameCN;
    private final String mapping;

    /**
     * Arguments come in the order name, type, Chinese name, mapping, which differs from the field
     * order; for TOUTIAO the name is "TOUTIAO", the type "V02" and the mapping "02".
     */
    SourceEnum(String name, String type, String nameCN, String mapping) {
        this.type = type;
        this.name = name;
        this.nameCN = nameCN;
        this.mapping = mapping;
    }

    /**
     * Private helper used only by getNameByMapping; the match is exact and case-sensitive.
     */
    private static SourceEnum getByMapping(String mapping) {
        if (TextUtils.isEmpty(mapping)) {
            return null;
        }
        for (SourceEnum result : SourceEnum.values()) {
            if (result.mapping.equals(mapping)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match on the name field, so "toutiao" returns null.
     */
    public static SourceEnum getByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (SourceEnum result : SourceEnum.values()) {
            if (result.name.equals(name)) {
                return result;
            }
        }
        return null;
    }

    public static SourceEnum getByNameCN(String nameCN) {
        if (TextUtils.isEmpty(nameCN)) {
            return null;
        }
        for (SourceEnum result : SourceEnum.values()) {
            if (result.nameCN.equals(nameCN)) {
                return result;
            }
        }
        return null;
    }

    public static SourceEnum getByType(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        for (SourceEnum result : SourceEnum.values()) {
            if (result.type.equals(type)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns "" for empty input and the input itself when no constant has that name, so "TOUTIAO"
     * gives "02" while "FOO" gives "FOO".
     */
    public static String getMappingByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        SourceEnum result = getByName(name);
        if (result == null) {
            return name;
        }

        return result.mapping;
    }

    /**
     * Inverse of getMappingByName with the same pass-through: "36" gives "XIGUA", and an unknown
     * code comes back unchanged.
     */
    public static String getNameByMapping(String mapping) {
        if (TextUtils.isEmpty(mapping)) {
            return "";
        }

        SourceEnum result = getByMapping(mapping);
        if (result == null) {
            return mapping;
        }

        return result.name;
    }

    /**
     * Unlike the other lookups, this ignores case and matches either the name or the type code, so
     * both "xigua" and "s30" resolve to XIGUA.
     */
    public static SourceEnum getSourceByVid(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return null;
        }

        for (SourceEnum result : SourceEnum.values()) {
            if (result.name.equalsIgnoreCase(vid) || result.type.equalsIgnoreCase(vid)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Unlike getMappingByName, an unknown name yields "" rather than the input; "HAOKAN" gives
     * "S32".
     */
    public static String getTypeByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        SourceEnum result = getByName(name);
        if (result == null) {
            return "";
        }

        return result.type;
    }
}
