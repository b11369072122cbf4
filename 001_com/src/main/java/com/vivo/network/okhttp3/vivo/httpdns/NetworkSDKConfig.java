/*
 * Holds process-wide HTTP DNS settings in a lazily created singleton. init builds a Config, queues
 * three database-backed caches to be restored to memory on a worker thread, then fills the Config
 * from the "httpDNSConfig" preference, using defaults for missing keys. initHttpDnsProviderConfig
 * copies that Config into the flat fields the getters return and rebuilds the hijack, POP,
 * server-IP and black lists. When asked, it then decrypts the secret and account ID and requests
 * fresh server config on a worker. isHijacked and isInHttpDnsBlackList read those lists under
 * their own monitors, and getConfig returns null until init has run.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.vivo.backupdomain.BackupDomainManager;
import com.vivo.network.okhttp3.vivo.db.ThreadUtilsEx;
import com.vivo.network.okhttp3.vivo.ipdirectstrategy.IpDirectStrategyManager;
import com.vivo.network.okhttp3.vivo.optimalroutingmodel.ConnectHistoricalBehaviorDataBase;
import com.vivo.network.okhttp3.vivo.predictionmodel.ConnectionDataBase;
import com.vivo.network.okhttp3.vivo.severconfig.QuickAppConfigManager;
import com.vivo.network.okhttp3.vivo.severconfig.SecurityConfigManager;
import com.vivo.network.okhttp3.vivo.severconfig.ServerConfigRequest;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.KeyStoreUtil;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.ProductInfo;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public class NetworkSDKConfig {
    private static final String TAG = "NetworkSDKConfig";
    /**
     * Volatile so the double-checked locking in getInstance cannot publish a partly built instance
     * to another thread.
     */
    private static volatile NetworkSDKConfig sInstance;
    private String accountId;
    private boolean https;
    /**
     * Null until init runs; each initHttpDnsProviderConfig call replaces it, including calls from
     * outside with a fresh Config.
     */
    private Config mConfig;
    /**
     * Set only after loadConfigFromCache returns, so if loading throws, the next init call runs
     * the whole setup again.
     */
    private boolean mIsInit;
    private String mUidString;
    private String secret;
    private String token;
    private boolean mBackUpDomainEnable;
    private boolean mIpDirectGuaranteedEnable;
    private boolean mIpDirectFirstEnable;
    private boolean mPopAccelerationEnable;
    private boolean mBrEnable;
    /**
     * Integer copy of Config.httpDnsEnable, which the cache defaults to 0; exposed through
     * httpDnsEnable().
     */
    private int mHttpDnsFirstEnable;
    private int mIpRetryThreshold;
    private int mRetryMaxNum;
    private boolean mRetryMaxNumEnable;
    private boolean mCancelNotRecoverEnable;
    /**
     * Swapped for a new list rather than cleared when a non-empty server list arrives, so a list
     * obtained earlier from getServerIpList keeps its old contents.
     */
    private ArrayList<String> mServerIpList;
    /**
     * Exact black-list hosts; this list's monitor also guards the pattern list below.
     */
    private ArrayList<String> mHttpDnsBlackDomainArrayList;
    private ArrayList<Pattern> mHttpDnsBlackDomainPatternArrayList;
    /**
     * A hash set, so isHijacked checks each resolved address in constant time; guarded by its own
     * monitor.
     */
    private final HashSet<String> mHijackIpList;
    private final ArrayList<String> mPopIpList;

    public NetworkSDKConfig() {
        this.accountId = "";
        this.secret = "";
        this.token = "";
        this.mUidString = "";
        this.mIsInit = false;
        this.https = false;
        this.mBackUpDomainEnable = false;
        this.mIpDirectGuaranteedEnable = false;
        this.mIpDirectFirstEnable = false;
        this.mPopAccelerationEnable = false;
        this.mBrEnable = true;
        this.mHttpDnsFirstEnable = 0;
        this.mIpRetryThreshold = 0;
        // Same default of 20 that loadConfigFromCache uses for key_retry_max_num.
        this.mRetryMaxNum = 20;
        this.mRetryMaxNumEnable = false;
        this.mCancelNotRecoverEnable = false;
        this.mServerIpList = new ArrayList<>();
        this.mHttpDnsBlackDomainArrayList = new ArrayList<>();
        this.mHttpDnsBlackDomainPatternArrayList = new ArrayList<>();
        this.mHijackIpList = new HashSet<>();
        this.mPopIpList = new ArrayList<>();
    }

    /**
     * URL-encodes the value's string form as UTF-8; null gives an empty string, and if the charset
     * were rejected the raw string is returned.
     */
    private static String encode(Object obj) {
        if (obj == null) {
            return "";
        }
        String value = obj.toString();
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Requires mConfig.severConfig to be set. A stored uid always wins; with none stored and a
     * null context, mUidString stays empty and nothing is persisted.
     */
    private void generateUid(Context context) {
        String uid = this.mConfig.severConfig.getString("uid", "");
        this.mUidString = uid;
        if (!TextUtils.isEmpty(uid) || context == null) {
            return;
        }
        // Builds a name-based (MD5, version 3) UUID from a random UUID, the nano clock and
        // URL-encoded app and device details; String.getBytes uses the platform default charset.
        String uuid = UUID.nameUUIDFromBytes(("" + UUID.randomUUID() + System.nanoTime() + encode(context.getPackageName()) + encode(ProductInfo.getVivoMobileSystemVersion()) + encode(ProductInfo.getMarketName()) + encode(ProductInfo.getPackageVersionCode(context))).getBytes()).toString();
        this.mUidString = uuid;
        // Persisted so later launches reuse this id instead of creating another.
        this.mConfig.severConfig.putString("uid", uuid);
    }

    public static NetworkSDKConfig getInstance() {
        if (sInstance == null) {
            synchronized (NetworkSDKConfig.class) {
                if (sInstance == null) {
                    sInstance = new NetworkSDKConfig();
                }
            }
        }
        return sInstance;
    }

    private void loadConfigFromCache(Context context) {
        Config config = this.mConfig;
        // The preference is created once per Config; later calls on the same Config reuse it.
        if (config.severConfig == null) {
            config.severConfig = SpManager.getInstance().getPreference("httpDNSConfig");
        }
        // Runs first because generateUid and every read below go through severConfig, which is set
        // by now.
        generateUid(context);
        BackupDomainManager.getInstance().parseBackDomains(this.mConfig.severConfig.getString("key_back_domain_string", ""));
        IpDirectStrategyManager.getInstance().parseIpDirectStrategy(this.mConfig.severConfig.getString("key_ip_direct_string", ""));
        this.mConfig.accountId = this.mConfig.severConfig.getString("key_http_dns_account", "");
        // Provider defaults to 1, the only value VivoHttpDnsResolverHelper resolves through
        // VivoHttpDns; for any other value it returns null.
        this.mConfig.httpDnsProvider = this.mConfig.severConfig.getInt("key_http_dns_provider", 1);
        this.mConfig.httpDnsEnable = this.mConfig.severConfig.getInt("key_http_dns_enable", 0);
        this.mConfig.https = this.mConfig.severConfig.getBoolean("key_https_request_enable", false);
        this.mConfig.secret = this.mConfig.severConfig.getString("key_http_dns_secret", "");
        // Both server lists are loaded; initHttpDnsProviderConfig uses only the one picked by the
        // https flag.
        this.mConfig.httpServerIpList = this.mConfig.severConfig.getString("key_http_dns_server_list", "");
        this.mConfig.httpsServerIpList = this.mConfig.severConfig.getString("key_https_dns_server_list", "");
        this.mConfig.alternateDomainEnable = this.mConfig.severConfig.getBoolean("key_alternate_domain_enable", false);
        this.mConfig.dnsCacheTime = this.mConfig.severConfig.getInt("key_dns_cache_time", 0);
        this.mConfig.httpDnsBlackList = this.mConfig.severConfig.getString("key_http_dns_black_list", "");
        this.mConfig.ipDirectGuaranteedEnable = this.mConfig.severConfig.getBoolean("key_ip_direct_guaranteed_enable", false);
        this.mConfig.ipDirectFirstEnable = this.mConfig.severConfig.getBoolean("key_ip_direct_first_enable", false);
        this.mConfig.ipRetryThreshold = this.mConfig.severConfig.getInt("key_ip_retry_threshold", 0);
        this.mConfig.hijackIpList = this.mConfig.severConfig.getString("key_hijack_ip_list", "");
        this.mConfig.popAccelerationEnable = this.mConfig.severConfig.getBoolean("key_pop_acceleration_enable", false);
        this.mConfig.popIpList = this.mConfig.severConfig.getString("key_pop_ip_list", "");
        // Defaults to true, matching the constructor's mBrEnable.
        this.mConfig.brEnable = this.mConfig.severConfig.getBoolean("key_br_enable", true);
        this.mConfig.retryMaxNum = this.mConfig.severConfig.getInt("key_retry_max_num", 20);
        this.mConfig.retryMaxNumEnable = this.mConfig.severConfig.getBoolean("key_retry_max_num_enable", false);
        this.mConfig.cancelNotRecoverEnable = this.mConfig.severConfig.getBoolean("key_cancel_not_recover_enable", false);
        this.mConfig.quickAppIpList = this.mConfig.severConfig.getString("key_quick_app_ip_list", "");
        this.mConfig.quickAppDomainList = this.mConfig.severConfig.getString("key_quick_app_domain_list", "");
        this.mConfig.quickAppInterceptEnable = this.mConfig.severConfig.getBoolean("key_quick_app_intercept_enable", false);
        this.mConfig.httpHeaderDomainWhiteList = this.mConfig.severConfig.getString("key_http_header_domain_white_list", "");
        this.mConfig.checkPingStatusTime = this.mConfig.severConfig.getInt("key_check_ping_status_time", 0);
        this.mConfig.connectMultiplexModelEnable = this.mConfig.severConfig.getBoolean("key_connect_multiplex_model_enable", false);
        this.mConfig.optimalRoutingModelEnable = this.mConfig.severConfig.getBoolean("optimal_routing_model_enable", false);
        this.mConfig.confidenceNumber = this.mConfig.severConfig.getInt("confidence_number", 0);
        // The quick-app and security managers receive the fully loaded Config before the flat
        // fields are copied and the server request is queued.
        QuickAppConfigManager.getInstance().initQuickAppConfig(this.mConfig);
        SecurityConfigManager.getInstance().initSecurityConfig(this.mConfig);
        // Passing true queues the credential decryption and remote config request on a worker
        // thread.
        initHttpDnsProviderConfig(this.mConfig, true, context);
    }

    /**
     * Uses find, so a match anywhere in the input counts; black-list patterns end in $ to tie the
     * match to the end of the host. A null pattern, empty input or any exception from matching
     * gives false.
     */
    public static boolean matches(Pattern pattern, String input) {
        if (pattern == null || TextUtils.isEmpty(input)) {
            return false;
        }
        try {
            return pattern.matcher(input).find();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decrypts each value only while its field is still empty, so a secret or account ID set
     * through setSecret or setAccountId, or decrypted earlier, is kept; empty encrypted input
     * leaves the field unchanged.
     */
    private void parseSecretAndAccountId(String encryptedSecret, String encryptedAccountId) {
        if (!TextUtils.isEmpty(encryptedSecret) && TextUtils.isEmpty(this.secret)) {
            this.secret = KeyStoreUtil.decryptByKeyStoreOrBase64(encryptedSecret, "NetworkSDKHttpDnsSecretKey");
        }
        if (TextUtils.isEmpty(encryptedAccountId) || !TextUtils.isEmpty(this.accountId)) {
            return;
        }
        this.accountId = KeyStoreUtil.decryptByKeyStoreOrBase64(encryptedAccountId, "NetworkSDKHttpDnsAccountKey");
    }

    public boolean backUpDomainEnable() {
        return this.mBackUpDomainEnable;
    }

    public boolean brEnable() {
        return this.mBrEnable;
    }

    public boolean cancelNotRecoverEnable() {
        return this.mCancelNotRecoverEnable;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public Config getConfig() {
        return this.mConfig;
    }

    /**
     * Config stores seconds and the result is milliseconds, e.g. dnsCacheTime 60 gives 60000;
     * before init the result is 0.
     */
    public long getDnsCacheTTL() {
        Config config = this.mConfig;
        if (config == null) {
            return 0L;
        }
        return config.dnsCacheTime * 1000;
    }

    /**
     * First POP address from the latest parsePopIpList call, or an empty string when there is
     * none.
     */
    public String getPopIp() {
        return this.mPopIpList.isEmpty() ? "" : this.mPopIpList.get(0);
    }

    public String getSecret() {
        return this.secret;
    }

    public ArrayList<String> getServerIpList() {
        return this.mServerIpList;
    }

    public String getToken() {
        return this.token;
    }

    public String getUidString() {
        return this.mUidString;
    }

    public int httpDnsEnable() {
        return this.mHttpDnsFirstEnable;
    }

    /**
     * Synchronized and guarded by mIsInit, so concurrent or repeated calls set up only once. The
     * FBE flag passed to BaseLib is false when no client is given.
     */
    public synchronized void init(Context context, OkHttpClient okHttpClient) {
        if (this.mIsInit) {
            return;
        }
        this.mConfig = new Config();
        BaseLib.init(context, okHttpClient != null && okHttpClient.getFBEContextEnable());
        // Cache restoration is queued and init does not wait for it, while config loading below
        // runs on the calling thread.
        ThreadUtilsEx.enqueueWorker(ThreadUtilsEx.getRunnable(TAG, new Runnable() {
            @Override
            public void run() {
                HostCacheDataBase.getInstance().restoreHostCacheDataToMemory();
                ConnectionDataBase.getInstance().restoreConnectionInfoToMemory();
                ConnectHistoricalBehaviorDataBase.getInstance().restoreConnectHistoricalBehaviorInfoToMemory();
            }
        }));
        loadConfigFromCache(context);
        this.mIsInit = true;
        LogUtils.d(TAG, "http dns init finished");
    }

    /**
     * Public entry that swaps in a Config and derives all flat settings from it again. The hijack
     * and POP lists are cleared and rebuilt, the server list changes only for non-empty input, and
     * black-list entries are added to those already held.
     */
    public void initHttpDnsProviderConfig(final Config config, boolean requestServerConfig, final Context context) {
        this.mConfig = config;
        this.mHttpDnsFirstEnable = config.httpDnsEnable;
        this.mBackUpDomainEnable = this.mConfig.alternateDomainEnable;
        this.mIpDirectGuaranteedEnable = this.mConfig.ipDirectGuaranteedEnable;
        this.mIpDirectFirstEnable = this.mConfig.ipDirectFirstEnable;
        this.mIpRetryThreshold = this.mConfig.ipRetryThreshold;
        this.mBrEnable = this.mConfig.brEnable;
        this.mRetryMaxNum = this.mConfig.retryMaxNum;
        this.mRetryMaxNumEnable = this.mConfig.retryMaxNumEnable;
        this.mCancelNotRecoverEnable = this.mConfig.cancelNotRecoverEnable;
        parseHijackIpList(this.mConfig.hijackIpList);
        this.mPopAccelerationEnable = this.mConfig.popAccelerationEnable;
        parsePopIpList(this.mConfig.popIpList);
        // The https flag picks which stored server list feeds mServerIpList.
        boolean httpsEnable = this.mConfig.https;
        this.https = httpsEnable;
        if (httpsEnable) {
            parseServerIp(this.mConfig.httpsServerIpList);
        } else {
            parseServerIp(this.mConfig.httpServerIpList);
        }
        setHttpDnsBlackList(this.mConfig.httpDnsBlackList);
        if (requestServerConfig) {
            ThreadUtilsEx.enqueueWorker(ThreadUtilsEx.getRunnable(TAG, new Runnable() {
                @Override
                public void run() {
                    // Reads the secret and account ID from mConfig as it stands when the task
                    // runs, while the version keys below go to the preference of the config passed
                    // in.
                    NetworkSDKConfig networkSDKConfig = NetworkSDKConfig.this;
                    networkSDKConfig.parseSecretAndAccountId(networkSDKConfig.mConfig.secret, NetworkSDKConfig.this.mConfig.accountId);
                    // If either credential is still empty after decryption, the stored versions
                    // for the three codes are set to "-1" before all config is requested.
                    if (NetworkSDKConfig.this.secret.isEmpty() || NetworkSDKConfig.this.accountId.isEmpty()) {
                        config.severConfig.putString(ServerConfigRequest.getVersionPrefKey("BC1010"), "-1");
                        config.severConfig.putString(ServerConfigRequest.getVersionPrefKey("BC1012"), "-1");
                        config.severConfig.putString(ServerConfigRequest.getVersionPrefKey("BC1013"), "-1");
                    }
                    ServerConfigRequest.requestAllConfig(NetworkSDKConfig.this.mConfig, context);
                }
            }));
        }
    }

    public boolean ipDirectFirstEnable() {
        return this.mIpDirectFirstEnable;
    }

    public boolean ipDirectGuaranteedEnable() {
        return this.mIpDirectGuaranteedEnable;
    }

    public int ipRetryThreshold() {
        return this.mIpRetryThreshold;
    }

    /**
     * True as soon as the text form of any resolved address is in the hijack set; an empty set or
     * a null list gives false.
     */
    public boolean isHijacked(List<InetAddress> list) {
        synchronized (this.mHijackIpList) {
            if (!this.mHijackIpList.isEmpty() && list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (this.mHijackIpList.contains(list.get(i).getHostAddress())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public boolean isHttpsScheme() {
        return this.https;
    }

    /**
     * First checks exact entries, then wildcard patterns. A host matched by a pattern is added to
     * the exact list, so later lookups take the fast path. That list may
     * grow with duplicates.
     */
    public boolean isInHttpDnsBlackList(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // The exact list's monitor guards both lists, the same lock setHttpDnsBlackList takes.
        synchronized (this.mHttpDnsBlackDomainArrayList) {
            ArrayList<String> arrayList = this.mHttpDnsBlackDomainArrayList;
            if (arrayList != null && !arrayList.isEmpty() && this.mHttpDnsBlackDomainArrayList.contains(host)) {
                return true;
            }
            ArrayList<Pattern> arrayList2 = this.mHttpDnsBlackDomainPatternArrayList;
            if (arrayList2 != null && !arrayList2.isEmpty()) {
                Iterator<Pattern> it = this.mHttpDnsBlackDomainPatternArrayList.iterator();
                while (it.hasNext()) {
                    if (matches(it.next(), host)) {
                        this.mHttpDnsBlackDomainArrayList.add(host);
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Clears first, so each call replaces the whole set. Splits on commas and drops empty pieces
     * without trimming, so "a,,b" gives {a, b}.
     */
    public void parseHijackIpList(String ipList) {
        synchronized (this.mHijackIpList) {
            this.mHijackIpList.clear();
            if (!TextUtils.isEmpty(ipList)) {
                for (String ip : ipList.split(",")) {
                    if (!ip.isEmpty()) {
                        this.mHijackIpList.add(ip);
                    }
                }
            }
        }
    }

    /**
     * Parses like the hijack list but keeps order, since getPopIp returns the first entry.
     */
    public void parsePopIpList(String ipList) {
        synchronized (this.mPopIpList) {
            this.mPopIpList.clear();
            if (!TextUtils.isEmpty(ipList)) {
                for (String ip : ipList.split(",")) {
                    if (!ip.isEmpty()) {
                        this.mPopIpList.add(ip);
                    }
                }
            }
        }
    }

    /**
     * Empty input leaves the previous list in place. Empty pieces are kept here, so "a,,b" gives
     * [a, "", b].
     */
    public void parseServerIp(String ipList) {
        if (TextUtils.isEmpty(ipList)) {
            return;
        }
        this.mServerIpList = new ArrayList<>(Arrays.asList(ipList.split(",")));
    }

    public boolean popAccelerationEnable() {
        return this.mPopAccelerationEnable;
    }

    public int retryMaxNum() {
        return this.mRetryMaxNum;
    }

    public boolean retryMaxNumEnable() {
        return this.mRetryMaxNumEnable;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Expects a bracketed, quoted list such as ["a.com","*.b.com"]. Only the text between the
     * first "[" and the first "]" is used; quotes are stripped and the rest is split on commas
     * without trimming. A missing bracket or "[]" leaves the lists unchanged.
     */
    public void setHttpDnsBlackList(String blackList) {
        if (TextUtils.isEmpty(blackList)) {
            return;
        }
        int indexOf = blackList.indexOf("[") + 1;
        int indexOf2 = blackList.indexOf("]");
        if (indexOf == 0 || indexOf2 == -1 || indexOf2 == indexOf) {
            return;
        }
        String[] split = blackList.substring(indexOf, indexOf2).replaceAll("\"", "").split(",");
        if (split == null || split.length <= 0) {
            return;
        }
        synchronized (this.mHttpDnsBlackDomainArrayList) {
            for (String domain : split) {
                // Entries containing "*" go to the pattern list, e.g. "*.b.com" compiles to
                // "(.*).b.com$", which find matches in "x.b.com". Other non-empty entries are kept
                // as exact hosts.
                if (domain.contains("*")) {
                    // wildcard entries become suffix-anchored regular expressions
                    Pattern compile = Pattern.compile(domain.replace("*", "(.*)").concat("$"));
                    this.mHttpDnsBlackDomainPatternArrayList.add(compile);
                } else if (!TextUtils.isEmpty(domain)) {
                    this.mHttpDnsBlackDomainArrayList.add(domain);
                }
            }
        }
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
