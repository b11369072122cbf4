/*
 * Holds the MMKV store id and the key names for the news module's persisted state.
 * NewsConfigManager opens its store under NEWS_CONFIG_MMAPID and uses the global config JSON,
 * refresh time, fake VAID, upgrade flag and banner video keys defined here.
 */
package com.vivo.mirafen.news.config;

/**
 * After a reset the refresh-time key holds 0, which lets the next throttled fetch go ahead.
 */
public class NewsMmkvConstants {
    // 全局配置信息的mmapId
    public static final String NEWS_CONFIG_MMAPID = "news_global_config_mmapid";
    // 全局配置信息的json格式
    public static final String KEY_GLOBAL_CONFIG_JSON_STRING = "news_global_config_json_string";
    /**
     * Kept apart from KEY_GLOBAL_CONFIG_JSON_STRING, so storing or clearing the global config
     * never touches this key.
     */
    public static final String KEY_GLOBAL_AD_PD_CONFIG_JSON_STRING = "news_global_ad_config_json_string";
    // 全局广告位配置的json格式
    public static final String KEY_GLOBAL_AD_POSITION_CONFIG_JSON_STRING = "news_global_ad_positions_config_json_string";
    // 上次成功刷新配置信息的时间
    public static final String KEY_GLOBAL_CONFIG_REFRESH_TIME = "news_global_config_refresh_time";
    // 离开hiboard的时间
    public static final String KEY_LEAVE_MIRAFEN_TIME = "leave_mirafen_time";
    //切换到非默认频道的时间
    public static final String KEY_NEWS_CHANGE_TO_NOT_DEFAULT_CHANNEL_TIME = "news_change_to_not_default_channel_time";
    //当前用户网络下是否已经向用户提醒过流量提示
    public static final String KEY_HAS_SHOW_DATA_FLOW_REMIND_TOAST = "has_show_data_flow_remind_toast";
    //当前频道id
    public static final String KEY_NEWS_CURRENT_CHANNEL_ID = "news_current_channel_id";
    //最新频道请求时候使用的VAID
    public static final String KEY_NEWS_FIND_CHANNEL_FAKE_VAID = "key_fake_vaid";
    //新闻渠道飞挖广告位
    public static final String KEY_NEWS_DETAIL_AD_POSITIONIDS = "news_detail_ad_positionids";
    //新闻推荐广告SDK支持竞价渠道
    public static final String KEY_JS_SDK_SUPPORT_BIDING_AD = "feeds_js_sdk_support_biding_ad";
    //详情页请求数据时使用的请求头
    public static final String KEY_DETAILPAGE_BOOST_REQUEST_HEADERS = "feeds_detailpage_boost_request_headers";
    //是否显示了无网络dialog
    public static final String KEY_KXK_SHOW_NONET_DIALOG = "key_kxk_nonet_dialog";
    //记录新闻ugc用的自动播放开关
    public static final String KEY_UGC_VIDEO_AUTO_SCROLL_USER_STATUS = "news_ugc_video_auto_scroll_user_status";
    // 日报+资讯的用户信息
    public static final String KEY_HEADLINES_INFO = "headlines_personal_info";

    //用户信息上次成功更新的时间
    public static final String KEY_HEADLINES_INFO_UPDATE_TIME = "headlines_personal_info_update_time";
    /**
     * initGlobalConfig reads and clears this flag through the same literal string, so a true value
     * forces exactly one request past the three-hour throttle.
     */
    public static final String NEWS_CONFIG_SHOULD_REQUEST_UPGRADE = "news_config_should_request_upgrade";


    //通知用户状态变更，改变开关
    public static final String HEADLINE_SYNC_ACCONT_STATE = "headline_sync_account_state";
    /**
     * Like the other keys here, these are plain names; the type of each stored value is set by the
     * code that encodes it.
     */
    public static final String HEADLINE_NOTIFY_REPLY = "headline_notify_reply";
    public static final String HEADLINE_NOTIFY_DIGG = "headline_notify_digg";
    public static final String HEADLINE_NOTIFY_APP_DIGG_COMMENT = "headline_notify_app_digg_comment";
    public static final String HEADLINE_NOTIFY_DELETE = "headline_notify_delete";
    public static final String HEADLINE_NOTIFY_ADD_COMMENT = "headline_notify_add_comment";
    // 记录上次登录的账号
    public static final String KEY_LAST_LOGIN_ACCOUNT = "headlines_last_login_account";
    // Banner视频配置（ugc插件以同名key读取）
    public static final String KEY_BANNER_VIDEO_CONFIG = "banner_video_config";

}
