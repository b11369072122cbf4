/*
 * Computes card heights as a fraction of screen width from JSON properties and card data. It also
 * builds a cached Context and ClassLoader for the platform package so that package's code can be
 * loaded in this process. getCardHeight multiplies getCardRatio's result by the display width.
 * getCardRatio picks, for each data item, the first variable_height entry whose keys all have
 * non-empty values, and falls back to the fixed height. getClassLoader(Context) builds on
 * getHybridContext; both use double-checked locking on LOCK, and clearClassLoader resets both
 * caches.
 */
package org.brivirel.card.sdk.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.brivirel.card.sdk.StatusControl;
import org.json.JSONArray;
import org.json.JSONObject;

public class CardUtils {
    private static final String VARIABLE_HEIGHT_KEY = "variable_height";
    private static final String HEIGHT_KEY = "height";
    private static final String KEYS_KEY = "keys";
    private static final String CARD_HEIGHT_KEY = "card_height";
    private static String TAG = "CardUtils";
    private static final Object LOCK = new Object();
    private static Context hybridContext;
    private static ClassLoader hybridClassLoader;

    /**
     * Ratio for one data item. A null item or table, an empty table, or an item with no non-empty
     * values falls back to the default height. Otherwise entries are scanned in array order and
     * the first whose keys are all present wins, so entry order matters. Example: item
     * {"title":"a","img":""} has data keys [title]. An entry with keys [title,img] is skipped,
     * while one with keys [title] and card_height "40%" gives 0.4.
     */
    private static float getItemHeight(JSONObject itemData, JSONArray heightArray, String height) {
        List<String> dataKeyList;
        if (itemData == null || heightArray == null) {
            LogUtils.d(TAG, "getItemHeight : heightArray is null");
            return parseRatio(height);
        }
        dataKeyList = getKeyList(itemData);
        int size = heightArray.length();
        if (size <= 0 || dataKeyList.size() <= 0) {
            LogUtils.d(TAG, "getItemHeight : heightArray or dataKeyList is empty");
            return parseRatio(height);
        }
        for (int i = 0; i < size; i++) {
            JSONObject obj = heightArray.optJSONObject(i);
            if (obj != null) {
                JSONArray array = obj.optJSONArray(KEYS_KEY);
                if (allKeysPresent(array, dataKeyList)) {
                    return parseRatio(obj.optString(CARD_HEIGHT_KEY));
                }
            }
        }
        return parseRatio(height);
    }

    /**
     * Drops both cached objects under LOCK; the next getClassLoader(Context) or getHybridContext
     * call creates them again. Until then the no-argument getClassLoader returns null.
     */
    public static void clearClassLoader() {
        synchronized (LOCK) {
            hybridClassLoader = null;
            hybridContext = null;
        }
    }

    /**
     * Height in pixels is the ratio times the display width. Example: ratio 0.5 on a
     * 1080-pixel-wide display gives 540. A null context, or a ratio of zero or less, gives 0, and
     * the cast truncates toward zero.
     */
    public static int getCardHeight(Context context, String properties, String data) {
        if (context != null) {
            float ratio = getCardRatio(properties, data);
            if (ratio > 0) {
                return (int) (ratio * context.getResources().getDisplayMetrics().widthPixels);
            }
        } else {
            LogUtils.d(TAG, "getCardHeight(int) err: context is null!");
        }
        return 0;
    }

    /**
     * Ratio for a whole card. Empty properties, or any parse failure including a malformed
     * percentage, returns 0. Empty data uses the fixed height. Data counts as an array or object
     * only by its first and last characters, so surrounding whitespace sends it to the fixed
     * height.
     */
    public static float getCardRatio(String properties, String data) {
        if (TextUtils.isEmpty(properties)) {
            LogUtils.d(TAG, "getCardHeight(float) : params is null!");
            return 0;
        }
        try {
            JSONObject propertiesJson = new JSONObject(properties);
            String height = propertiesJson.optString(HEIGHT_KEY);
            if (TextUtils.isEmpty(data)) {
                LogUtils.d(TAG, "getCardHeight(float) : cardData is null!");
                return parseRatio(height);
            }

            float ratio = 0;
            JSONArray heightArray = propertiesJson.optJSONArray(VARIABLE_HEIGHT_KEY);
            // Item ratios add up, so two items at 30% each give 0.6. A non-object element comes
            // back null from optJSONObject and contributes the fixed height.
            if (data.startsWith("[") && data.endsWith("]")) {
                JSONArray cardDataJsonArray = new JSONArray(data);
                int count = cardDataJsonArray.length();

                for (int i = 0; i < count; i++) {
                    ratio += getItemHeight(cardDataJsonArray.optJSONObject(i), heightArray, height);
                }

            } else if (data.startsWith("{") && data.endsWith("}")) {
                JSONObject cardDataJsonObj = new JSONObject(data);
                ratio = getItemHeight(cardDataJsonObj, heightArray, height);
            } else {
                ratio = parseRatio(height);
                LogUtils.d(TAG, "getCardHeight(float) : cardData is not json!");
            }
            return ratio;
        } catch (Exception e) {
            LogUtils.e(TAG, "getCardHeight(float) err: ", e);
            return 0;
        }
    }

    /**
     * Returns the cached loader without creating it: null before getClassLoader(Context) succeeds
     * or after clearClassLoader.
     */
    public static ClassLoader getClassLoader() {
        return hybridClassLoader;
    }

    /**
     * Creates, once, a context for the platform package whose code can be loaded here. Any
     * failure, including a signature mismatch, is logged and leaves the cache null, so the next
     * call tries again.
     */
    public static Context getHybridContext(Context context) {
        if (hybridContext == null) {
            synchronized (LOCK) {
                if (hybridContext == null) {
                    LogUtils.d(TAG, "hybridContext is null, start create");
                    if (context != null) {
                        try {
                            // API level 25 takes its own branch, both in the createPackageContext
                            // flags and in which LoadedApk fields are changed.
                            boolean lowApiRegister = Build.VERSION.SDK_INT == 25; //Build.VERSION_CODES.N_MR1
                            // 获取宿主application的Context上下文
                            Context hybridAppContext = context.getApplicationContext();
                            // Continues only when both packages are signed with the same
                            // certificate. Otherwise the SecurityException is caught by the outer
                            // handler and null is returned.
                            if (context.getPackageManager().checkSignatures(context.getPackageName(), getPlatformName())
                                    != PackageManager.SIGNATURE_MATCH) {
                                throw new SecurityException(getPlatformName() + " is not signed like " + context.getPackageName());
                            }
                            // 获取平台的Context上下文
                            int flags = (lowApiRegister) ? Context.CONTEXT_IGNORE_SECURITY :
                                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY;
                            // CONTEXT_INCLUDE_CODE lets the context's class loader load the
                            // platform's classes. On level 25 it is left out of the flags, and
                            // mIncludeCode is set through reflection below instead.
                            Context platformContext = hybridAppContext
                                    .createPackageContext(getPlatformName(), flags);

                            // 第一步：获取平台上下文platformContext的mPackageInfo（LoadApk实例），第二步：获取LoadedApk的mRegisterPackage类型变量或mClassLoader对象，第三步：设置为false或null
                            // 通过在获取的LoadedApk内部变量，以实现反注册。
                            try {
                                LogUtils.d(TAG, "getHybridContext register");
                                // Reads framework-internal fields of ContextImpl and LoadedApk. If
                                // they are absent, the failure is only logged, and the context is
                                // still wrapped and cached below.
                                Field mPackageInfo = CardUtils.class.getClassLoader()
                                        .loadClass("android.app.ContextImpl")
                                        .getDeclaredField("mPackageInfo");
                                mPackageInfo.setAccessible(true);
                                Object loadApk = mPackageInfo.get(platformContext);
                                Class loadApkCls = CardUtils.class.getClassLoader()
                                        .loadClass("android.app.LoadedApk");
                                // On level 25 it sets mIncludeCode true and clears mClassLoader,
                                // matching the flags chosen above; on other levels only
                                // mRegisterPackage is set false.
                                if (lowApiRegister) {
                                    LogUtils.d(TAG, "change LoadedApk mIncludeCode/mClassLoader value");
                                    Field mIncludeCode = loadApkCls
                                            .getDeclaredField("mIncludeCode");
                                    mIncludeCode.setAccessible(true);
                                    mIncludeCode.setBoolean(loadApk, true);
                                    Field mClassLoader = loadApkCls
                                            .getDeclaredField("mClassLoader");
                                    mClassLoader.setAccessible(true);
                                    mClassLoader.set(loadApk, null);
                                } else {
                                    LogUtils.d(TAG, "change LoadedApk mRegisterPackage value");
                                    Field mRegisterPackage = loadApkCls
                                            .getDeclaredField("mRegisterPackage");
                                    mRegisterPackage.setAccessible(true);
                                    mRegisterPackage.setBoolean(loadApk, false);
                                }
                                LogUtils.d(TAG, "getHybridContext register success");
                            } catch (ClassNotFoundException e) {
                                LogUtils.e(TAG, "getHybridContext ClassNotFoundException", e);
                            } catch (NoSuchFieldException e) {
                                LogUtils.e(TAG, "getHybridContext NoSuchFieldException", e);
                            } catch (IllegalAccessException e) {
                                LogUtils.e(TAG, "getHybridContext IllegalAccessException", e);
                            } catch (Exception e) {
                                LogUtils.e(TAG, "getHybridContext Exception", e);
                            }

                            // getApplicationContext returns the wrapper itself, so code asking
                            // this context for its application context stays on the platform
                            // package's context.
                            hybridContext = new ContextWrapper(platformContext) {
                                @Override
                                public Context getApplicationContext() {
                                    return this;
                                }
                            };
                        } catch (Exception e) {
                            LogUtils.e(TAG, "getHybridContext err: ", e);
                        }
                    } else {
                        LogUtils.d(TAG, "context is null, create failed");
                    }
                }
            }
        }
        return hybridContext;
    }

    public static String getPlatformName() {
        return CardConfig.getPlatform();
    }

    /**
     * Logs the SDK version, refreshes StatusControl's support flag synchronously and returns it.
     * The method is synchronized on the CardUtils class, separately from LOCK.
     */
    public static synchronized boolean isEngineAvailable(String value, int i, Context context) {
        LogUtils.i(TAG, "hybrid card sdk version is: 2.1.7");
        StatusControl.setCloudControlFlag(value, i, context);
        return StatusControl.isSupportCard;
    }

    /**
     * Lazily takes the loader from getHybridContext, which also locks LOCK; Java monitors are
     * re-entrant, so the nested lock does not block. It stays null, and is retried on the next
     * call, when no hybrid context could be made.
     */
    public static ClassLoader getClassLoader(Context context) {
        if (hybridClassLoader == null) {
            synchronized (LOCK) {
                if (hybridClassLoader == null) {
                    LogUtils.d(TAG, "sClassLoader is null, start create");
                    Context ctx = getHybridContext(context);
                    if (ctx != null) {
                        hybridClassLoader = ctx.getClassLoader();
                        LogUtils.d(TAG, "getClassLoader sClassLoader= " + hybridClassLoader);
                        if (hybridClassLoader != null) {
                            LogUtils.d(TAG,
                                    "getClassLoader sClassLoader hashCode= " + hybridClassLoader
                                            .hashCode());
                        }
                    } else {
                        LogUtils.d(TAG, "getClassLoader failed\uff1a hybridContext is null");
                    }
                }
            }
        }
        return hybridClassLoader;
    }

    /**
     * True only when keys is non-empty and every entry is a non-empty string found in dataKeys. A
     * null or empty keys array never matches, so that table entry is skipped.
     */
    private static boolean allKeysPresent(JSONArray keys, List<String> dataKeys) {
        int size = keys != null ? keys.length() : 0;
        if (size <= 0) {
            LogUtils.d(TAG, "getItemHeight : keys is empty!");
            return false;
        }

        for (int j = 0; j < size; j++) {
            String key = keys.optString(j);
            if (TextUtils.isEmpty(key) || !dataKeys.contains(key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects field names whose value, with spaces removed, is not empty, "null", "{}" or "[]".
     * Example: {"a":"x","b":" ","c":[]} gives [a].
     */
    private static List<String> getKeyList(JSONObject itemData) {
        List<String> dataKeys = new ArrayList<>();
        if (itemData == null) {
            LogUtils.d(TAG, "getKeyList : object is null!");
            return dataKeys;
        }
        Iterator<String> iterator = itemData.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = itemData.optString(key).replaceAll(" ", "");
            // "null" "{}" "[]" means value null
            if (!TextUtils.isEmpty(value) && !"null".equals(value) && !"{}".equals(value) && !"[]".equals(value)) {
                dataKeys.add(key);
            }
        }
        return dataKeys;
    }

    /**
     * Turns a percentage string into a fraction: "45%" becomes 45 / 100 = 0.45, and a bare "45"
     * gives the same. Empty gives 0. A non-numeric string throws NumberFormatException, which
     * getCardRatio turns into 0.
     */
    private static float parseRatio(String ratio) {
        return TextUtils.isEmpty(ratio) ? 0 : Float.valueOf(ratio.replace("%", "")) / 100f;
    }

    /**
     * Runs StatusControl.setCloudControlFlag with the stored arguments, so the support check can
     * run on another thread. The result is then read from StatusControl.isSupportCard.
     */
    public static class CheckFlagRunnable implements Runnable {
        String key;
        int value;
        Context context;

        public CheckFlagRunnable(String key, int value, Context context) {
            this.key = key;
            this.value = value;
            this.context = context;
        }

        @Override
        public void run() {
            StatusControl.setCloudControlFlag(key, value, context);
        }
    }
}
