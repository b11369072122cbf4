/*
 * Singleton BackupHandler that carries the saved news-category string through backup and restore
 * and uploads it later. backup returns the stored string. restore merges incoming data with the
 * local string and persists a transfer state: 0 when an upload is due, 1 when it is not.
 * onNetworkOperation uploads only while that state is 0 and the string is not blank, then stores 1
 * on success or 0 on error. The state is kept both in TransferReportConfig.transferState and in
 * the mirafen_setting_prefs file.
 */
package com.vivo.hiboard.news.newspreference

import android.content.Context
import android.text.TextUtils
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import app.event.AppletHiddenState
import eventbus.EventBus2
import app.http.HttpUtils2
import app.http.RequestCallback2
import app.log.AppLog
import transfer.BackupHandler
import transfer.TransferReportConfig
import java.util.HashMap
import java.util.LinkedHashSet

object NewsTransferWorker : BackupHandler() {

    private const val TAG = "NewsTransferWorker"

    /**
     * A missing entry reads as 1, so nothing is uploaded until restore or an error stores 0. The
     * read value is also copied into TransferReportConfig as a side effect.
     */
    private fun needUploadPref(): Boolean {
        val newsPrefUploadForTransfer = AppContextHolder.getContext().getSharedPreferences(
            "mirafen_setting_prefs",
            Context.MODE_PRIVATE
        )
        TransferReportConfig.transferState =
            newsPrefUploadForTransfer.getInt(
                "news_pref_uploaded_for_transfer",
                1
            )
        // State 0 means the preference still has to be uploaded
        return TransferReportConfig.transferState == 0
    }

    /**
     * The in-memory state is updated first, then the preference file, so later reads agree.
     */
    internal fun setPrefsStatus(status: Int) {
        TransferReportConfig.transferState = status
        PrefsUtils.putIntPreference(
            AppContextHolder.getContext(),
            "mirafen_setting_prefs",
            "news_pref_uploaded_for_transfer",
            status
        )
    }

    override fun backup(): Any {
        AppLog.debugLegacy(TAG, "start to back up News")
        return SharedPreferenceUtils.getSharedPreferenceString(AppContextHolder.getContext(), "news_pref_choose")
    }

    override fun onNetworkOperation() {
        super.onNetworkOperation()
        // Only state 0 proceeds; any other stored value skips the upload.
        if (!needUploadPref()) {
            AppLog.debugLegacy(TAG, "onNetworkOperation isUploadPref: ${TransferReportConfig.transferState}")
            return
        }

        val params: MutableMap<String, Any> = HashMap()
        val application = BaseModuleApplication.getApplication()
        val newsPref = SharedPreferenceUtils.getSharedPreferenceString(AppContextHolder.getContext(), "news_pref_choose")
        // Returns without changing the state, so it stays 0 and the next network operation checks
        // again.
        if (newsPref.isNullOrBlank()) {
            AppLog.debugLegacy(TAG, "onNetworkOperation newsPref is NullOrBlank")
            return
        }

        params["categoryStr"] = newsPref
        params["imei"] = SystemPropertyUtil2.getDeviceId(application)
        params["oaid"] = SystemPropertyUtil2.getOaid(application)
        params["vaid"] = SystemPropertyUtil2.getVaid(application)

        AppLog.debugLegacy(TAG, "onNetworkOperation report feedback news, and categoryStr = $newsPref")
        HttpUtils2.postJsonMap(
            "https://smart-feeds.example/articlecore/recommend/prefer",
            object : RequestCallback2 {
                override fun onError(meg: String?, obj: Any?) {
                    AppLog.error(TAG, "onNetworkOperation transfer upload news label error")
                    // Keeping 0 on error means a later network operation retries the upload.
                    setPrefsStatus(0)
                }

                override fun onSusscess(data: String?, type: Int, any: Any?) {
                    AppLog.debugLegacy(TAG, "onNetworkOperation news preference restore upload news label success")
                    // Storing 1 stops further uploads. The posted state then has hidden set to
                    // true.
                    setPrefsStatus(1)
                    val state = AppletHiddenState()
                    state.hidden = true
                    EventBus2.getDefault().post(state)
                }
            },
            params,
            null
        )
    }

    /**
     * Handles four cases. Blank incoming data, or data equal to the local string, stores 1 and
     * changes nothing. A blank local string takes the incoming data as is and stores 0. Otherwise
     * the two lists are merged and stored with state 0.
     */
    override fun restore(rawData: String, extData: String?) {
        if (rawData.isBlank()) {
            AppLog.debugLegacy(TAG, "rawData is blank")
            setPrefsStatus(1)
            return
        }

        val localPref = SharedPreferenceUtils.getSharedPreferenceString(AppContextHolder.getContext(), "news_pref_choose")

        if (TextUtils.equals(rawData, localPref)) {
            AppLog.debugLegacy(TAG, "rawData equals localPref")
            setPrefsStatus(1)
            return
        }

        if (localPref.isBlank()) {
            AppLog.debugLegacy(TAG, "localPref is blank")
            setPrefsStatus(0)
            // With no local choice, the restored string is written unchanged and queued for upload
            // by state 0.
            BaseUtils.writeMiraFenSettingString(AppContextHolder.getContext(), "news_pref_choose", rawData)
            return
        }

        AppLog.debugLegacy(TAG, "start to restore News rawData: $rawData")
        AppLog.debugLegacy(TAG, "start to restore News localPref: $localPref")

        val listA = localPref.split(",")
        val listB = rawData.split(",")

        // Merge local and restored categories, keeping order and dropping duplicates
        val newPrefSet = LinkedHashSet<String>()
        for (num in listA) {
            newPrefSet.add(num)
        }
        for (num in listB) {
            newPrefSet.add(num)
        }

        // LinkedHashSet.toString gives "[a, b, c]", and stripping spaces and brackets turns that
        // into "a,b,c". For example, local "a,b" and restored "b,c" give "a,b,c", with the local
        // order first.
        val newPref = newPrefSet.toString().replace(" ", "").replace("[", "").replace("]", "")

        AppLog.debugLegacy(TAG, "newPref: $newPref")
        BaseUtils.writeMiraFenSettingString(AppContextHolder.getContext(), "news_pref_choose", newPref)
        // State 0 makes the next onNetworkOperation upload the merged string.
        setPrefsStatus(0)
    }
}
