/*
 * Shared static constants for the HTTP DNS code: integer codes for the path a lookup took, string
 * keys for stored configuration settings, Android system property names for the device model and
 * region, integer codes for the outcome of an HTTP DNS parse, and parameter name strings. The
 * class holds no methods and no state beyond these static fields.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

public class HttpDnsConstants {

    /**
     * 是否开启debug
     */
    public static final boolean DEBUG = false;

    /**
     * 内存级
     */
    public static final int LOCAL_DNS = 0;
    /**
     * LOCAL_DNS (0) through HTTP_DNS (3) start one numbering of path codes, and the negative
     * values just below stay outside the 0 to 7 range that all the other path codes in this class
     * use.
     */
    public static final int LOCAL_TO_HTTP_DNS = 1;
    public static final int HTTP_TO_LOCAL_DNS = 2;
    public static final int HTTP_DNS = 3;
    public static final int DNS_FROM_CACHE = -1;
    /**
     * DNS_DEFAULT (-2) differs from DNS_FROM_CACHE (-1), so the two negative codes can be told
     * apart.
     */
    public static final int DNS_DEFAULT = -2;
    /**
     * Holds the same empty value as DEFAULT_STRING further down.
     */
    public static final String EMPTY_STRING = "";

    /**
     * These two prefixes are static but not final, so they are not compile-time constants, any
     * code may reassign them, and each read sees the field's current value.
     */
    public static String PROTOCOL_HTTP = "http://";
    public static String PROTOCOL_HTTPS = "https://";

    /**
     * 黑名单域名
     */
    public static final int LOCAL_DNS_DUE_TO_IN_BLACK_LIST = 4;

    /**
     * 用户未允许时
     */
    public static final int LOCAL_DNS_DUE_TO_USER_NOT_ALLOWED = 5;

    /**
     * Continues the path numbering after the black-list (4) and user-not-allowed (5) codes, so
     * each code from 0 to 7 is distinct.
     */
    public static final int IP_DIRECT_FIRST = 6;

    public static final int IP_DIRECT_GUARANTEED = 7;


    /**
     * 持久级
     */

    /**
     * 配置存储文件
     */
    public static final String SP_CONFIG_FILE = "httpDNSConfig";

    /**
     * dns 刷新时间间隔
     */
    public static final String KEY_DNS_CACHE_TIME = "key_dns_cache_time";

    /**
     * https request flag
     */
    public static final String KEY_HTTPS_REQUEST_ENABLE = "key_https_request_enable";

    /**
     * httpdns enable flag
     */
    public static final String KEY_HTTP_DNS_ENABLE = "key_http_dns_enable";

    /**
     * 服务商
     */
    public static final String KEY_HTTP_DNS_PROVIDER = "key_http_dns_provider";

    /**
     * 账号
     */
    public static final String KEY_HTTP_DNS_ACCOUNT = "key_http_dns_account";

    /**
     * 密钥
     */
    public static final String KEY_HTTP_DNS_SECRET = "key_http_dns_secret";

    /**
     * 服务器接口连接地址
     */
    public static final String KEY_HTTP_DNS_SERVER_LIST = "key_http_dns_server_list";

    /**
     * 黑名单
     */
    public static final String KEY_HTTP_DNS_BLACK_LIST = "key_http_dns_black_list";

    /**
     * https 服务器列表
     */
    public static final String KEY_HTTPS_DNS_SERVER_LIST = "key_https_dns_server_list";

    /**
     * 劫持IP列表
     */
    public static final String KEY_HIJACK_IP_LIST = "key_hijack_ip_list";

    /**
     * ip直连默认域名地址
     */
    public static final String KEY_IP_DIRECT_STRING = "key_ip_direct_string";

    /**
     * 备份域名
     */
    public static final String KEY_BACK_DOMAIN_STRING = "key_back_domain_string";

    /**
     * 是否接入备份域名
     */
    public static final String KEY_ALTERNATE_DOMAIN_ENABLE = "key_alternate_domain_enable";

    /**
     * 服务端配置版本
     */
    public static final String KEY_SERVER_CONFIG_VERSION = "key_server_config_version";

    /**
     * 默认值
     */
    public static final int DEFAULT_INT = -1;

    /**
     * DEFAULT_INT shares the value -1 with DNS_FROM_CACHE, so the two cannot be told apart by
     * value alone.
     */
    public static final String DEFAULT_STRING = "";

    /**
     * 重试次数是否生效
     */
    public static final String KEY_RETRY_MAX_NUM_ENABLE = "key_retry_max_num_enable";

    /**
     * 对于同一个HTTPDNS自定重试次数,多个IP 每个重试多少次
     * 这也是自定义重试的额次数
     */
    public static final String KEY_RETRY_MAX_NUM = "key_retry_max_num";

    /**
     * 用户取消请求后，域名后续是否恢复正常
     */
    public static final String KEY_CANCEL_NOT_RECOVER_ENABLE = "key_cancel_not_recover_enable";

    /**
     * ip直连网络请求重试阈值
     */
    public static final String KEY_IP_RETRY_THRESHOLD = "key_ip_retry_threshold";


    /**
     * Flag keys whose names match the IP_DIRECT_GUARANTEED and IP_DIRECT_FIRST path codes above.
     */
    public static final String KEY_IP_DIRECT_GUARANTEED_ENABLE = "key_ip_direct_guaranteed_enable";

    public static final String KEY_IP_DIRECT_FIRST_ENABLE = "key_ip_direct_first_enable";


    /**
     * br 功能开关
     */
    public static final String KEY_BR_ENABLE = "key_br_enable";

    /**
     * pop加速功能开关
     */
    public static final String KEY_POP_ACCELERATION_ENABLE = "key_pop_acceleration_enable";

    /**
     * Key for a list that sits beside the pop acceleration switch key above.
     */
    public static final String KEY_POP_IP_LIST = "key_pop_ip_list";

    /**
     * 用于判断手机型号
     */
    public static final String PROP_MODEL = "ro.product.model";
    /**
     * Android system property names. The model and the market name each have more than one
     * property here, and the second set below is marked as transitional in its comment.
     */
    public static final String PROP_VIVO_PRODUCT_MODEL = "ro.vivo.product.model";
    public static final String PROP_MARKET_NAME = "ro.vivo.market.name";


    //以下是过渡期使用的机型属性
    public static final String PROP_VIVO_BBK_MODEL = "ro.product.model.bbk";
    public static final String PROP_MODEL_FOR_TRANSITION = "ro.vivo.product.net.model";
    public static final String PROP_MARKET_NAME_FOR_TRANSITION = "ro.vivo.internet.name";

    /**
     * 表示httpDns 解析成功
     */
    public static int HTTP_DNS_PARSE_SUCCESS = 0;

    /**
     * 表示httpdns 配置为空
     */
    public static int HTTP_DNS_CONFIG_NULL = 1;

    /**
     * Parse result codes 0 to 4 are static but not final, unlike most constants here, so each read
     * sees the field's current value.
     */
    public static int HTTP_DNS_IOEXCEPTION = 2;

    /**
     * 解析服务端返回异常
     */
    public static int HTTP_DNS_PARSE_SERVER_EXCEPTION = 3;

    /**
     * http返回了 但IP列表为空
     */
    public static int HTTP_DNS_PARSE_IP_EMPTY = 4;

    /**
     * Separate alias strings for the account and the secret, the same two settings that
     * KEY_HTTP_DNS_ACCOUNT and KEY_HTTP_DNS_SECRET name.
     */
    public static final String NETWORK_SDK_KEY_STORE_ACCOUNT_ALIAS = "NetworkSDKHttpDnsAccountKey";

    public static final String NETWORK_SDK_KEY_STORE_SECRET_ALIAS = "NetworkSDKHttpDnsSecretKey";

    public static final String N_STRING = "N";

    /**
     * 网络sdk参数
     */
    public static final String PARAM_UID = "uid";
    /**
     * The string values differ from the Java names (PARAM_NETWORK_SDK_VERSION holds
     * nNetworkSdkVersion), so any match on text must use the value.
     */
    public static final String PARAM_NETWORK_SDK_VERSION = "nNetworkSdkVersion";
    public static final String PARAM_APP_VERSION = "nAppVersion";
    public static final String PARAM_DATA_VERSION = "dataVersion";
    public static final String PARAM_ANDROID_SDK_INT = "nAndroidSdkInt";
    public static final String PARAM_APP_PACKAGE = "strAppPackage";

    public static final String PARAM_MARKET_NAME = "strMarketName";
    public static final String PARAM_VIVO_MODEL = "strVivoModel";
    public static final String PARAM_VIVO_VERSION = "strVivoVersion";

    public static final String UNKNOWN = "unknown";

    /**
     * COUNTRY_CODE holds a parameter-style name, while SELL_COUNTRY and SELL_COUNTRY_O below are
     * system property names.
     */
    public static final String COUNTRY_CODE = "strCountryCode";

    /**
     * Two distinct system property names for the region are kept as separate constants.
     */
    public static final String SELL_COUNTRY = "ro.product.customize.bbk";
    public static final String SELL_COUNTRY_O = "ro.product.country.region";

    /**
     * vivo 服务商
     */
    public static final int VIVO_HTTP_PROVIDER = 1;
}
