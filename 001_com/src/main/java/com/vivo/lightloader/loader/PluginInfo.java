/*
 * Holds the loader's view of one plugin. It is built from a stored plugin record plus the app
 * Context, and it resolves the plugin's dex directory and native library search path, splits its
 * class paths and shares the record's activity and receiver lists. It is Parcelable, but only the
 * path and identity fields cross the Parcel. findDexInfo looks up an activity entry by class name.
 */
package com.vivo.lightloader.loader;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.log3.LogUtil2;
import app.plugin.FileUtil2;
import app.plugin.PluginPathUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;

import plugin.loader.PluginActivityInfo;
import plugin.loader.PluginInserter;

import plugin.store.PluginInfo2;

public class PluginInfo extends PluginInfo2 implements Parcelable {
    public String dexPath;
    public String libraryPath;
    public String[] classBasePath;
    public PluginInserter classLoader;

    public PluginInfo() {
    }

    /**
     * Sets libraryPath to a File.pathSeparator-joined search list. The plugin's lib directory
     * (under FileUtil2.oatDirName) comes first, but only if it exists and holds at least one
     * entry, followed by the host app's nativeLibraryDir. For example it gives
     * "<pluginLib>:<hostLib>", or just "<hostLib>" when the plugin has none.
     */
    private void initNativeLibPath(Context context, PluginInfo2 loaderInfo) {
        File nativeLibDir = new File(PluginPathUtil.getNativeLibDir(context, loaderInfo), FileUtil2.oatDirName);
        if (nativeLibDir.exists() && nativeLibDir.isDirectory()) {
            String[] libs = nativeLibDir.list();
            if (libs != null && libs.length > 0) {
                this.libraryPath = nativeLibDir.getPath();
                LogUtil2.debug("PluginInfo", "addNativeLibPath " + nativeLibDir);
            }
        }

        if (!TextUtils.isEmpty(this.libraryPath)) {
            this.libraryPath = this.libraryPath + File.pathSeparator + context.getApplicationInfo().nativeLibraryDir;
        } else {
            this.libraryPath = context.getApplicationInfo().nativeLibraryDir;
        }

    }

    /**
     * The plugin's package: the first of its class base paths (the package its classes lie under);
     * null when the plugin declares none.
     */
    public String getPackageName() {
        return classBasePath == null || classBasePath.length == 0 ? null : classBasePath[0];
    }

    /**
     * Scans activityInfos in order for the first entry whose name equals clazz (TextUtils.equals,
     * so null matches null). It returns null for a null or empty list or when nothing matches.
     */
    public PluginActivityInfo findDexInfo(String clazz) {
        if (this.activityInfos != null && this.activityInfos.size() != 0) {
            Iterator iterator = this.activityInfos.iterator();

            PluginActivityInfo dexInfo;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                dexInfo = (PluginActivityInfo)iterator.next();
            } while(!TextUtils.equals(dexInfo.name, clazz));

            return dexInfo;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "PluginDexInfo{oDexPath='" + this.dexPath + "', libraryPath='" + this.libraryPath + "', classBasePath=" + Arrays.toString(this.classBasePath) + ", classLoader=" + this.classLoader + ", apkFilePath='" + this.apkFilePath + "', id=" + this.id + ", version=" + this.version + ", classPatchs='" + this.classPaths + "'" + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match PluginInfo(Parcel) exactly. Only these six values are
        // written, so uniqueId, classLoader and the activity and receiver lists are not carried
        // across and come back at their defaults.
        dest.writeString(this.apkFilePath);
        dest.writeInt(this.id);
        dest.writeInt(this.version);
        dest.writeString(this.dexPath);
        dest.writeString(this.libraryPath);
        if (this.classBasePath != null) {
            dest.writeInt(this.classBasePath.length);
            dest.writeStringArray(this.classBasePath);
        } else {
            // the reader always expects the array length
            dest.writeInt(0);
        }

    }

    /**
     * Copies identity from the stored record, makes sure the plugin's dex directory exists (mkdir
     * creates only the last path level), then derives the native library path. The activity and
     * receiver lists end up as the record's own list objects, assigned by reference.
     */
    public PluginInfo(Context c, PluginInfo2 loaderInfo) {
        this.uniqueId = loaderInfo.uniqueId;
        this.apkFilePath = loaderInfo.getApkFilePath();
        this.id = loaderInfo.getId();
        this.version = loaderInfo.getVersion();
        this.dexPath = PluginPathUtil.getPluginDir(c, loaderInfo);
        File oDexFile = new File(this.dexPath);
        if (!oDexFile.exists()) {
            oDexFile.mkdir();
        }

        this.initNativeLibPath(c, loaderInfo);
        this.needPreLoad = loaderInfo.isPreLoadNeeded();
        this.setUrl(loaderInfo.getUrl());
        this.setMd5(loaderInfo.getMd5());
        this.setExtraJson(loaderInfo.getExtraJson());
        if (!TextUtils.isEmpty(loaderInfo.getClassPaths())) {
            // For example "a.b;c.d" becomes ["a.b", "c.d"]. With no class paths, classBasePath
            // stays null and getPackageName returns null.
            this.classBasePath = loaderInfo.getClassPaths().split(";");
        }

        this.activityInfos = loaderInfo.activityInfos;
        this.receiverInfos = loaderInfo.receiverInfos;
    }

    protected PluginInfo(Parcel in) {
        this.apkFilePath = in.readString();
        this.id = in.readInt();
        this.version = in.readInt();
        this.dexPath = in.readString();
        this.libraryPath = in.readString();
        // A count of 0 leaves classBasePath null, so a null array and an empty one both come back
        // as null.
        int basePathLen = in.readInt();
        if (basePathLen > 0) {
            this.classBasePath = new String[basePathLen];
            in.readStringArray(this.classBasePath);
        }

    }

    public static final Creator<PluginInfo> CREATOR = new Creator<PluginInfo>() {
        @Override
        public PluginInfo createFromParcel(Parcel in) {
            return new PluginInfo(in);
        }

        @Override
        public PluginInfo[] newArray(int size) {
            return new PluginInfo[size];
        }
    };
}
