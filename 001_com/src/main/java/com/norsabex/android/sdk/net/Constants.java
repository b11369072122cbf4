/*
 * Shared message strings, a storage key, two download addresses and negative error codes.
 */
package com.norsabex.android.sdk.net;

public class Constants {
    public static final String STRING_INSTALL_FAILED = "安装协议调用失败";
    public static final String STRING_INIT_SUCCESS = "init success！";
    public static final String STRING_SERVER_FAILED = "服务异常";
    public static final String STRING_DATA_FAILED = "数据异常";
    public static final String STRING_OVER_LIMIT = "Over limit!";

    public static final String BIND_FAILED_MSG = "用户未绑定";

    // key
    public static final String KEY_LIMIT_INFO = "limitInfo";

    /**
     * Two fixed download addresses: the first points to a text file, the second to an APK.
     */
    public static final String QUERY_APK_DOWNLOAD_URL = "https://downloads.example/plugin/package2/official/version.txt";

    public static final String APK_DOWNLOAD_URL = "https://downloads.example/plugin/package2/official/app_free_64.apk";

    //  接口返回错误码
    public static final int SDK_REQUEST_NO_BIND_STATUS_FROM_NET = -1;
    public static final int SDK_REQUEST_NO_BIND_STATUS_FROM_LOCAL = -2;
    public static final int SDK_REQUEST_NO_BIND_STATUS_FROM_SERVICE = -4;
    /**
     * Shares -2 with SDK_REQUEST_NO_BIND_STATUS_FROM_LOCAL, so a code alone cannot tell these two
     * apart.
     */
    public static final int SDK_REQUEST_LIMIT_ERROR_CODE = -2;
    public static final int SDK_REQUEST_INSTALL_ERROR_CODE = -3;
    public static final int SDK_REQUEST_SERVER_ERROR_CODE = -6;
    public static final int SDK_REQUEST_DATA_ERROR_CODE = -5;

}
