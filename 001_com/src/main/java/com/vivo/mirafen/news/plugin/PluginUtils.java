/*
 * Builds a Resources object that can read both a plugin apk and the host app's own resources, so
 * plugin code can look up its resources through one instance. On Android P and later it asks the
 * PackageManager for resources of a new ApplicationInfo whose shared library list ends with the
 * plugin apk. On older releases it fills a fresh AssetManager by reflection. Either path returns
 * null when building fails, and callers must handle that.
 */
package com.vivo.mirafen.news.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import com.vivo.lightloader.loader.PluginInfo;

import app.log.AppLog;

import java.lang.reflect.Method;

public class PluginUtils {
    private static final String TAG = "PluginUtils";

    /**
     * hostResource is read only on the pre-P path, for its display metrics and configuration.
     */
    public static Resources createPluginResources(PluginInfo pluginInfo, Context context, Resources hostResource) {
        String apkPath = pluginInfo.apkFilePath;
        Resources resources = null;
        PackageManager pmorigin = context.getPackageManager();
        // Only the package name, uid and source paths are taken from the host, and only on the
        // P-and-later path; every other field keeps its default.
        ApplicationInfo appInfo = new ApplicationInfo();
        ApplicationInfo contextInfo = context.getApplicationInfo();
        appInfo.packageName = contextInfo.packageName;
        appInfo.uid = contextInfo.uid;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Load the plugin apk as an extra shared library of the host application
            appInfo.publicSourceDir = contextInfo.publicSourceDir;
            appInfo.sourceDir = contextInfo.sourceDir;
            String[] sharedLibraryFiles = contextInfo.sharedLibraryFiles;
            if (sharedLibraryFiles == null) {
                appInfo.sharedLibraryFiles = new String[] {apkPath};
            } else {
                // Appends rather than replaces, so the host's own libraries stay loaded:
                // ["lib1.apk"] becomes ["lib1.apk", apkPath].
                String[] newLibraryFiles = new String[sharedLibraryFiles.length + 1];
                System.arraycopy(sharedLibraryFiles, 0, newLibraryFiles, 0, sharedLibraryFiles.length);
                newLibraryFiles[newLibraryFiles.length - 1] = apkPath;
                appInfo.sharedLibraryFiles = newLibraryFiles;
            }
            try {
                resources = pmorigin.getResourcesForApplication(appInfo);
            } catch (PackageManager.NameNotFoundException e) {
                AppLog.errorWithThrowable(TAG, "getResourcesForApplication failed", e);
            }
        } else {
            // Older releases: add plugin and host paths to a new AssetManager via reflection
            try {
                AssetManager assetManager = AssetManager.class.newInstance();
                Class<?> assetMg = assetManager.getClass();
                Method addAssetPath = assetMg.getMethod("addAssetPath", String.class);
                // The plugin path is added before the host path, and both become readable through
                // the one AssetManager.
                addAssetPath.invoke(assetManager, apkPath);
                addAssetPath.invoke(assetManager,
                        context.getApplicationContext().getApplicationInfo().sourceDir);
                resources = new Resources(assetManager, hostResource.getDisplayMetrics(),
                        hostResource.getConfiguration());
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "create AssetManager failed", e);
            }
        }
        return resources;
    }
}
