package com.norsabex.flightsdk.common;

/**
 * 项目配置有关常量
 */
public interface BusinessConstants {
    /**
     * 字符编码CHARSET
     */
    String CHARSETNAME = "UTF-8";
    /**
     * 版本号
     */
    String VERSION = "1.0";
    /**
     * 密钥类型
     */
    String SIGNTYPE = "SIGN_MD5";
    /**
     * Fixed trace identifier sent as is. It is a constant, not generated per request.
     */
    String TRACEID = "64127b88d89a49f29c43474a13717682";

    /**
     * APPID
     */
    String APPID = "YOUR_APP_ID";

    /**
     * APPSECRET
     */
    String APPSECRET = "YOUR_APP_SECRET";

    /**
     * 环境配置
     */
    String ENV_TYPE = "dev";
    String ENV_GRAY_TYPE = "gray";
    /**
     * mobileSource赋值为 vivo_sq_fyp
     */
    String MOBILE_SOURCE = "vivo_sq_fyp";

    /**
     * 分区key为：NORSABEX—FLIGHT
     */
    String TYPE_KEY_NORSABEX = "NORSABEX—FLIGHT";

    /**
     * Priority paired with TYPE_KEY_NORSABEX. This file defines no scale for it.
     */
    int PRIORITY_NORSABEX = 5;

    /**
     * Package name of the assistant app, used as a plain string.
     */
    String ASSISTANT_PACKAGE = "com.vivo.assistant";
}
