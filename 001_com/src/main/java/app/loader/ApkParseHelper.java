/*
 * Builds plugin records from APK files. scanLocalPlugins lists the bundled "lightload" asset
 * folder and turns each matching file name into a PluginInfo2 with id, version, asset path and
 * URL. parseComponent then has PackageManager parse an APK on disk. It checks the APK's metadata
 * against the record and copies the class path, native-library flag, activities and receivers into
 * it. The record must already hold the expected id and version before parseComponent runs, because
 * a mismatch aborts with an exception.
 */
package app.loader;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import plugin.loader.PluginActivityInfo;
import plugin.loader.ReceiverInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log3.LogUtil2;

import plugin.store.PluginInfo2;

public class ApkParseHelper {
    /**
     * Copies manifest details into plugin. If the archive cannot be parsed or has no metadata, the
     * id and version check is skipped and only activities and receivers are attempted. With a null
     * PackageInfo both helpers return 0 and leave the record's lists as they were. Bundle.getInt
     * yields 0 for a missing "id" key, so a plugin without that entry passes only when plugin.id
     * is 0.
     */
    public static void parseComponent(Context context, File file, PluginInfo2 plugin) {
        Bundle meta;
        PackageManager packageManager = context.getPackageManager();
        LogUtil2.info("ApkParseHelper", "parseComponet pluginApk.getPath(): " + file.getPath());
        PackageInfo pluginPkgInfo = packageManager.getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_INTENT_FILTERS | PackageManager.GET_META_DATA);
        if (pluginPkgInfo == null || pluginPkgInfo.applicationInfo == null) {
            meta = null;
        } else {
            meta = pluginPkgInfo.applicationInfo.metaData;
        }
        if (meta != null) {
            plugin.setClassPaths(meta.getString("classPath"));
            int id = meta.getInt("id");
            String version = String.valueOf(pluginPkgInfo.versionCode);
            // The version is compared as text: a record version of 7 and a versionCode of 7 both
            // become "7". A mismatch throws after classPaths has been set but before extractSo and
            // components are filled.
            if (plugin.id != id || !TextUtils.equals(String.valueOf(plugin.version), version)) {
                throw new IllegalStateException("version or id not match");
            }
            plugin.setExtractSo(meta.getBoolean("extractSo"));
        }
        parseActivities(pluginPkgInfo, plugin);
        parseReceivers(pluginPkgInfo, plugin);
    }

    /**
     * Returns either a singleton list, when a file's id equals a non-negative id (the first match
     * in listing order wins), or a list of all matches when id is negative. It returns null when
     * the folder is empty or missing, and also when nothing matches. An exception, such as a digit
     * run too long for Integer.parseInt, ends the scan and returns whatever was collected so far.
     */
    public static List<PluginInfo2> scanLocalPlugins(Context context, int id) {
        PluginInfo2 plugin;
        Pattern pluginNamePattern;
        String[] files;
        List<PluginInfo2> arrayList = null;
        try {
            AssetManager assetManager = context.getAssets();
            files = assetManager.list("lightload");
            if (files == null || files.length <= 0) {
                LogUtil2.warn("ApkParseHelper", "initLocalPlugin cannot find any files " + id);
                return null;
            }
            LogUtil2.info("ApkParseHelper", "initLocalPlugin assets files " + Arrays.toString(files));
            // file names carry the version first and the plugin id second
            pluginNamePattern = Pattern.compile("plugin[0-9|a-z|A-Z]+_([0-9]+)_([0-9]+)\\.apk");
            for (String file : files) {
                // Example: "pluginGame_12_7.apk" gives version 12 and id 7, asset path
                // "lightload/pluginGame_12_7.apk", and the bare name as URL. Names with an
                // underscore before the numbers do not match.
                Matcher matcher = pluginNamePattern.matcher(file);
                if (matcher.matches()) {
                    int pluginId = Integer.parseInt(matcher.group(2));
                    int version = Integer.parseInt(matcher.group(1));
                    plugin = new PluginInfo2();
                    plugin.setApkFilePath("lightload" + File.separator + file);
                    plugin.setId(pluginId);
                    plugin.setVersion(version);
                    plugin.setUrl(file);
                    LogUtil2.info("ApkParseHelper", "find local plugin " + file + ",v=" + version + ",id=" + pluginId);
                    if (id != pluginId) {
                        // a negative id collects every local plugin
                        if (id < 0) {
                            if (arrayList == null) {
                                arrayList = new ArrayList<>();
                            }
                            arrayList.add(plugin);
                        }
                    } else {
                        return Collections.singletonList(plugin);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil2.error("ApkParseHelper", "localPlugin parse failed ", e);
        }
        return arrayList;
    }

    /**
     * Converts every declared activity and replaces plugin.activityInfos only when at least one
     * exists. Otherwise the previous list stays. Returns the number converted.
     */
    private static int parseActivities(PackageInfo pluginPkgInfo, PluginInfo2 plugin) {
        if (pluginPkgInfo == null) {
            return 0;
        }

        ActivityInfo[] receiverInfos = pluginPkgInfo.activities;
        if (receiverInfos == null || receiverInfos.length <= 0) {
            return 0;
        }

        List<PluginActivityInfo> results = new ArrayList<PluginActivityInfo>();
        for (ActivityInfo info : receiverInfos) {
            results.add(PluginActivityInfo.fromActivityInfo(info));
        }

        plugin.activityInfos = results;
        return receiverInfos.length;
    }

    /**
     * Same as parseActivities but for receivers, which PackageInfo also reports as ActivityInfo
     * entries. Fills plugin.receiverInfos.
     */
    private static int parseReceivers(PackageInfo pluginPkgInfo, PluginInfo2 plugin) {
        if (pluginPkgInfo == null) {
            return 0;
        }

        ActivityInfo[] receiverInfos = pluginPkgInfo.receivers;
        if (receiverInfos == null || receiverInfos.length <= 0) {
            return 0;
        }

        List<ReceiverInfo> results = new ArrayList<ReceiverInfo>();
        for (ActivityInfo info : receiverInfos) {
            results.add(ReceiverInfo.fromActivityInfo(info));
        }

        plugin.receiverInfos = results;
        return receiverInfos.length;
    }
}
