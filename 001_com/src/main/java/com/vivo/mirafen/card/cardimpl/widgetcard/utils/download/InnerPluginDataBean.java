/*
 * Gson data model for one plugin entry in an update-check response. Each field maps to the JSON
 * key named in its SerializedName annotation, and two nested objects carry the report data and the
 * current state.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.utils.download;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class InnerPluginDataBean implements Serializable {
    @SerializedName("pkgName")
    public String mPkgName;
    @SerializedName("versionName")
    public String mVersionName;
    /**
     * Numbers and flags use boxed types, so a key missing from the JSON stays null rather than
     * becoming 0 or false.
     */
    @SerializedName("versionCode")
    public Integer mVersionCode;
    @SerializedName("downloadUrl")
    public String mDownloadUrl;
    @SerializedName("fileSize")
    public Integer mFileSize;
    @SerializedName("fileMd5")
    public String mFileMd5;
    @SerializedName("deskMinVerCode")
    public Integer mDeskMinVerCode;
    @SerializedName("appMinVerCode")
    public Integer mAppMinVerCode;
    @SerializedName("appPkgName")
    public String mAppPkgName;
    @SerializedName("upgradeLevel")
    public Integer mUpgradeLevel;
    @SerializedName("attachmentUrl")
    public String mAttachmentUrl;
    @SerializedName("prompt")
    public String mPrompt;
    @SerializedName("report")
    public ReportDTO mReport;
    @SerializedName("curState")
    public CurStateDTO mCurState;
    @SerializedName("ext")
    public String mExt;

    @Keep
    public static class ReportDTO implements Serializable {
        @SerializedName("pluginPkgName")
        public String mPluginPkgName;
        @SerializedName("pluginVersionCode")
        public Integer mPluginVersionCode;
        @SerializedName("targetPluginVersionCode")
        public Integer mTargetPluginVersionCode;
    }

    @Keep
    public static class CurStateDTO implements Serializable {
        @SerializedName("state")
        @Deprecated
        public Integer mState;
        @SerializedName("hasNewVersion")
        public Boolean mHasNewVersion;
        /**
         * Both lists hold strings from the response; if a key is absent, its list is left null,
         * not empty.
         */
        @SerializedName("forbiddenWidgets")
        public List<String> mForbiddenWidgets;
        @SerializedName("offSaleWidgets")
        public List<String> mOffSaleWidgets;
    }
}
