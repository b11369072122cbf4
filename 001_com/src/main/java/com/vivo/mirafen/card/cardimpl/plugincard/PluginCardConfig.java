/*
 * Holds the settings of one plugin card apk: its name, saved path, version name, class to load and
 * two display flags. Values come in through setters. isAvailable checks that the four strings are
 * non-empty and that the card is flagged to appear. getVersionCode turns the version name into a
 * comparable number. equals compares by the four strings only and ignores both flags.
 */
package com.vivo.mirafen.card.cardimpl.plugincard;

import android.text.TextUtils;

import app.log.AppLog;

public class PluginCardConfig {
    private String apkName;
    private String savedPath;
    private String versionName;
    private String loadClass;
    private boolean appearInMirafen;
    private boolean supportKeyguardEnter;

    /**
     * Checks that all apk fields are set and the card appears in MiraFen.
     */
    public boolean isAvailable() {
        // Any null or empty string makes the config unavailable, as does appearInMirafen left at
        // its default of false. supportKeyguardEnter is not checked.
        return !TextUtils.isEmpty(apkName)
                && !TextUtils.isEmpty(savedPath)
                && !TextUtils.isEmpty(versionName)
                && !TextUtils.isEmpty(loadClass)
                && appearInMirafen;
    }

    /**
     * Converts a version name such as 3.1.0.10500 to 3010010500: parts after
     * the first are padded to two digits. Returns -1 on empty or bad input.
     */
    public long getVersionCode() {
        if (TextUtils.isEmpty(versionName)) {
            return -1;
        }
        try {
            // The -1 limit keeps trailing empty parts. For example, "3.1." yields an empty last
            // part that parseInt rejects, so the catch returns -1.
            String[] orgVersionCode = versionName.split("\\.", -1);
            StringBuilder buildVersionName = new StringBuilder();
            for (int i = 0; i < orgVersionCode.length; i++) {
                if (i == 0) {
                    buildVersionName.append(orgVersionCode[0]);
                } else {
                    // Padding applies only below 10, so "2.5" becomes 205 and "2.12" becomes 212.
                    // The first part is never padded or parsed here, so a non-numeric first part
                    // fails only at Long.parseLong.
                    if (Integer.parseInt(orgVersionCode[i]) < 10) {
                        buildVersionName.append("0");
                    }
                    buildVersionName.append(orgVersionCode[i]);
                }
            }
            AppLog.debugLegacy("PluginCard", "convertVersionNameToVersionCode: = " + buildVersionName.toString());
            // A result too long for a long, or non-digit characters from the first part, throw
            // here and also end in -1.
            return Long.parseLong(buildVersionName.toString());
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("PluginCard", "convertVersionNameToVersionCode: e = ", e);
            return -1;
        }
    }

    public String getSavedPath() {
        return savedPath;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getApkName() {
        return apkName;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PluginCardConfig) {
            PluginCardConfig other = (PluginCardConfig)o;
            return TextUtils.equals(other.getApkName(), this.getApkName()) && TextUtils.equals(other.getSavedPath(), this.getSavedPath()) && TextUtils.equals(other.getVersionName(), this.getVersionName()) && TextUtils.equals(other.getLoadClass(), this.getLoadClass());
        } else {
            // For anything that is not a PluginCardConfig, this falls back to Object identity
            // comparison.
            return super.equals(o);
        }
    }

    public String getLoadClass() {
        return loadClass;
    }

    public boolean isSupportKeyguardEnter() {
        return supportKeyguardEnter;
    }

    public void setAppearInMirafen(boolean appearInMirafen) {
        this.appearInMirafen = appearInMirafen;
    }

    public void setSavedPath(String savedPath) {
        this.savedPath = savedPath;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setLoadClass(String loadClass) {
        this.loadClass = loadClass;
    }

    public void setSupportKeyguardEnter(boolean supportKeyguardEnter) {
        this.supportKeyguardEnter = supportKeyguardEnter;
    }

    @Override
    public String toString() {
        // Prints every field, including the two flags that equals ignores.
        return "cardAapkName: " + this.apkName
                + ", cardApkSavedPath: " + this.savedPath
                + ", cardApkVersionName: " + this.versionName
                + ", loadClass: " + this.loadClass
                + ", appearInMirafen: " + this.appearInMirafen
                + ", supportKeyguardEnter: " + this.supportKeyguardEnter;
    }
}
