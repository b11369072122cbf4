package com.quadedor.vv.small.detail.detailpage.model;

import android.text.TextUtils;

import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.model.AppInfoResult;
import com.tencent.mmkv.MMKV;

import app.AppHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App store info of the apps the video pages advertise, by package name. The cache lives as long
 * as the process; the backup is the last info had for the package, kept across launches, and
 * stands in when a request fails or times out.
 */
public class AppInfoCache {
    private static final String KEY_PREFIX = "app_info_backup_";
    private static final AppInfoCache INSTANCE = new AppInfoCache();

    private final Map<String, AppInfoResult> mCache = new ConcurrentHashMap<>();

    public static AppInfoCache getInstance() {
        return INSTANCE;
    }

    public AppInfoResult getCache(String packageName) {
        return TextUtils.isEmpty(packageName) ? null : mCache.get(packageName);
    }

    public AppInfoResult getBackup(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        AppInfoResult cached = mCache.get(packageName);
        if (cached != null) {
            return cached;
        }
        MMKV prefs = AppHolder.getInstance().getPreferences();
        String json = prefs == null ? null : prefs.getString(KEY_PREFIX + packageName, null);
        return TextUtils.isEmpty(json) ? null : JsonUtils.decode(json, AppInfoResult.class);
    }

    /** Keeps the info under its package name (pname); info without one is not kept. */
    public void putCache(AppInfoResult info) {
        if (info == null || TextUtils.isEmpty(info.pname)) {
            return;
        }
        mCache.put(info.pname, info);
        MMKV prefs = AppHolder.getInstance().getPreferences();
        String json = JsonUtils.encode(info);
        if (prefs != null && json != null) {
            prefs.putString(KEY_PREFIX + info.pname, json);
        }
    }
}
