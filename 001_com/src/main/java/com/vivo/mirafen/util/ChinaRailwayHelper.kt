/*
 * Answers whether the 12306 and national railway cards are supported, remembers whether the user
 * closed their tips, and opens the screens that bind, authorize or install what those cards need.
 * The two closed flags are stored in secure settings and cached in memory. The -1 states and the
 * invalid flags make a getter read settings only once. A reset call marks the cache stale and
 * posts a GlobalValueChangedEvent, so the next getter call reads settings again. The setters only
 * write settings, so a new flag reaches a getter after the matching reset. The install dialog
 * lives in shared fields, so this helper tracks at most one dialog, and the reference is dropped
 * when that dialog is dismissed.
 */
package com.vivo.mirafen.util

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.FtBuild
import android.provider.Settings
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import app.log.AppLog
import app.model2.GlobalValueChangedEvent
import com.torviria.widget.dialog.VAlertDialogBuilder
import com.vivo.mirafen.AccountActivityProxyNew
import com.vivo.mirafen.common.R
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import eventbus.EventBus2
import feature.RailwaySdk

/**
 * 中国铁路
 * 12306 及国铁卡片相关的辅助方法
 */
object ChinaRailwayHelper {
    private const val TAG = "ChinaRailwayHelper"
    const val CP_12306 = "12306"
    const val AUTHORITY_URL_FOR_12306 = "assistant://com.vivo.assistant/guide?from=mirafen&to=upgrade_service&parm=TRAIN&json={\"key_highlight\":\"permission_railroad\"}"
    const val VAS_PKG = "com.vivo.assistant"

    /**
     * -1 means the flag has not been read yet. After a read it holds the stored flag, or 0 when
     * the setting is missing or unreadable.
     */
    private var tipsClosedState = -1
    private var guotieTipsClosedState = -1

    /**
     * True forces the next getter call to read settings even when a state is already loaded. It
     * starts true and reset12306TipsFlag sets it back to true.
     */
    private var cacheInvalid12306 = true
    private var cacheInvalidGuotie = true

    private var guideDialog: VAlertDialogBuilder? = null
    private var tipsDialog: Dialog? = null

    fun getClicked12306GuideClose(context: Context): Boolean {
        AppLog.d(TAG, "getClicked12306GuideClose: tipsClosedState = $tipsClosedState")
        // The cache is used only when a value is loaded and not marked stale.
        // Settings.Secure.getInt without a default throws when the key is absent, which lands in
        // the catch and caches 0, so a flag that was never set reads as not closed. Any stored
        // value above 0 counts as closed: 1 gives true, 0 gives false.
        return if (tipsClosedState != -1 && !cacheInvalid12306) tipsClosedState > 0 else try {
            tipsClosedState = Settings.Secure.getInt(context.contentResolver, "12306_guide_key")
            AppLog.d(TAG, "getClicked12306GuideClose: closeFlag = $tipsClosedState")
            cacheInvalid12306 = false
            tipsClosedState > 0
        } catch (e: Exception) {
            AppLog.d(TAG, "getClicked12306GuideClose: e = $e")
            cacheInvalid12306 = false
            tipsClosedState = 0
            false
        }
    }

    /**
     * Writes the flag but leaves tipsClosedState and the invalid flag untouched, so
     * getClicked12306GuideClose keeps returning the cached value until reset12306TipsFlag marks it
     * stale. Write failures are only logged.
     */
    fun setClicked12306GuideClose(flag: Int, context: Context) {
        try {
            AppLog.i(TAG, "setClicked12306GuideClose: flag = $flag")
            Settings.Secure.putInt(context.contentResolver, "12306_guide_key", flag)
        } catch (e: Exception) {
            AppLog.d(TAG, "setClicked12306GuideClose: e = $e")
        }
    }

    //1.1 查询 "关闭离线票提示" 的全局变量
    fun isClickedGuotieOfflineTipsClose(context: Context): Boolean {
        AppLog.d(TAG, "getClickedGuotieOfflineTipsClose: mGuotieOfflineTipsClosedState = $guotieTipsClosedState")
        // Follows the same cache rules as getClicked12306GuideClose, using the offline tips key
        // and its own state and flag.
        return if (guotieTipsClosedState != -1 && !cacheInvalidGuotie) guotieTipsClosedState > 0 else try {
            guotieTipsClosedState = Settings.Secure.getInt(context.contentResolver, "guotie_offline_tips_key")
            AppLog.d(TAG, "getClickedGuotieOfflineTipsClose: closeFlag = $guotieTipsClosedState")
            cacheInvalidGuotie = false
            guotieTipsClosedState > 0
        } catch (e: Exception) {
            AppLog.d(TAG, "getClickedGuotieOfflineTipsClose: e = $e")
            cacheInvalidGuotie = false
            guotieTipsClosedState = 0
            false
        }
    }
    // 1.2 : 设置是否点击 "关闭离线票提示" 的标志位
    fun setClickedGuotieOfflineTipsClose(flag: Int, context: Context){
        try {
            AppLog.i(TAG, "setClickedGuotieOfflineTipsClose: flag = $flag")
            Settings.Secure.putInt(context.contentResolver, "guotie_offline_tips_key", flag)
        } catch (e: Exception) {
            AppLog.d(TAG, "setClickedGuotieOfflineTipsClose: e = $e")
        }
    }

    fun reset12306TipsFlag() {
        AppLog.d(TAG, "reset12306TipsFlag")
        // Only marks the cache stale, and the stored value is read again on the next getter call.
        // The posted event carries 0 for the key whatever the settings now hold.
        cacheInvalid12306 = true
        EventBus2.getDefault().post(GlobalValueChangedEvent("12306_guide_key", 0))
    }

    fun resetGuotieOfflineTipsFlag() {
        AppLog.d(TAG, "reset12306TipsFlag")
        // Does the same as reset12306TipsFlag, for the offline tips key.
        cacheInvalidGuotie = true
        EventBus2.getDefault().post(GlobalValueChangedEvent("guotie_offline_tips_key", 0))
    }

    /**
     * 跳转到小助手的授权页面
     */
    fun jumpToAssistantAuthPage(context: Context) {
        AppLog.d(TAG, "jumpToAssistantAuthPage")
        try {
            // The constant is parsed as an intent URI and pinned to the assistant package, so only
            // that app can handle it. NEW_TASK lets a non-activity context start it, and
            // CLEAR_TASK clears any task the target already had. Failures, such as the app being
            // absent, are only logged.
            val intent = Intent.parseUri(AUTHORITY_URL_FOR_12306, 0)
            intent.setPackage(VAS_PKG)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.e(TAG, "jumpToAssistantAuthPage error", e)
        }
    }

    /**
     * 跳转到12306订阅绑定页面, 并自动订阅
     */
    fun jumpTo12306BindPageAndSub(context: Context, isAutoPullNextPage: Boolean) {
        AppLog.d(TAG, "jumpTo12306BindPageAndSub, isAutoPullNexPage:$isAutoPullNextPage")
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("mirafen://vivo.com/cpaccountbinding?cpId=${CP_12306}")
            // The extra is added only when true, so the receiver sees it either absent or true,
            // never false.
            if (isAutoPullNextPage) {
                intent.putExtra("isAutoPullNexPage", isAutoPullNextPage)
            }
            intent.putExtra("autoSubscribe", true)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.e(TAG, "jumpTo12306BindPageAndSub error", e)
        }
    }

    /**
     * 跳转到12306账号绑定页面，未登录时先跳转登录
     */
    fun jumpToBind12306Page(context: Context, fromDetail: String) {
        AppLog.d(TAG, "jumpToBind12306Page")
        // When the user is logged out, the popup login is tried first, and the full login page
        // opens only if the popup call returns false. This branch does not go on to the
        // authorization page.
        if (!AccountManager.getInstance().isLogin()) {
            AppLog.d(TAG, "jump to login page")
            try {
                if (!AccountManager.getInstance().accountLoginPopupWin(AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()), "com.vivo.mirafen", fromDetail, 1, null, null)) {
                    AccountManager.getInstance().accountLogin("com.vivo.mirafen", fromDetail, "1", AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()))
                }
            } catch (e: Exception) {
                AppLog.e(TAG, "jump to login page error", e)
            }
        } else {
            try {
                // fromDetail is placed into the query as given, without encoding.
                val uri = Uri.parse("assistant://${VAS_PKG}/authorization?from=$fromDetail&to=authorization_12306&parm=TRAIN")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
            } catch (e: Exception) {
                AppLog.e(TAG, "jumpToBind12306Page error", e)
            }
        }
    }

    /**
     * 根据小助手 meta-data 中的 vivo.assistant.support.railway 及 ROM 版本判断是否支持12306
     */
    fun isAssistantSupport12306(context: Context): Boolean {
        var isSupport = 0
        try {
            // getApplicationInfo throws if the assistant is not installed, and a missing meta-data
            // bundle makes bundle.getInt throw as well. Both cases leave isSupport at 0.
            val appInfo = context.packageManager.getApplicationInfo(VAS_PKG, PackageManager.GET_META_DATA)
            val bundle = appInfo.metaData
            isSupport = bundle.getInt("vivo.assistant.support.railway", 0)
            AppLog.i(TAG, "isAssistantSupport12306: isSupport = $isSupport")
        } catch (e: Exception) {
            AppLog.w(TAG, "isAssistantSupport12306 exception: ", e)
        }
        // Needs a meta-data value of at least 2 and a ROM version of 14 or later. For example, a
        // value of 1 returns false whatever the ROM.
        return isSupport >= 2 && SystemPropertyUtil2.isRomVersionAtLeast14()
    }

    /**
     * 返回平台支持的铁路卡片类型：
     * supportInt = 1，支持12306
     * supportInt = 2，支持国铁
     * supportInt = 3，12306 与国铁均支持
     */
    fun getSupportType(context: Context): Int {
        // Passes the context and ROM version to RailwaySdk.dpToPx and returns its result as the
        // type, with no check that the result is 1, 2 or 3.
        val supportInt = RailwaySdk.dpToPx(context, FtBuild.getRomVersion())
        AppLog.d(TAG, "supportInt=$supportInt")
        return supportInt
    }

    // 是否支持12306
    fun is12306Supported(context: Context): Boolean {
        val type = getSupportType(context)
        // True for types 1 and 3. isCrgtSupported below is true for 2 and 3, so type 3 makes both
        // true.
        return type == 3 || type == 1
    }

    // 是否支持国铁
    fun isCrgtSupported(context: Context): Boolean {
        val type = getSupportType(context)
        return type == 3 || type == 2
    }

    // 弹出引导前往应用商店安装的对话框
    fun showAppStoreDialog(
            context: Context,
            postStr: String?
    ) {
        // The builder is rebuilt only when none exists or b() returns something other than
        // context, so a different context gets a new builder.
        if (guideDialog == null || guideDialog?.b() != context) {
            guideDialog = VAlertDialogBuilder(context, -2)
        }
        guideDialog?.apply {
            E("")
            // The layout is inflated again on each call, so every showing gets fresh views.
            val view = LayoutInflater.from(context).inflate(R.layout.mirafen_req_appstore_dialog, null)
            val logo = view.findViewById<CustomRoundImageView>(R.id.img_appLogo)
            val title = view.findViewById<TextView>(R.id.tv_title)
            title.typeface = FontUtils.getTypefaceByWeight(65)
            val description = view.findViewById<TextView>(R.id.tv_desc)
            F(view)
            title.text = context.resources.getString(R.string.quick_function_railway_install_title)
            description.text = context.resources.getString(R.string.quick_function_railway_install_hint_message)
            logo.setImageResource(R.drawable.cp_12306_icon)
            logo.setCornerRadius(0)
            s(context.resources.getString(R.string.cancel)
            ) { dialog, which -> onCancelClicked(dialog, which) }
                .A(postStr
                ) { dialog, which -> onGuideClicked(dialog, which, context) }
            l(false)
            // Any dialog still tracked is dismissed before the new one takes its field.
            tipsDialog?.dismiss()
            tipsDialog = a()
            tipsDialog?.setOnDismissListener {
                onGuideDismissed(it)
            }
            // TYPE_APPLICATION_OVERLAY lets the dialog show from a non-activity context and over
            // other apps. On Android this requires the overlay permission.
            tipsDialog?.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            tipsDialog?.setCanceledOnTouchOutside(false)
            tipsDialog?.show()
        }
    }

    private fun onGuideClicked(dialog: DialogInterface, which: Int, context: Context) {
        // 跳转到应用商店的应用详情页
        try {
            val intent = Intent()
            intent.setPackage("com.evmerel.appstore")
            intent.data = Uri.Builder()
                .scheme("market")
                .authority("details")
                .appendQueryParameter(
                    "id",
                    "com.MobileTicket"
                )
                .build()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val extras = HashMap<String, String>()
            extras["is_auto_down"] = "false"
            extras["th_name"] = context.packageName
            extras["th_version"] = "77005000"
            intent.putExtra("param", extras)
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.e(TAG, "can not found app store activity", e)
        }
        // Runs whether or not the store opened, so the dialog closes even when the launch fails.
        dialog.dismiss()
    }


    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
        // cancel() also dismisses the dialog, so the dismiss listener still clears tipsDialog.
        dialog.cancel()
    }

    private fun onGuideDismissed(dialog: DialogInterface) {
        // Clears the shared reference so a later call does not dismiss a dialog that is already
        // gone.
        tipsDialog = null
    }

    // 根据支持类型执行对应的操作
    fun runForSupport(context: Context,func12306: () -> Unit, funcCrgt: () -> Unit) {
        // Type 3 runs only func12306, not both callbacks. Any value other than 1, 2 or 3 runs
        // neither.
        when (getSupportType(context)) {
            1 -> {
                func12306.invoke()
            }
            3 -> {
                func12306.invoke()
            }
            2 -> {
                funcCrgt.invoke()
            }
        }
    }

}
