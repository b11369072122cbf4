/*
 * Rewrites activity launches as the app's component factory on Android P and later. When a config
 * flag allows it, a weather-sourced VideoFeedActivity deep link is decoded into a kxksdkvideo URI
 * and redirected to the small video detail activity. Any class with the plugin prefix is held in
 * waitKxkIntent while the permission setting is not granted, and the launch is redirected to a
 * permission dialog. A LiveDataBus observer then relaunches or drops the held intent on a click.
 * In the news process, while the plugin load state is null, the plugin is loaded before
 * instantiation, with one retry after failure.
 */
package com.vivo.mirafen.news.plugin

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64

import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.CoreComponentFactory
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.log.AppLog
import app.log3.PluginCommander
import app.threading.ExecutorHelper
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.basemodules.util.PrivacyAgreeUploadUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.model.INewsLiveDataMessage
import com.vivo.mirafen.news.model.config.DialogInfo
import com.vivo.mirafen.news.ugcvideo.KxkSdkPluginConvertBean
import com.vivo.mirafen.utils.common.ProcessUtils
import com.vivo.livedatabus.LiveDataBus
import settings.store.SettingsStore

import org.json.JSONObject

import java.net.URLEncoder

@SuppressLint("RestrictedApi")
@Keep
@RequiresApi(Build.VERSION_CODES.P)
class PluginComponentFactory : CoreComponentFactory() {
    companion object {
        private const val TAG = "PluginComponentFactory"
        private const val KXK_PACKAGE_PREFIX = "com.quadedor"
    }

    /**
     * Copy of a blocked plugin launch. It is set in instantiateActivity, relaunched by
     * startWaitIntent after a positive click, and nulled after any click.
     */
    private var waitKxkIntent: Intent? = null
    /**
     * Null until the first read; afterwards only the observer changes it, to true, so a cached
     * false blocks plugin launches until consent arrives.
     */
    private var hasNetworkPermission: Boolean? = null

    override fun instantiateActivity(cl: ClassLoader, className: String, aIntent: Intent?): Activity {
        var finalClassName = className
        var intent = aIntent
        val config = NewsConfigManager.getInstance().getCurrentGlobalConfig()
        // The flag, the class-name suffix and non-null data must all hold; otherwise the launch
        // keeps its original target.
        if (config.clientTempConfig.supportWeatherJumpToKxk && className.endsWith("VideoFeedActivity") && aIntent?.data != null) {
            val uri = aIntent.data
            if (TextUtils.equals(aIntent.getStringExtra("come_from"), "com.vivo.weather")) {
                AppLog.debugLegacy("PluginComponentFactory", "onCreate_kxk_dp uri : $uri")
                val newsInfo = uri?.getQueryParameter("newsinfo")
                if (!TextUtils.isEmpty(newsInfo)) {
                    try {
                        // Expects URL-safe Base64 without padding or wrapping. A decode or JSON
                        // failure lands in the catch before intent is replaced, so the original
                        // launch continues.
                        val data = Base64.decode(newsInfo, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                        val infoData = String(data)
                        val kxkUrl = getDpUrl(infoData)
                        // getDpUrl returns empty when the JSON has no stVideoDpLink, and then no
                        // redirect happens.
                        if (!TextUtils.isEmpty(kxkUrl)) {
                            intent = Intent()
                            // The original intent's data is replaced too, so the permission branch
                            // below copies and redirects an intent that carries the kxk URL.
                            aIntent.setData(Uri.parse(kxkUrl))
                            // Warm-up only runs when the init state is exactly true; null or false
                            // skips it.
                            if (PluginLightLoader.kxkSuccessInitialized == true) {
                                notifyKxkWarmupData("com.vivo.weather", kxkUrl)
                            }
                            // The fresh intent carries only this data, package, class and flag;
                            // extras from the original launch are not copied.
                            intent.data = Uri.parse(kxkUrl)
                            intent.`package` = "com.vivo.mirafen"
                            intent.setClassName("com.vivo.mirafen", "com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity")
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            finalClassName = "com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity"
                        }
                    } catch (e: Exception) {
                        AppLog.errorWithThrowable(TAG, "instantiateActivity jumpToKxk error", e)
                    }
                }
            }
        }

        // The permission read comes first, so the first activity of any class triggers it. Both
        // null and false count as not granted.
        if (getHasNetworkPermission() != true && finalClassName.startsWith(KXK_PACKAGE_PREFIX)) {
            // Copies the intent so later edits to aIntent do not reach the held one; with no
            // intent an empty Intent is used.
            waitKxkIntent = intent?.let {
                Intent(it)
            } ?: Intent()
            waitKxkIntent!!.setClassName(AppContextHolder.getContext(), finalClassName)

            val dialogInfo = DialogInfo(1)
            dialogInfo.setDialogMessage(null)
            dialogInfo.setNegativeStr(AppContextHolder.getContext().getString(R.string.not_agree))
            dialogInfo.setPositiveStr(AppContextHolder.getContext().getString(R.string.agree))
            dialogInfo.setCategory(1)
            // Stores the requested className, not the class that may have been substituted for the
            // weather link.
            dialogInfo?.setExtraInfo(className)

            // Redirect the launch to the permission dialog
            aIntent?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The setFlags call above replaces every existing flag with NEW_TASK instead of adding
            // to them.
            aIntent?.putExtra("dialoginfo", dialogInfo)
            finalClassName = "com.vivo.mirafen.ui.TransparentPermissionDialogActivity"
            aIntent?.setClassName("com.vivo.mirafen", "com.vivo.mirafen.ui.TransparentPermissionDialogActivity")

        }

        // Null means the plugin load is unresolved; once it is true or false this branch is
        // skipped.
        if (ProcessUtils.isNewsProcess(AppContextHolder.getContext()) && PluginLightLoader.kxkSuccessInitialized == null) {
            AppLog.debugLegacy(TAG, "instantiateActivity: kxk plugin loading...，className：${className}")
            try {
                // Non-plugin classes, including the redirected dialog, skip the load; plugin
                // classes are instantiated only after loadPlugin returns.
                if (finalClassName.startsWith(KXK_PACKAGE_PREFIX)) {
                    AppLog.debugLegacy(TAG, "instantiateActivity wait loadPlugin completed")
                    val application = AppContextHolder.getContext().applicationContext as Application
                    PluginLightLoader.loadPlugin(application)
                }
                return super.instantiateActivity(cl, finalClassName, intent)
            } catch (ex: Exception) {
                AppLog.debugLegacyWithThrowable(TAG, "instantiateActivity: failed, start loadPlugin Now", ex)
                // Load the plugin and try again
                val application = AppContextHolder.getContext().applicationContext as Application
                PluginLightLoader.loadPlugin(application)
                return super.instantiateActivity(cl, finalClassName, intent)
            }
        }

        // Reached outside the news process, or once the load state is no longer null.
        AppLog.debugLegacy(TAG, "instantiateActivity")
        return super.instantiateActivity(cl, finalClassName, intent)
    }

    /**
     * Reads the setting once; 1 means granted and any other value means not granted. Only that
     * first not-granted read registers the observer, so it is registered at most once per factory.
     */
    private fun getHasNetworkPermission(): Boolean? {
        if (hasNetworkPermission == null) {
            hasNetworkPermission = SettingsStore.getInstance().getInt("mirafen_permission_state") == 1
            if (!hasNetworkPermission!!) {
                registerFirstStartDialogObserver()
            }
        }
        return hasNetworkPermission
    }

    /**
     * Called only after a successful init; it forwards the source package and deep link as a bean
     * through the plugin command call.
     */
    private fun notifyKxkWarmupData(fromPkgName: String, dpUrl : String) {
        val kxkSdkPluginConvertBean = KxkSdkPluginConvertBean()
        kxkSdkPluginConvertBean.fromPkgName = fromPkgName
        kxkSdkPluginConvertBean.dpUrl = dpUrl
        PluginCommander.execute(1000601, "KxkSdkVExportCommand", kxkSdkPluginConvertBean, "notifyKxkWarmupData")
    }

    /**
     * observeForever has no lifecycle owner, so the observer stays until it is removed. The lazy
     * field makes register and unregister use the same instance.
     */
    private fun registerFirstStartDialogObserver() {
        LiveDataBus.getInstanceLazy().with(INewsLiveDataMessage::class.java).onFirstStartDialogClick().observeForever(privacyPolicyDialogObserver)
    }

    private fun unregisterFirstStartDialogObserver() {
        LiveDataBus.getInstanceLazy().with(INewsLiveDataMessage::class.java).onFirstStartDialogClick().removeObserver(privacyPolicyDialogObserver)
    }

    /**
     * 首次弹框同意回调
     */
    private val privacyPolicyDialogObserver: Observer<String> by lazy {
        // Any click clears the held intent. A "positive" click also records consent, relaunches
        // the held page first and unregisters, so the observer stays until consent is given.
        Observer<String> {
            if (TextUtils.equals("positive", it)) {
                hasNetworkPermission = true
                setPrivacyPolicyAuthorizedInfos()
                startWaitIntent()
                unregisterFirstStartDialogObserver()
            }

            // Runs after startWaitIntent so the relaunch still sees the held intent. A negative
            // click only drops it, leaving the observer registered and the flag false, so the next
            // plugin launch shows the dialog again.
            clearWaitIntent()
        }
    }

    /**
     * The IP save and the privacy report run on a background executor, while the setting write
     * runs at once on the calling thread, so it may finish first.
     */
    private fun setPrivacyPolicyAuthorizedInfos() {
        ExecutorHelper.execute({
            PrefsUtils.putStringPreference(
                AppContextHolder.getContext(),
                "mirafen_ip",
                "ip_address",
                BaseUtils.getIpAddress(BaseModuleApplication.getApplication())
            )
            // The flag is written only after the insert returns, so if the insert throws, a later
            // consent tries the report again.
            if (!(PrefsUtils.getBooleanPreference(
                    AppContextHolder.getContext(),
                    "mirafen_setting_prefs",
                    "reported_privacy_agree"
                ))
            ) {
                PrivacyAgreeUploadUtils.privateAgreeInsert(
                    AppContextHolder.getContext(),
                    AccountManager.getInstance().getOpenId(),
                    "kxkdetail",
                    1
                )
                PrefsUtils.putBooleanPreference(
                    AppContextHolder.getContext(),
                    "mirafen_setting_prefs",
                    "reported_privacy_agree",
                    true
                )
            }
            }, "setPrivacyPolicyAuthorizedInfos")
        PrefsUtils.setSettingIntAlt(
            AppContextHolder.getContext(),
            "smart_launcher_new",
            MirafenSettingUris.typeDefault
        )
    }

    /**
     * With no init application nothing starts, and the observer then clears the intent, so the
     * launch is lost. The SDK init comes before startActivity.
     */
    private fun startWaitIntent() {
        waitKxkIntent?.run {
            val application = PluginLightLoader.kxkInitApplication
            application?.let {
                PluginLightLoader.initKxkSDK(it, true)
                // NEW_TASK is set because the launch uses the application context, not an
                // Activity.
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Passing 0 for both animation resources means no enter or exit animation.
                val opts: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(AppContextHolder.getContext(), 0, 0)
                ContextCompat.startActivity(AppContextHolder.getContext(), this, opts.toBundle())
            }
        }
    }

    private fun clearWaitIntent() {
        waitKxkIntent = null
    }

    private fun getDpUrl(jsonStr: String): String {
        var dpUrl = ""
        val jsonObject = JSONObject(jsonStr)
        val videoId = "st16_${jsonObject.optString("articleNo")}"
        val titleTemp = jsonObject.optString("title")
        val title = URLEncoder.encode(titleTemp, "UTF-8")
        val stVideoDpLink = jsonObject.optString("stVideoDpLink")
        if (!TextUtils.isEmpty(stVideoDpLink)) {
            val parseUri = Uri.parse(stVideoDpLink)
            // Absent query parameters are placed as the text "null". The title, cover and url are
            // URL-encoded; other values are copied as parsed.
            dpUrl = "kxksdkvideo://kxk_detail_page_mirafen?videoId=$videoId&title=$title&cover=" +
                    "${encodeParam(parseUri.getQueryParameter("cover"))}&url=${encodeParam(parseUri.getQueryParameter("url"))}&publishTime=${parseUri.getQueryParameter("publishTime")}&timeout=${parseUri.getQueryParameter("timeout")}" +
                    "&meanVolume=${parseUri.getQueryParameter("meanVolume")}&maxVolume=${parseUri.getQueryParameter("maxVolume")}&width=${parseUri.getQueryParameter("width")}&height=${parseUri.getQueryParameter("height")}" +
                    "&province=${parseUri.getQueryParameter("province")}&city=${parseUri.getQueryParameter("city")}&area=${parseUri.getQueryParameter("area")}&jumpScene=mirafen_weather"
        }
        return dpUrl
    }

    /**
     * A null value becomes the encoded text "null" through toString, not an empty string.
     */
    private fun encodeParam(value: String?): String {
        return URLEncoder.encode(value.toString(), "UTF-8")
    }
}
