/*
 * Decides whether a link or deep link may be opened by matching it against a domain allow-list,
 * and reports which package launched an activity. The list is held in memory and seeded lazily
 * from a stored comma-separated setting and DEFAULT_WHITE_LISTS. A server response replaces it,
 * and the callback writes the list and its fetch time back to settings. requestWhiteList skips the
 * request while less than three hours have passed since the last successful fetch. It is triggered
 * by the check methods when the list is empty, by refreshWhiteList and by an EventBus event. The
 * instance registers itself on EventBus2 when first created.
 */
package com.vivo.mirafen.topics.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.event.AppletSelectState;
import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.RequestCallback2;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.utils.common.LaunchTraceUtils;
import com.vivo.hiboard.topics.utils.TopicUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import settings.store.SettingsStore;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import eventbus.EventBus2;

/**
 * 域名安全检查
 */

public class SafeDomainManager {
    private static String TAG = "SecurityCheck";
    /**
     * Shared between the check methods and the HTTP callback, which clears and refills it. The
     * synchronized wrapper makes single calls atomic.
     */
    private List<String> whiteLists = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Used when no stored or fetched entries exist. In isUrlInWhiteList an entry starting with a
     * dot matches only subdomains. Entries such as scheme prefixes are meaningful for the raw
     * prefix match in isStartWithWhiteList.
     */
    private static final String[] DEFAULT_WHITE_LISTS = {
            "render.koubei.com", "ai-h5-pre.company.example", ".ifeng.com", "newsdetail.peopletech.cn",
            "xw.qq.com", "m.sohu.com", "partners.sina.cn", "m.uczzd.cn",
            "smart-feeds-mng-test.company.example", ".company.example", "av5dak.mlinks.cc", "ai-h5.company.example",
            "xw-qudao-test.sparta.html5.qq.com", "h5.ifeng.com", "www.bjeea.cn", "vivo.yidianzixun.com",
            "uc.cn", "sina.com.cn", "eea.gd.gov.cn", "edu.sina.cn",
            "newsdata.peopletech.cn", "tel:", "lucky.peopletech.cn", "open-hl.toutiao.com",
            "cpu.baidu.com", "chsp://youhui.95516.com/", "go2yd.com", "market://details?id=com.xunmeng.pinduoduo",
            "qq.com", "sina.cn", "api.wuliapi.com", "yiyouliao.com",
            "cop.qq.com", "vivo.17getfun.com", "iflow.uc.cn", "vivoarticle.go2yd.com",
            "partner-hl.365yg.com", "partner.365yg.com", "open.toutiao.com", "vivowap.peopletech.cn",
            "fdcontentdispatch.company.example", "api.xwkcd.com"
    };
    /**
     * java.net.URI rejects these characters, so they are percent-encoded before parsing; that lets
     * a URL containing them still yield its host.
     */
    private static final HashMap<Character, String> ENCODE_MAP = new HashMap<Character, String>();

    private static final String[] MIRAFEN_PACKAGES = {
            "com.vivo.mirafen"
    };

    static {
        ENCODE_MAP.put('|', "%7C");
        ENCODE_MAP.put('>', "%3E");
        ENCODE_MAP.put('<', "%3C");
        ENCODE_MAP.put('{', "%7B");
        ENCODE_MAP.put('}', "%7D");
        ENCODE_MAP.put('^', "%5E");
        ENCODE_MAP.put('`', "%60");
        ENCODE_MAP.put(' ', "%20");
    }

    private static SafeDomainManager instance;

    /**
     * 获取白名单的时间
     */
    private static long lastSaveTime = 0;

    private IMainAppModuleService mainAppService;

    private SafeDomainManager() {
        EventBus2.getDefault().register(this);
        // 注入本模块mainAppService服务
        mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
    }

    /**
     * Sends device identifiers, a fixed client version and the network type. netType is left out
     * for any type other than 1 and 2.
     */
    private HashMap<String, Object> buildRequestParams(Context context) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", SystemPropertyUtil2.getImei(context));
        map.put("oaid", SystemPropertyUtil2.getOaid(context));
        map.put("vaid", SystemPropertyUtil2.getVaid(context));
        map.put("clientVer", "7.70.5.0");
        int netType = NetworkManager.getInstance().getNetworkType();
        if (netType == 1) {
            map.put("netType", "4g");
        } else if (netType == 2) {
            map.put("netType", "wifi");
        }
        return map;
    }

    /**
     * Lazily creates the single instance. Its constructor registers it with EventBus2 and looks up
     * the mainapp service that supplies the Context for every settings read.
     */
    public static SafeDomainManager getInstance() {
        if (instance == null) {
            synchronized (SafeDomainManager.class) {
                if (instance == null) {
                    instance = new SafeDomainManager();
                }
            }
        }
        return instance;
    }

    /**
     * A missing or non-numeric stored value makes parseLong throw and gives 0, so the next
     * requestWhiteList fetches.
     */
    private long getLastRequestTimeFromSp() {
        String lastRefreshTime = SharedPreferenceUtils.getSettingString(mainAppService.getContext(), "news_white_lists_refresh_time");
        try {
            AppLog.debugLegacy(TAG, "getLastRequestTimeFromSP: lastRefreshTime = " + lastRefreshTime);
            return Long.parseLong(lastRefreshTime);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getLastRequestTimeFromSP: e = ", e);
            return 0;
        }
    }

    /**
     * Characters in ENCODE_MAP are replaced and all others pass through unchanged, including '%'.
     * For example "a b|c" becomes "a%20b%7Cc".
     */
    private String encodeUrl(String origin) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < origin.length(); i++) {
            char ch = origin.charAt(i);
            if (ENCODE_MAP.containsKey(ch)) {
                sb.append(ENCODE_MAP.get(ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * 检测链接的合法性
     *
     * @return 是否允许被访问
     */

    public boolean isUrlInWhiteList(String url) {
        // Null or empty input is rejected before any list loading happens.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // When the in-memory list is empty, it is rebuilt from the stored comma list, adding each
        // default entry the stored list lacks. A fetch is then requested.
        if (whiteLists.size() <= 0) {
            String old = SharedPreferenceUtils.getSettingString(mainAppService.getContext(), "news_white_lists");
            if (!TextUtils.isEmpty(old)) {
                // A limit of -1 keeps trailing empty strings: "a,,b," gives four items, two of
                // them empty. The match loop below skips empty items.
                String[] oldArray = old.split(",", -1);
                Collections.addAll(whiteLists, oldArray);
                // 补充默认白名单中缺少的域名
                if (oldArray.length > 0) {
                    List<String> tempList = Arrays.asList(oldArray);
                    for (String item : DEFAULT_WHITE_LISTS) {
                        if (!tempList.contains(item)) {
                            whiteLists.add(item);
                        }
                    }
                }
            }
            requestWhiteList();
        }
        AppLog.debugLegacy(TAG, "checkDomain: mWhiteLists = " + whiteLists);
        // Covers the case where nothing was stored, so checks always have the defaults at least.
        if (whiteLists.isEmpty()) {
            Collections.addAll(whiteLists, DEFAULT_WHITE_LISTS);
        }
        // Only http and https links can pass; any other scheme returns false even if it is listed.
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        String encodeUrl = encodeUrl(url);
        try {
            URI realUrl = new URI(encodeUrl);
            String host = realUrl.getHost();
            AppLog.info(TAG, "[+]real url host is: " + host);
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            // Matching example: host "news.qq.com" against item "qq.com" is not equal, the item
            // becomes ".qq.com" and the host ends with it, so true. Host "xqq.com" does not end
            // with ".qq.com", so false. Item ".ifeng.com" never matches host "ifeng.com" itself.
            for (String item : whiteLists) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                if (TextUtils.equals(host, item)) {
                    return true;
                } else {
                    if (!item.startsWith(".")) {
                        item = "." + item;
                    }
                    // The length check rejects a bare "." entry, which would otherwise match any
                    // host ending in a dot.
                    if (host.endsWith(item) && item.length() >= 2) {
                        return true;
                    }
                }
            }
        } catch (URISyntaxException e) {
            AppLog.debugLegacy(TAG, "URISyntaxException:" + e.toString());
        } catch (Exception e) {
            AppLog.debugLegacy(TAG, "Exception:" + e.toString());
        }
        return false;
    }

    /**
     * Loads the list the same way as isUrlInWhiteList, but without merging defaults into a stored
     * list. It then returns true when dp begins with any entry, as "tel:123" does with "tel:". No
     * host parsing or scheme check is done.
     */
    public boolean isStartWithWhiteList(String dp) {
        if (TextUtils.isEmpty(dp)) {
            return false;
        }
        if (whiteLists.size() <= 0) {
            String old = SharedPreferenceUtils.getSettingString(mainAppService.getContext(), "news_white_lists");
            if (!TextUtils.isEmpty(old)) {
                String[] oldArray = old.split(",", -1);
                Collections.addAll(whiteLists, oldArray);
            }
            requestWhiteList();
        }
        AppLog.debugLegacy(TAG, "checkDomain: mWhiteLists = " + whiteLists);
        if (whiteLists.isEmpty()) {
            Collections.addAll(whiteLists, DEFAULT_WHITE_LISTS);
        }
        if (TextUtils.isEmpty(dp)) {
            return false;
        }
        AppLog.info(TAG, "[+]need check dp is: " + dp);
        // Traversal holds the list's own lock, as Collections.synchronizedList requires, so the
        // callback's clear and refill cannot interleave with this loop.
        synchronized (whiteLists) {
            for (String item : whiteLists) {
                if (dp.startsWith(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取卡片来源
     */
    public String getReferrer(Activity activity) {
        // Package reported by LaunchTraceUtils. Both referrer checks below rely on this method;
        // getReferrerNew is not called by them.
        String pkg = LaunchTraceUtils.getLaunchedFromPackage(activity);
        AppLog.debugLegacy(TAG, "reflectGetReferrer: pkg = " + pkg);
        return pkg;
    }

    public String getReferrerNew(Activity activity) {
        String referrer = LaunchTraceUtils.getLaunchedFromPackageByUid(activity);
        AppLog.debugLegacy(TAG, "reflectGetReferrerNew: pkg = " + referrer);
        return referrer;
    }


    /**
     * 添加白名单
     */
    public void refreshWhiteList() {
        // Skips the fetch when the compat feature is on and DateTimeUtils places the current time
        // in the 1 to 6 range. Otherwise it posts to the heavy worker thread, which needs the
        // stored permission state to equal 1 before requesting.
        if (BaseUtils.isCompatFeatureEnabled(BaseModuleApplication.getApplication()) && DateTimeUtils.isCurrentInTimeRange(1, 6)) {
            AppLog.debugLegacy(TAG, "screen locked");
        } else {
            // 后台拉取
            HeavyWorkerThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    int permission = SettingsStore.getInstance().getInt("mirafen_permission_state");
                    if (permission != 1) {
                        AppLog.info(TAG, "no permission!!!");
                        return;
                    }
                    SafeDomainManager.getInstance().requestWhiteList();
                }
            });
        }
    }

    /**
     * 判断是否是来自信任渠道的链接
     */
    public boolean isFromTrustedReferrer(Activity activity) {
        if (activity != null) {
            String referrer = getReferrer(activity);
            // The link counts as trusted when TopicUtils treats the referrer package as a system
            // app. A null activity gives false.
            if (TopicUtils.INSTANCE.isSystemApp(activity, referrer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是hiboard跳转过来
     */
    public boolean isFromMiraFen(Activity activity) {
        // Requires exact equality with an entry of MIRAFEN_PACKAGES. A null or empty referrer
        // gives false.
        if (activity != null) {
            String referrer = getReferrer(activity);
            if (!TextUtils.isEmpty(referrer)) {
                //只要是hiboard的包名直接免检
                for (String hiPackage : MIRAFEN_PACKAGES) {
                    if (hiPackage.equals(referrer)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 移动到hiboard时候，重新请求白名单
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMovingInMiraFen(AppletSelectState state) {
        // Runs on a background thread for each AppletSelectState event. The three-hour gate in
        // requestWhiteList limits how often this reaches the network.
        requestWhiteList();
    }

    /**
     * 向服务器获取白名单
     */
    public void requestWhiteList() {
        AppLog.debugLegacy(TAG, "requestWhiteList: mLastRequestTime = " + lastSaveTime);
        // The stored time is read only while the in-memory value is not positive.
        if (lastSaveTime <= 0) {
            lastSaveTime = getLastRequestTimeFromSp();
        }
        long nowTime = System.currentTimeMillis();
        // 间隔必须是3小时以上
        if ((nowTime - lastSaveTime) > 3 * 60 * 60 * 1000l) {
            String requestUrl = "https://smart-feeds.company.example/articlecore/recommend/safeDomains";
            HashMap<String, Object> params = buildRequestParams(mainAppService.getContext());
            HttpUtils2.postJsonMap(requestUrl, callback, params, null);
        }
    }

    /**
     * The list is replaced and lastSaveTime updated only for a JSON object whose success is true
     * and whose data array is non-empty. Otherwise the current list stays as it is.
     */
    private RequestCallback2 callback = new RequestCallback2() {
        @Override
        public void onError(String errMsg, Object obj) {
            AppLog.debugLegacy(TAG, "onError: meg = " + errMsg);
        }

        @Override
        public void onSusscess(String data, int parseType, Object obj) {
            AppLog.debugLegacy(TAG, "onSusscess: data = " + data);
            if (data == null) {
                return;
            }
            try {
                JSONObject dataObject = new JSONObject(data);
                boolean isOk = dataObject.optBoolean("success");
                if (!isOk) {
                    AppLog.debugLegacy(TAG, "onSusscess: result is unavailable");
                } else {
                    JSONArray array = dataObject.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        // Empty strings from the response are dropped while refilling.
                        whiteLists.clear();
                        for (int i = 0; i < array.length(); i++) {
                            String item = array.optString(i);
                            if (!TextUtils.isEmpty(item)) {
                                whiteLists.add(item);
                            }
                        }
                        // 记录本次成功拉取白名单请求的时间
                        lastSaveTime = System.currentTimeMillis();
                    }
                }
                // Runs even when the response was rejected, so the stored list and time are
                // rewritten with the current contents and the unchanged lastSaveTime.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < whiteLists.size(); i++) {
                    String whiteItem = whiteLists.get(i);
                    if (!TextUtils.isEmpty(whiteItem)) {
                        builder.append(whiteItem);
                        if (i != whiteLists.size() - 1) {
                            builder.append(",");
                        }
                    }
                }
                AppLog.debugLegacy(TAG, "onSusscess: " + builder.toString() + ", save time = " + lastSaveTime);
                // An empty result is never stored, so an empty list cannot overwrite the saved
                // one.
                if (!TextUtils.isEmpty(builder.toString())) {
                    SharedPreferenceUtils.setSettingString(mainAppService.getContext(), "news_white_lists", builder.toString());
                    SharedPreferenceUtils.setSettingString(mainAppService.getContext(), "news_white_lists_refresh_time", String.valueOf(lastSaveTime));
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "parse data error:", e);
            }
        }
    };
}
