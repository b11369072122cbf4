/*
 * Fetches a package list from a server and reports version data for those packages as delimited
 * strings. loadAppPackages posts device info, parses the JSON reply into entries, and sorts their
 * package names into the independent and special lists. It then scans /system/custom for APK files
 * whose package is in the independent list. getAppInfo, getMetaInfo and getCustomAppInfo each read
 * one of those static lists and join per-package fields with "," and packages with ";", while
 * getCustomAppPath returns a scanned APK's path. The lists are shared static state filled once, so
 * loadAppPackages has to run before the getters return anything.
 */
package tips.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.tipssdk.TipsSdk;
import com.vivo.tipssdk.data.bean.DataEntry;
import com.vivo.tipssdk.data.bean.FunctionBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取提示相关应用的信息
 */

public final class AppInfoUtils {

    private static final String TAG = "AppInfoUtils";

    // 独立应用列表
    private static List<String> appPackages = new CopyOnWriteArrayList<>();
    // 特殊标记的应用列表
    private static List<String> specialPackages = new CopyOnWriteArrayList<>();
    // 定制提示apk列表
    private static List<FunctionBean> customApps = new CopyOnWriteArrayList<>();

    /**
     * 特殊标记应用的meta信息
     */
    public static String getMetaInfo(Context context) {
        // Yields "pkg,code" pairs joined by ";", where code is the integer meta-data value
        // versionCodeForTips, or 0 when that key is absent; for example, A with 5 and B without
        // the key gives "A,5;B,0". A package that is not installed, or has no meta-data bundle,
        // throws and is skipped by the catch below.
        StringBuilder info = new StringBuilder();
        PackageManager localPackageManager = context.getPackageManager();
        for (String appPackage : specialPackages) {
            try {
                ApplicationInfo info1 = localPackageManager.getApplicationInfo(appPackage, PackageManager.GET_META_DATA);
                if (info1 != null) { // 默认version code为0
                    final int code = info1.metaData.getInt("versionCodeForTips", 0);
                    // The ";" separator goes only before entries after the first, so the string
                    // never starts or ends with one.
                    if (TextUtils.isEmpty(info)) {
                        info.append(info1.packageName);
                    } else {
                        info.append(";");
                        info.append(info1.packageName);
                    }
                    info.append(",");
                    info.append(code);
                }
            } catch (Exception e) {
                TipsLog.verbose(TAG, "e = " + e.getMessage());
            }
        }

        TipsLog.debug(TAG, "metainfo = " + info.toString());
        return info.toString();
    }

    /**
     * 获取定制提示apk的路径
     */
    public static String getCustomAppPath(String appPackage) {
        // Linear search by package name. The summary holds the absolute APK path set by
        // scanApkFiles, and "" is returned when no scanned APK matches, including before any scan.
        for (FunctionBean functionBean : customApps) {
            if (TextUtils.equals(functionBean.getName(), appPackage)) {
                return functionBean.getSummary();
            }
        }

        return "";
    }

    /**
     * 加载定制提示的apk列表
     */
    private static synchronized void loadCustomApps(final File file, Context context) {
        // Once any custom APK is recorded, later calls return here, but a scan that finds none is
        // repeated on the next call. Being synchronized keeps two callers from scanning at the
        // same time.
        if (customApps != null && customApps.size() > 0) {
            return;
        }
        scanApkFiles(file, context);
    }

    /**
     * 从服务器拉取应用列表
     */
    public static boolean loadAppPackages() {
        // Returns false without a request when the independent list is already filled; if an
        // earlier fetch produced no independent apps, the list is still empty and the server is
        // asked again.
        if (appPackages.size() > 0) {
            TipsLog.verbose(TAG, "apppackage not null");
            return false;
        }

        // Null when the request fails, the status is not 200, or the reply cannot be parsed.
        List<DataEntry> entries = fetchAppPackageList();
        if (entries != null && entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                String appPackage = entries.get(i).getAppPackage();

                // An entry flagged both ways lands in both lists, and the contains checks keep
                // duplicate package names out of each.
                if (entries.get(i).getIndependentApp() == 1) {
                    if (!appPackages.contains(appPackage)) {
                        appPackages.add(appPackage);
                    }
                }

                if (entries.get(i).getSpecialTag() == 1) {
                    if (!specialPackages.contains(appPackage)) {
                        specialPackages.add(appPackage);
                    }
                }
            }

            try {
                // The scan runs only after the independent list is filled, because scanApkFiles
                // keeps just APKs whose package is already in it; any exception from getting the
                // context or scanning is swallowed.
                if (customApps.size() == 0) {
                    loadCustomApps(new File("/system/custom"), TipsSdk.getInstance().getAppContext());
                }
            } catch (Exception e) {
               // ignore
            }
            // True is returned whether or not entries arrived, so the result only tells a fresh
            // attempt from an already-loaded list.
            return true;
        } else {
            return true;
        }
    }

    /**
     * 获取应用列表的版本信息
     */
    public static String getAppInfo(Context context) {
        // Each installed package gives "name,versionCode,versionName", joined by ";", e.g.
        // "a,12,1.2;b,3,3.0"; a package that is not installed raises NameNotFoundException and is
        // left out.
        StringBuilder appInfo = new StringBuilder();
        PackageManager packageManager = context.getPackageManager();
        for (String appPackage : appPackages) {
            try {
                PackageInfo info = packageManager.getPackageInfo(appPackage, PackageManager.GET_GIDS);
                if (TextUtils.isEmpty(appInfo)) {
                    appInfo.append(info.packageName);
                    appInfo.append(",");
                    appInfo.append(info.versionCode);
                    appInfo.append(",");
                } else {
                    appInfo.append(";");
                    appInfo.append(info.packageName);
                    appInfo.append(",");
                    appInfo.append(info.versionCode);
                    appInfo.append(",");
                }
                appInfo.append(info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                TipsLog.error(TAG, "e = " + e.getMessage());
            }
        }
        TipsLog.verbose(TAG, "appinfo = " + appInfo.toString());
        return appInfo.toString();
    }

    /**
     * 请求应用列表信息
     */
    private static List<DataEntry> fetchAppPackageList() {
        String url = LibUtil.getHost() + "/v5/tips/getAppPackageInfo";
        TipsLog.info(TAG, "host = " + url);
        Map<String, String> deviceInfo = TipsUtil.getDeviceInfo();
        HttpURLConnection conn = null;
        OutputStream outputStream = null;
        try {
            TipsLog.info(TAG, "origin_url = " + deviceInfo);
            // Builds a form body in the map's iteration order: every key and value is URL-encoded
            // as UTF-8 and pairs are joined with "&", so {model=X 1, os=9} becomes
            // "model=X+1&os=9" once the trailing "&" is removed.
            StringBuffer params = new StringBuffer();
            for (Map.Entry<String, String> element : deviceInfo.entrySet()) {
                String key = element.getKey();
                String value = element.getValue();
                String newKey = URLEncoder.encode(key, "utf-8");
                String newValue = URLEncoder.encode(value, "utf-8");
                params.append(newKey).append("=").append(newValue);
                params.append("&");
            }
            //删除最后一个"&"
            params.deleteCharAt(params.length() - 1);
            TipsLog.info(TAG, "url = " + params.toString());
            // Body bytes are ASCII after URL encoding, so their count matches the Content-Length
            // header set below.
            byte[] data = params.toString().getBytes();
            URL postUrl = new URL(url);
            conn = (HttpURLConnection) postUrl.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            outputStream = conn.getOutputStream();
            outputStream.write(data);
            // getResponseCode sends the written body and waits for the status line.
            int code = conn.getResponseCode();
            TipsLog.info(TAG, "code = " + code);
            if (code == 200) {
                // The whole reply is buffered in memory and decoded as UTF-8; a null stream is
                // treated as an empty reply, which parseAppPackageList maps to null.
                InputStream inStream = conn.getInputStream();
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                String response;
                if (inStream != null) {
                    try {
                        int len;
                        while ((len = inStream.read(buf)) != -1) {
                            os.write(buf, 0, len);
                        }
                        response = new String(os.toByteArray(), "utf-8");
                    } finally {
                        os.close();
                        inStream.close();
                    }
                } else {
                    response = "";
                }

                TipsLog.info(TAG, "response = " + response);

                return parseAppPackageList(response);
            }

            return null;
        } catch (IOException e) {
            TipsLog.logError(TAG, e);
            return null;
        } finally {
            // Only the request stream is closed here; the response streams are closed in the inner
            // finally.
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析应用列表
     */
    private static List<DataEntry> parseAppPackageList(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(jsonString);
            String stat = object.optString("stat");
            // optString turns a numeric stat of 200 into "200" as well, so both forms pass; any
            // other stat yields null.
            if (TextUtils.equals("200", stat)) {
                // A missing data array throws JSONException and yields null; fields absent from an
                // element default to 0 or "".
                JSONArray jsonArray = object.getJSONArray("data");
                List<DataEntry> entries = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject o = jsonArray.optJSONObject(i);
                    DataEntry entry = new DataEntry();
                    entry.setId(o.optInt("id"));
                    entry.setAppName(o.optString("appName"));
                    entry.setAppPackage(o.optString("appPackage"));
                    entry.setIndependentApp(o.optInt("independentApp"));
                    entry.setSpecialTag(o.optInt("specialTag"));
                    entries.add(entry);
                }
                return entries;
            } else {
                return null;
            }
        } catch (JSONException e) {
            TipsLog.logError(TAG, e);
            return null;
        }
    }

    /**
     * 递归扫描目录下的apk，记录属于应用列表的定制apk
     */
    private static void scanApkFiles(File file, Context context) {
        // Walks the tree depth-first. A file whose name ends in .apk, in any case, is parsed as an
        // archive and kept with name set to its package, type to its versionCode and summary to
        // its absolute path, but only if that package is in the independent list. Hidden
        // directories and ones with no listable children are not entered.
        PackageManager packageManager = context.getPackageManager();
        if (file.isFile()) {
            if (file.getName().toLowerCase().endsWith(".apk")) {
                PackageInfo info = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                FunctionBean functionBean = new FunctionBean();
                // An archive the package manager cannot parse gives null and is ignored.
                if (info != null) {
                    functionBean.setName(info.packageName);
                    functionBean.setType(info.versionCode);
                    functionBean.setSummary(file.getAbsolutePath());
                    if (!customApps.contains(info) && appPackages.contains(info.packageName)) {
                        customApps.add(functionBean);
                    }
                }
            }
        } else {
            File[] dirs = file.listFiles();
            if (!file.isHidden() && dirs != null && dirs.length > 0) {
                for (int i = 0; i < dirs.length; i++) {
                    scanApkFiles(dirs[i], context);
                }
            }
        }
    }

    /**
     * 获取定制提示apk的版本信息
     */
    public static String getCustomAppInfo(Context context) {
        // Triggers the one-time scan itself, ignoring failures, then emits "pkg,versionCode" pairs
        // joined by ";", e.g. "a,7;b,2"; with an empty independent list the scan keeps nothing and
        // the result is "".
        try {
            loadCustomApps(new File("/system/custom"), context);
        } catch (Exception e) {
            // ignore
        }

        StringBuilder appInfo = new StringBuilder();

        for (FunctionBean functionBean : customApps) {
            try {
                if (TextUtils.isEmpty(appInfo)) {
                    appInfo.append(functionBean.getName());
                    appInfo.append(",");
                } else {
                    appInfo.append(";");
                    appInfo.append(functionBean.getName());
                    appInfo.append(",");
                }
                appInfo.append(functionBean.getType());
            } catch (Exception e) {
                TipsLog.error(TAG, "e = " + e.getMessage());
            }
        }
        TipsLog.debug(TAG, "CustomAppInfo = " + appInfo.toString());
        return appInfo.toString();
    }

}
