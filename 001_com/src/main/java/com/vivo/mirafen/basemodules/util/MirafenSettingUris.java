package com.vivo.mirafen.basemodules.util;

import android.net.Uri;

/**
 * 类描述：提供设置相关的Uri
 */
public class MirafenSettingUris {

    /**
     * Content provider URIs and type constants for the setting provider.
     */
    public static final Uri settingUri = Uri.parse("content://com.vivo.hiboardsetting/setting");

    /** The same setting Uri under the name most readers use. */
    public static final Uri SETTING_URI = settingUri;

    public static final Uri weiboHotSearchUri = Uri.parse("content://com.vivo.hiboardsetting/setting/weibo_hot_search_info");

    /**
     * Not final, so they can be changed at runtime.
     */
    public static int typeDefault = 0;
    public static int typeSecond = 1;
    public static int typeThird = 2;

    /** The same type values under the names most readers use. */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SECOND = 1;

}
