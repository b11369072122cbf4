/*
 * Fetches remote network settings for three config modules in one JSON POST and applies them.
 * requestAllConfig builds a body with the module codes, the data version last saved for each (or
 * "-1"), and device and app parameters. It sends the body at once, or, between 02:00 and 05:00,
 * after a random delay of under an hour on a main-looper Handler. The asynchronous reply goes
 * through dealWithResponse to onSuccess, which hands each module's object to its parser. Each
 * parser copies fields into the shared Config, pushes them to manager singletons, and saves them
 * and the module's data version in config.severConfig. The Handler and OkHttpClient are static,
 * created on first use and reused.
 */
package com.vivo.network.okhttp3.vivo.severconfig;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.network.okhttp3.internal.Version;
import com.vivo.network.okhttp3.vivo.backupdomain.BackupDomainManager;
import com.vivo.network.okhttp3.vivo.httpdns.Config;
import com.vivo.network.okhttp3.vivo.httpdns.NetworkSDKConfig;
import com.vivo.network.okhttp3.vivo.ipdirectstrategy.IpDirectStrategyManager;
import com.vivo.network.okhttp3.vivo.optimalroutingmodel.ConnectHistoricalBehaviorDataBase;
import com.vivo.network.okhttp3.vivo.predictionmodel.ConnectionDataBase;
import com.vivo.network.okhttp3.vivo.utils.JsonParserUtils;
import com.vivo.network.okhttp3.vivo.utils.KeyStoreUtil;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.ProductInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigRequest {
    private static final String TAG = "ServerConfigRequest";
    /**
     * Refreshed from the saved "uid" preference at the start of each requestAllConfig and read by
     * getCommonParams when the body is built; it starts as "" until the first request.
     */
    private static String uid = "";
    /**
     * Built on the first delayed request from that call's context main looper, so delayed sends
     * run on the main thread; later calls reuse it whatever context they pass.
     */
    private static Handler mHandler;
    /**
     * One client shared by every send, built on the first send and reused after that.
     */
    private static OkHttpClient sClient;

    /**
     * Only a retcode of 0 together with a non-null "data" object reaches onSuccess; every other
     * reply just logs and leaves Config and the saved versions alone. A body that is not JSON
     * makes the JSONObject constructor throw, and the exception is printed with nothing applied.
     */
    public static void dealWithResponse(final Config config, String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int retCode = JsonParserUtils.getInt("retcode",jsonObject);
            if(retCode == 0) {
                JSONObject dataJson = JsonParserUtils.getObject("data",jsonObject);
                if (dataJson != null) {
                    onSuccess(config, dataJson);
                } else {
                    onNoData(retCode);
                }

            } else {
                onNoData(retCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * String.valueOf turns any value into text, which is then URL-encoded as UTF-8, so encode(29)
     * gives "29" and a space in a model name becomes "+". A null value becomes "" rather than
     * "null". If the charset is refused, the raw text is returned unencoded.
     */
    private static String encode(Object value) {
        if (value == null) {
            return "";
        } else {
            String param = String.valueOf(value);

            try {
                return URLEncoder.encode(param, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return param;
            }
        }
    }

    /**
     * Module codes are joined with commas under "code" and the versions under "dataVersion". The
     * two lists are paired by position, so modules [A, B] with versions ["-1", "7"] give code
     * "A,B" and dataVersion "-1,7"; both lists must be in the same order. A null list leaves its
     * key out. Any exception is logged and the partly filled object is still returned.
     */
    public static JSONObject getCommonJsonBody(List<String> moduleList, List<String> versionList, Context context) {
        JSONObject jsonObject = new JSONObject();
        try{
            if (moduleList != null) {
                StringBuilder modelStr = new StringBuilder();
                for (int i = 0; i < moduleList.size(); i++) {
                    modelStr.append(moduleList.get(i));
                    // The separator goes only between items, so there is no trailing comma and an
                    // empty list yields "".
                    if (i < moduleList.size() - 1) {
                        modelStr.append(",");
                    }
                }
                jsonObject.put("code", modelStr.toString());
            }

            if (versionList != null) {
                StringBuilder versionStr = new StringBuilder();
                for (int i = 0; i < versionList.size(); i++) {
                    versionStr.append(versionList.get(i));
                    if (i < versionList.size() - 1) {
                        versionStr.append(",");
                    }
                }
                jsonObject.put("dataVersion", versionStr.toString());
            }

            HashMap<String, String> commParams = getCommonParams(context);
            if (commParams != null) {
                for (Map.Entry<String, String> entry : commParams.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Put after the common params, so this value wins over any entry of the same name.
            jsonObject.put("origin", "1");

        } catch(Exception e){
                LogUtils.e(TAG,e);
        }
        return jsonObject;
    }

    /**
     * Every value is URL-encoded text, so numbers such as the SDK level travel as strings like
     * "29". With a null context, the package name and app version are left out, and only
     * device-level keys plus uid are sent.
     */
    public static HashMap<String, String> getCommonParams(Context context) {
        HashMap<String, String> params = new HashMap();
        params.put("nAndroidSdkInt", encode(Build.VERSION.SDK_INT));
        params.put("strCountryCode", encode(ProductInfo.getShellCountry()));
        params.put("strVivoVersion", encode(ProductInfo.getVivoMobileSystemVersion()));
        params.put("strVivoModel", encode(ProductInfo.getModelName()));
        params.put("strMarketName", encode(ProductInfo.getMarketName()));
        params.put("nNetworkSdkVersion", encode(Version.networkSdkVersion()));
        params.put("uid", encode(uid));
        if (context != null) {
            int mAppVersionCode = ProductInfo.getPackageVersionCode(context);
            params.put("strAppPackage", encode(context.getPackageName()));
            params.put("nAppVersion", encode(mAppVersionCode));
            params.put("strCountryCode", encode(ProductInfo.getShellCountry()));
        }

        return params;
    }

    /**
     * A module's last applied dataVersion is saved under this key, e.g. code "M" gives
     * "M_version". requestAllConfig reads it and each parser writes it, so both sides must build
     * the key here.
     */
    public static String getVersionPrefKey(String moduleName) {
        return moduleName + "_version";
    }

    /**
     * The current time is formatted as "HH:mm" and parsed back, so all three Dates fall on the
     * same epoch day and compare only by time of day, with seconds dropped. Both ends are
     * excluded: 03:30 gives true, while 02:00:45 reads as 02:00 and gives false, and 04:59:59
     * reads as 04:59 and gives true.
     */
    public static boolean needScatterRequest() {
        Date now = null;
        Date beginTime = null;
        Date endTime = null;
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

        try {
            now = formatter.parse(formatter.format(new Date()));
            beginTime = formatter.parse("02:00");
            endTime = formatter.parse("05:00");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Calendar nowDate = Calendar.getInstance();
        nowDate.setTime(now);

        Calendar beginDate = Calendar.getInstance();
        beginDate.setTime(beginTime);

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(endTime);

        if (nowDate.after(beginDate) && nowDate.before(endDate)) {
            return true;
        }

        return false;
    }

    /**
     * Only logs. Because no version is saved, the next request still sends the old versions and
     * asks for the same data again.
     */
    private static void onNoData(int retCode) {
        LogUtils.i(TAG,"server config data is null");
    }
    /**
     * Success callback .
     *
     * @param dataJson the config data .
     */
    private synchronized static void onSuccess(final Config config,final JSONObject dataJson) {
        // getJSONObject throws if any of the three module objects is missing, and the catch then
        // skips all three parsers, so a reply that lacks one module applies none. The modules are
        // parsed in a fixed order: HTTP-DNS, then quick app, then security.
        try{
            JSONObject httpDnsJObj = dataJson.getJSONObject(ServerConstant.CODE_NETWORK_HTTP_DNS_CONFIG);
            JSONObject quickAppJObj = dataJson.getJSONObject(ServerConstant.CODE_NETWORK_QUICK_APP_CONFIG);
            JSONObject securityJObj = dataJson.getJSONObject(ServerConstant.CODE_NETWORK_SECURITY_CONFIG);
            parseHttpDnsConfig(config,httpDnsJObj);
            parseQuickAppConfig(config,quickAppJObj);
            parseSecurityConfig(config,securityJObj);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the HTTP-DNS module only when its retcode is 0 and both the data array and
     * dataVersion are present, and reads only the first array element. Required fields are read
     * with getInt, getString or getJSONArray, which throw when a field is absent. The throw ends
     * the method before the managers, prefs and version are updated, while any fields already
     * copied into config stay set in memory.
     */
    private synchronized static void parseHttpDnsConfig(final Config config,final JSONObject httpDnsJObj) {
        try {
            int retCode = JsonParserUtils.getInt("retcode", httpDnsJObj);
            if (retCode == 0) {
                JSONArray mData = JsonParserUtils.getJSONArray("data", httpDnsJObj);
                String dataVersion = JsonParserUtils.getRawString("dataVersion",httpDnsJObj);
                if(dataVersion != null && mData != null) {
                    // An empty data array changes no setting, but its dataVersion is still saved
                    // afterwards.
                    if(mData.length() > 0) {
                        JSONObject item = mData.getJSONObject(0);
                        config.httpDnsProvider = item.getInt("provider");
                        String originAccountId = item.optString("accountId");
                        String originSecret = item.optString("secret");
                        // The plain account id and secret go to the NetworkSDKConfig singleton,
                        // while config and prefs get only their KeyStore-or-Base64 encrypted forms
                        // under separate key aliases. optString gives "" for a missing key.
                        NetworkSDKConfig.getInstance().setAccountId(originAccountId);
                        NetworkSDKConfig.getInstance().setSecret(originSecret);
                        String accountId = KeyStoreUtil.encryptByKeyStoreOrBase64(originAccountId,
                                "NetworkSDKHttpDnsAccountKey");
                        String secret = KeyStoreUtil.encryptByKeyStoreOrBase64(originSecret,
                                "NetworkSDKHttpDnsSecretKey");
                        config.accountId = accountId;
                        config.secret = secret;
                        config.httpDnsEnable = item.getInt("firstEnable");
                        int scheme = item.getInt("scheme");
                        // Only scheme 2 turns https on; any other value, e.g. 1, leaves it off.
                        // The same 1-means-on test is used for the integer flags below.
                        config.https = (2 == scheme);
                        int alternateDomain = item.getInt("alternateDomainEnable");
                        config.alternateDomainEnable = (1 == alternateDomain);
                        config.httpServerIpList = item.getString("httpServerIps");
                        config.httpsServerIpList = item.getString("httpsServerIps");
                        config.dnsCacheTime = item.getInt("cacheTime");
                        config.httpDnsBlackList = item.getString("httpDnsBlackList");
                        // backDomains must be a JSON array. Its text form is kept for
                        // BackupDomainManager to parse and for prefs.
                        config.backDomainsString = item.getJSONArray("backDomains").toString();
                        // The optional fields from here on fall back to off, "" or 0 when absent,
                        // except brEnable, which defaults to true, and retryMaxNum, which defaults
                        // to 20.
                        if(item.has("ipDirectGuaranteedEnable")) {
                            config.ipDirectGuaranteedEnable = (item.getInt("ipDirectGuaranteedEnable") == 1);
                        } else {
                            config.ipDirectGuaranteedEnable = false;
                        }
                        if(item.has("ipDirectFirstEnable")) {
                            config.ipDirectFirstEnable = (item.getInt("ipDirectFirstEnable") == 1);
                        } else {
                            config.ipDirectFirstEnable = false;
                        }
                        if(item.has("ipDirectStrategy")) {
                            config.ipDirectString = item.getJSONArray("ipDirectStrategy").toString();
                        } else {
                            config.ipDirectString = "";
                        }
                        if(item.has("ipRetryThreshold")) {
                            config.ipRetryThreshold = item.getInt("ipRetryThreshold");
                        } else {
                            config.ipRetryThreshold = 0;
                        }
                        if(item.has("hijackIpList")) {
                            config.hijackIpList = item.getString("hijackIpList");
                        } else {
                            config.hijackIpList = "";
                        }
                        if(item.has("popAccelerationEnable")) {
                            config.popAccelerationEnable = item.getInt("popAccelerationEnable") == 1;
                        } else {
                            config.popAccelerationEnable = false;
                        }
                        if(item.has("popIpList")) {
                            config.popIpList = item.getString("popIpList");
                        } else {
                            config.popIpList = "";
                        }
                        if(item.has("brEnable")) {
                            config.brEnable = item.getInt("brEnable") == 1;
                        } else {
                            config.brEnable = true;
                        }
                        if(item.has("retryMaxNum")) {
                            config.retryMaxNum = item.getInt("retryMaxNum");
                        } else {
                            config.retryMaxNum = 20;
                        }
                        if(item.has("retryMaxNumEnable")) {
                            config.retryMaxNumEnable = item.getInt("retryMaxNumEnable") == 1;
                        } else {
                            config.retryMaxNumEnable = false;
                        }
                        if(item.has("cancelNotRecoverEnable")) {
                            config.cancelNotRecoverEnable = item.getInt("cancelNotRecoverEnable") == 1;
                        } else {
                            config.cancelNotRecoverEnable = false;
                        }

                        // The managers are fed only after every field is set, so they see the
                        // complete new configuration rather than a mix of old and new values.
                        BackupDomainManager.getInstance().parseBackDomains(config.backDomainsString);
                        IpDirectStrategyManager.getInstance().parseIpDirectStrategy(config.ipDirectString);
                        NetworkSDKConfig.getInstance().initHttpDnsProviderConfig(config,false,null);

                        // Saves each applied value so the stored copy matches config. Account and
                        // secret are saved in their encrypted form.
                        config.severConfig.putInt("key_http_dns_provider",config.httpDnsProvider);
                        config.severConfig.putString("key_http_dns_account",config.accountId);
                        config.severConfig.putString("key_http_dns_secret",config.secret);
                        config.severConfig.putInt("key_http_dns_enable",config.httpDnsEnable);
                        config.severConfig.putBoolean("key_https_request_enable",config.https);
                        config.severConfig.putBoolean("key_alternate_domain_enable",config.alternateDomainEnable);
                        config.severConfig.putString("key_http_dns_server_list",config.httpServerIpList);
                        config.severConfig.putString("key_https_dns_server_list",config.httpsServerIpList);
                        config.severConfig.putInt("key_dns_cache_time",config.dnsCacheTime);
                        config.severConfig.putInt("key_http_dns_enable",config.httpDnsEnable);
                        config.severConfig.putString("key_http_dns_black_list",config.httpDnsBlackList);
                        config.severConfig.putString("key_back_domain_string",config.backDomainsString);
                        config.severConfig.putBoolean("key_ip_direct_guaranteed_enable",config.ipDirectGuaranteedEnable);
                        config.severConfig.putBoolean("key_ip_direct_first_enable",config.ipDirectFirstEnable);
                        config.severConfig.putString("key_ip_direct_string",config.ipDirectString);
                        config.severConfig.putInt("key_ip_retry_threshold",config.ipRetryThreshold);
                        config.severConfig.putString("key_hijack_ip_list",config.hijackIpList);
                        config.severConfig.putBoolean("key_pop_acceleration_enable",config.popAccelerationEnable);
                        config.severConfig.putString("key_pop_ip_list",config.popIpList);
                        config.severConfig.putBoolean("key_br_enable",config.brEnable);
                        config.severConfig.putInt("key_retry_max_num",config.retryMaxNum);
                        config.severConfig.putBoolean("key_retry_max_num_enable",config.retryMaxNumEnable);
                        config.severConfig.putBoolean("key_cancel_not_recover_enable",config.cancelNotRecoverEnable);
                    }
                    //save data verion
                    config.severConfig.putString(getVersionPrefKey(ServerConstant.CODE_NETWORK_HTTP_DNS_CONFIG), dataVersion);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the other modules, an empty data array here resets quick-app settings: both lists are
     * cleared, interception is turned off, and the cleared values go to QuickAppConfigManager and
     * prefs. In a non-empty item all three fields are required; a missing one throws, which skips
     * the manager update and the version save.
     */
    private synchronized static void parseQuickAppConfig(final Config config, final JSONObject quickAppJObj) {
        try {
            int retCode = JsonParserUtils.getInt("retcode", quickAppJObj);
            if (retCode == 0) {
                JSONArray mData = JsonParserUtils.getJSONArray("data", quickAppJObj);
                String dataVersion = JsonParserUtils.getRawString("dataVersion",quickAppJObj);
                if(dataVersion != null && mData != null) {
                    if(mData.length() > 0) {
                        JSONObject item = mData.getJSONObject(0);
                        config.quickAppIpList = item.getString("quick_app_ip_list");
                        config.quickAppDomainList = item.getString("quick_app_domain_list");
                        config.quickAppInterceptEnable = item.getBoolean("quick_app_intercept_enable");
                        // The manager is initialised from config before the same values are saved,
                        // so memory and prefs agree once both steps finish.
                        QuickAppConfigManager.getInstance().initQuickAppConfig(config);
                        config.severConfig.putString(ServerConstant.KEY_QUICK_APP_IP_LIST,config.quickAppIpList);
                        config.severConfig.putString(ServerConstant.KEY_QUICK_APP_DOMAIN_LIST,config.quickAppDomainList);
                        config.severConfig.putBoolean(ServerConstant.KEY_QUICK_APP_INTERCEPT_ENABLE,config.quickAppInterceptEnable);
                    } else {
                        // An empty array is handled as an explicit clear, not as "keep the old
                        // values".
                        config.quickAppIpList = "";
                        config.quickAppDomainList = "";
                        config.quickAppInterceptEnable = false;
                        QuickAppConfigManager.getInstance().initQuickAppConfig(config);
                        config.severConfig.putString(ServerConstant.KEY_QUICK_APP_IP_LIST,"");
                        config.severConfig.putString(ServerConstant.KEY_QUICK_APP_DOMAIN_LIST,"");
                        config.severConfig.putBoolean(ServerConstant.KEY_QUICK_APP_INTERCEPT_ENABLE,false);
                    }
                    //save data verion
                    config.severConfig.putString(getVersionPrefKey(ServerConstant.CODE_NETWORK_QUICK_APP_CONFIG), dataVersion);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the header whitelist is required. The ping time and the two model flags default to 0
     * and false when absent, and confidence_number falls back to 0 through optInt. An empty data
     * array changes nothing but still saves the version.
     */
    private synchronized static void parseSecurityConfig(final Config config, final JSONObject securityJObj) {
        try {
            int retCode = JsonParserUtils.getInt("retcode", securityJObj);
            if (retCode == 0) {
                JSONArray mData = JsonParserUtils.getJSONArray("data", securityJObj);
                String dataVersion = JsonParserUtils.getRawString("dataVersion",securityJObj);
                if(dataVersion != null && mData != null) {
                    if(mData.length() > 0) {
                        JSONObject item = mData.getJSONObject(0);
                        config.httpHeaderDomainWhiteList = item.getString(ServerConstant.KEY_HTTP_HEADER_DOMAIN_WHITE_LIST);
                        if(item.has("check_ping_status_time")) {
                            config.checkPingStatusTime = item.getInt("check_ping_status_time");
                        } else {
                            config.checkPingStatusTime = 0;
                        }
                        if(item.has("connect_multiplex_model_enable")) {
                            config.connectMultiplexModelEnable = item.getBoolean("connect_multiplex_model_enable");
                        } else {
                            config.connectMultiplexModelEnable = false;
                        }

                        // The connection cache is wiped only when the key is present and false.
                        // {"connect_multiplex_model_enable": false} clears it, while an item
                        // without the key sets the flag false but keeps the cached data.
                        if(item.has("connect_multiplex_model_enable")&& !config.connectMultiplexModelEnable) {
                            ConnectionDataBase.getInstance().clearConnectionCacheDatabase();
                        }
                        // Likewise, the historical-behaviour database is cleared only on an
                        // explicit false, not when the key is missing.
                        if(item.has(ServerConstant.KEY_OPTIMAL_ROUTING_MODEL_ENABLE)) {
                            config.optimalRoutingModelEnable = item.getBoolean(ServerConstant.KEY_OPTIMAL_ROUTING_MODEL_ENABLE);
                            if(!config.optimalRoutingModelEnable){
                                ConnectHistoricalBehaviorDataBase.getInstance().clearConnectHistoricalBehaviorDatabase();
                            }
                        } else {
                            config.optimalRoutingModelEnable = false;
                        }
                        config.confidenceNumber = item.optInt(ServerConstant.KEY_CONFIDENCE_NUMBER,0);
                        // SecurityConfigManager is initialised from the fully updated config
                        // before the values are saved.
                        SecurityConfigManager.getInstance().initSecurityConfig(config);
                        config.severConfig.putString(ServerConstant.KEY_HTTP_HEADER_DOMAIN_WHITE_LIST,config.httpHeaderDomainWhiteList);
                        config.severConfig.putInt(ServerConstant.KEY_CHECK_PING_STATUS_TIME,config.checkPingStatusTime);
                        config.severConfig.putBoolean(ServerConstant.KEY_CONNECT_MULTIPLEX_MODEL_ENABLE,config.connectMultiplexModelEnable);
                        config.severConfig.putBoolean(ServerConstant.KEY_OPTIMAL_ROUTING_MODEL_ENABLE,config.optimalRoutingModelEnable);
                        config.severConfig.putInt(ServerConstant.KEY_CONFIDENCE_NUMBER,config.confidenceNumber);
                    }
                    //save data verion
                    config.severConfig.putString(getVersionPrefKey(ServerConstant.CODE_NETWORK_SECURITY_CONFIG), dataVersion);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * request server configuration for NetworkSDK http server
     */
    public static void requestAllConfig(final Config config, Context context) {
        // Must run before getCommonJsonBody, which reads uid through getCommonParams; swapping the
        // order would send the previous uid.
        uid = config.severConfig.getString("uid","");
        List<String> moduleList = new ArrayList<String>();
        moduleList.add(ServerConstant.CODE_NETWORK_HTTP_DNS_CONFIG);
        moduleList.add(ServerConstant.CODE_NETWORK_QUICK_APP_CONFIG);
        moduleList.add(ServerConstant.CODE_NETWORK_SECURITY_CONFIG);

        // Versions are collected in moduleList order so they pair with the codes by index. A
        // module never saved sends "-1", so a first run sends dataVersion "-1,-1,-1".
        List<String> versionList = new ArrayList<String>();
        for(String code:moduleList) {
            versionList.add(config.severConfig.getString(getVersionPrefKey(code),"-1"));
        }
        // The body is built now, so a delayed send carries the uid and versions from this moment,
        // not from when it actually runs.
        final JSONObject jsonObject = getCommonJsonBody(moduleList,versionList,context);
        if(needScatterRequest()){
            // The delay is uniform in [0, 3,600,000) ms, i.e. under one hour, so requests made
            // during 02:00–05:00 are spread out instead of sent together.
            int randomTime = new Random().nextInt(1000 * 3600);
            if(mHandler == null){
                // On this path context must be non-null, because its main looper backs the
                // Handler.
                mHandler = new Handler(context.getMainLooper());
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendServerRequest(config,ServerConstant.NETWORK_SDK_CONFIG_URL,jsonObject);
                }
            },randomTime);
        } else {
            sendServerRequest(config,ServerConstant.NETWORK_SDK_CONFIG_URL,jsonObject);
        }
    }


    /**
     * Request server configuration for NetworkSDK http server.
     *
     * @param requestUrl     the http server need request.
     * @param jsonObject the config params .
     */
    private static void sendServerRequest(final Config config,String requestUrl, JSONObject jsonObject) {
        // An empty URL or a null body only logs. Otherwise the JSON is posted as UTF-8
        // application/json and enqueued, so the callback runs later on the client's thread and not
        // the caller's. A failure is only logged, with no retry. Any response with a body,
        // whatever its HTTP status, goes to dealWithResponse, whose retcode check decides what is
        // applied.
        if(!TextUtils.isEmpty(requestUrl) && jsonObject != null) {
            if(sClient == null) {
                sClient = new OkHttpClient();
            }
            RequestBody formBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonObject.toString());

            try {
                // Builder throws IllegalArgumentException for a malformed URL; the catch below
                // logs it and nothing is sent.
                Request request = new Request.Builder()
                        .url(requestUrl)
                        .post(formBody)
                        .build();

                sClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.d(TAG,e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole body. The finally block closes the body even if
                        // parsing throws, which releases the connection.
                        try {
                            if(response.body() != null) {
                                dealWithResponse(config,response.body().string());
                            }
                        } finally {
                            ResponseBody body = response.body();
                            if (body != null) {
                                body.close();
                            }
                        }
                    }
                });
            } catch(Exception e) {
                LogUtils.d(TAG, e.toString());
            }
        } else{
            LogUtils.i(TAG, "sendServerRequest null operation config request url!");
        }
    }
}
