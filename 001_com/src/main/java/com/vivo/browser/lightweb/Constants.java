/*
 * Holds the string constants used to reach the browser app: intent actions for each page style and
 * launch mode, extras keys for those intents, the browser package name, and manifest meta-data
 * names whose presence or value signals what the installed browser supports. Actions and extras
 * keys are matched by exact string value, so a changed literal silently stops matching on the
 * receiving side. getErrorInfo turns IResult codes into Chinese messages meant for display or
 * logs.
 */
package com.vivo.browser.lightweb;

/**
 * Every member is static, so the class carries no instance state. Callers use its constants and
 * getErrorInfo directly.
 */
public class Constants {

    /**
     * 浏览器服务端 service action
     */
    public static final String REMOTE_SERVICE_ACTION = "com.vivo.browser.lightweb.action.hostservice";

    /**
     * 浏览器服务端 默认 activity action
     */
    public static final String REMOTE_ACTIVITY_ACTION = "com.vivo.browser.lightweb.action.hostactivity";

    /**
     * NEW_TASK 方式打开activity的action
     */
    public static final String REMOTE_ACTIVITY_ACTION_NEW_TASK = "com.vivo.browser.lightweb.action.hostactivity.newtask";

    /**
     * 启动新闻详情页Activity 标准模式的action
     */
    public static final String REMOTE_ACTIVITY_NEWS_STANDARD_LAUNCH_ACTION = "com.vivo.browser.lightwebnews.detailPage.standard";

    /**
     * 新闻浏览器标准模式打开action
     */
    public static final String NEWS_STANDARD_LAUNCH_SUPPORT = "com.vivo.browser.lightwebnews.standard";

    /**
     * 一般情况下 standard模式打开新闻
     */
    public static final String REMOTE_ACTIVITY_NOMAL_LAUNCH_ACTION = "com.vivo.browser.lightweb.action.hostactivity.nomalstart";

    /**
     * 启动新闻详情页Activity new_task模式的action
     */
    public static final String REMOTE_ACTIVITY_NEWS_LAUNCH_ACTION = "com.vivo.browser.lightwebnews.detailPage";

    /**
     * 启动浏览器详情页上Activity标准模式的action
     */
    public static final String REMOTE_ACTIVITY_STANDARD_LAUNCH_ACTION = "com.vivo.browser.lightweb.action.hostactivity.standard";
    /**
     * 浏览器服务端 拉起自定义web页面Activity的 action
     */
    public static final String REMOTE_ACTIVITY_ACTION_CUSTOM_WEB = "com.vivo.browser.lightweb.action.customweb";

    /**
     * newtask 拉起自定义Activity 的action
     */
    public static final String REMOTE_ACTIVITY_ACTION_CUSTOM_WEB_NEWTASK = "com.vivo.browser.lightweb.action.customweb.newtask";
    /**
     * 浏览器服务端 拉起自定义web页面Activity的 bundle key
     */
    public interface IntentBundleKey {
        /**
         * Extras keys for intents sent to the browser. Interface fields are implicitly public
         * static final, so they are compile-time constants that get inlined into callers.
         */
        String BUNDLE_KEY_URL_LIST = "key_url_list";
        String BUNDLE_KEY_SOURCE_PKG = "key_source_pkg_name";
        String BUNDLE_KEY_SOURCE_SDK_VERSION = "key_source_sdk_version";
        String BUNDLE_KEY_WARM_UP = "key_warmup";
        String BUNDLE_KEY_NEW_TASK = "key_new_task";
        /**
         * The keys prefixed BUNDEL_ carry night-mode flags and per-page style settings such as
         * title, bottom bar and remote views. They are spelled this way in the key names only, and
         * their string values are what the receiver sees.
         */
        String BUNDEL_KEY_NEED_NIGHT_MODE = "key_need_night_mode";
        String BUNDEL_KEY_NEED_WEBVIEW_ORIGINAL_NIGHT = "key_webview_need_original_night";
        String BUNDEL_KEY_STYLE_CONFIG_TITLE_SHOW = "key_style_config_title_show";
        String BUNDEL_KEY_STYLE_CONFIG_TITLE_SHOW_TITLE = "key_style_config_title_show_title";
        String BUNDEL_KEY_STYLE_CONFIG_BOTTOM_SHOW = "key_style_config_bottom_show";
        String BUNDEL_KEY_STYLE_CONFIG_TITLE_RIGHT_BTN_STYLE = "key_style_config_title_right_btn_style";
        String BUNDEL_KEY_STYLE_CONFIG_TITLE_REMOTEVIEW = "key_style_config_title_remoteview";
        String BUNDEL_KEY_STYLE_CONFIG_BOTTOM_REMOTEVIEW = "key_style_config_bottom_remoteview";
        String BUNDEL_KEY_STYLE_CONFIG_EXTRA_MAP = "key_style_config_extra_map";

        /**
         * Generic extras map key, kept apart from the style-config extras map key above.
         */
        String BUNDLE_KEY_EXTRA_MAP = "key_extra_map";
    }


    /**
     * 浏览器服务端 软件包
     */
    public static final String REMOTE_PKG = "com.vivo.browser";

    /**
     * 标记侧浏览器meta信息，不同版本代表不同的 动作
     */
    public static final String REMOTE_ACTIVITY_META_DATA = "com.vivo.browser.lightweb";


    /**
     * 查询 浏览器 支持的版本
     */
    public static final String REMOTE_ACTIVITY_META_DATA_SUPPORT_VERSION = "com.vivo.browser.lightweb.support.version";

    /**
     * 查询 浏览器支持 拉起自定义web页面Activity
     */
    public static final String REMOTE_ACTIVITY_META_DATA_SUPPORT_CUSTOM_WEB = "com.vivo.browser.lightweb.support.customweb";

    /**
     * 查询 浏览器支持 拉起自定义web页面Activity的 自定义底tab
     */
    public static final String REMOTE_ACTIVITY_META_DATA_SUPPORT_CUSTOM_BOTTOM_BAR = "com.vivo.browser.lightweb.support.bottombar";

    /**
     * 查询 浏览器支持 打开默认样式的页面
     */
    public static final String REMOTE_ACTIVITY_META_DATA_SUPPORT_BROWSER_STYLE_WEB = "com.vivo.browser.lightweb.support.browserweb";

    /**
     * 跳转浏览器自定义样式页面
     */
    public static final String REMOTE_ACTIVITY_ACTION_BROWSER_STYLE_WEB = "com.vivo.browser.lightweb.action.browserstyleweb";

    /**
     * 启动浏览器搜索结果页
     */
    public static final String REMOTE_ACTIVITY_ACTION_BROWSER_STYLE_SEARCH_PAGE = "com.vivo.browser.lightweb.action.browserstyle.gotosearch";


    /**
     * Meta-data name checked for support of opening the search page in browser style. It pairs
     * with REMOTE_ACTIVITY_ACTION_BROWSER_STYLE_SEARCH_PAGE.
     */
    public static final String REMOTE_ACTIVITY_META_DATA_SUPPORT_BROWSER_STYLE_SEARCH_PAGE = "com.vivo.browser.lightweb.support.searchpage";

    /**
     * Meta-data name checked for support of a custom search.
     */
    public static final String REMOTE_ACTIVITY_META_DATA_SUPPORT_BROWSER_CUSTOM_SEARCH = "com.vivo.browser.lightweb.support.customsearch";

    /**
     * 根据result 返回对应的错误提示信息
     */
    public static String getErrorInfo(int result) {
        // Only nine IResult codes have their own text. Codes 7, 9, 10 and 11, and any value
        // outside 1 to 13, fall through to the unknown-error text. For example,
        // getErrorInfo(IResult.ERROR_DISALLOW_WARMUP), which is 7, returns the default message.
        // The texts are fixed Chinese literals, not localized resources.
        switch (result) {
            case IResult.ERROR_REMOTE_NOT_SUPPORT:
                return "浏览器版本不支持轻量网页功能";
            case IResult.ERROR_REMOTE_NOT_USED:
                return "浏览器未使用";
            case IResult.ERROR_NOT_ENABLE_LIGHT_WEB:
                return "轻量网页总开关关闭";
            case IResult.ERROR_NOT_ENABLE_LIGHT_WEB_WARMUP:
                return "轻量网页预热开关关闭";
            case IResult.ERROR_REMOTE_CALL_FAIL:
                return "轻量网页调起错误";
            case IResult.ERROR_BROWSER_LOCKED:
                return "浏览器被应用锁锁定";
            case IResult.ERROR_REMOTE_NOT_SUPPORT_CUSTOM_WEB:
                return "浏览器不支持普通网页打开方式";
            case IResult.ERROR_REMOTE_NOT_SUPPORT_SEARCH_PAGE:
                return "浏览器不支持浏览器样式打开搜索激活页";
            case IResult.ERROR_REMOTE_NOT_SUPPORT_SEARCH_WITH_QUERY:
                return "浏览器不支持浏览器样式打开搜索结果页";
            // Reached for unmapped and out-of-range codes alike, including 0 and negative values.
            default:
                return "未知错误";
        }
    }
}
