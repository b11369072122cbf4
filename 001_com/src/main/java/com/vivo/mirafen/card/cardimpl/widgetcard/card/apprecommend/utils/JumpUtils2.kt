/*
 * Builds and starts Android intents that open other apps, settings pages or the assistant from a
 * card's recommendation. Launch failures are logged and swallowed instead of thrown.
 * jumpByJumpInfo is the main dispatcher. A "wxsdk" type is handed to AiRequestManager. A "native"
 * type picks a deeplink, an explicit class, an action with JSON extras, or the package's launch
 * intent, in that order of precedence. When the dual-app flag is set, the intent gets a
 * "startDoubleApp" extra and goes through startDualActivity, which starts it as the user id that
 * DualInstanceUtils loads.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.UserHandle
import android.text.TextUtils
import app.log.AppLog
import com.vivo.assistant.vcorewdsdk.entity.JumpInfo
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.DualInstanceUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.widgetcard.card.AiRequestManager
import com.vivo.mirafen.utils.common.ReflectUtils2
import org.json.JSONObject

object JumpUtils2 {
    private const val TAG = "JumpUtils"

    @JvmStatic
    fun jumpApplicationServiceRecommendSettingPage(ctx: Context) {
        try {
            AppLog.debugLegacy(TAG, "jumpApplicationServiceRecommendSettingPage: start activity")
            val intent = Intent()
            // Both branches target the same package and default category, so
            // BaseUtils.isLauncherCopilotSupported() only decides which action the launcher
            // copilot resolves.
            if (BaseUtils.isLauncherCopilotSupported()) {
                intent.action =
                    "com.vivo.launchercopilot.widget.setting.jump.new"
            } else {
                intent.action =
                    "com.vivo.launchercopilot.widget.setting.jump"
            }
            // Assigning flags replaces any earlier ones; FLAG_ACTIVITY_NEW_TASK is required when
            // ctx is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setPackage("com.vivo.launchercopilot")
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            ctx.startActivity(intent)
        } catch (e: Exception) {
            // A missing target, such as an ActivityNotFoundException from startActivity, ends
            // here, and the caller gets no signal that nothing opened.
            AppLog.error(TAG, "jumToCopilotSetting error: $e")
        }
    }

    @JvmStatic
    fun jumpToWidgetSetting(ctx: Context) {
        try {
            val intent = Intent()
            // On the newer OS branch the intent carries only a URI and no package, so any app
            // registered for that scheme can resolve it; the other branch uses an explicit action
            // inside the aiengine package.
            if (SystemPropertyUtil2.isOsAtLeast15()) {
                AppLog.debugLegacy(TAG, "OS5.0, jump to Assistant By Deeplink")
                intent.action = Intent.ACTION_VIEW
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.data =
                    Uri.parse(
                        "assistant://vivo.com/guide?to=appsuggestsettingsactivity&from=mirafen"
                    )
            } else {
                intent.action = "com.vivo.aiengine.action.APP_SUGG_SETTINGS"
                intent.setPackage("com.vivo.aiengine")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            ctx.startActivity(intent)
        } catch (e: Exception) {
            AppLog.error(TAG, "jumpToWidgetSetting error: $e")
        }
    }

    @JvmStatic
    fun jumpByDeeplink(ctx: Context, pkg: String, deeplinkUrl: String, isDualApp: Boolean) {
        // The intent is limited to pkg, so if that package has no activity for the URI,
        // startActivity throws and the error is only logged.
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setPackage(pkg)
            intent.data = Uri.parse(deeplinkUrl)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // startDualActivity catches its own exceptions, so on the dual path this catch block
            // only sees failures from building the intent.
            if (isDualApp) {
                intent.putExtra("startDoubleApp", true)
                startDualActivity(intent, ctx)
            } else {
                ctx.startActivity(intent)
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "jump by $deeplinkUrl error: $e")
        }
    }

    /**
     * 根据JumpInfo跳转
     * @param context 上下文参数
     * @param jumpInfo 跳转信息
     * @param isDualApp 是否以分身应用启动
     */
    @JvmStatic
    fun jumpByJumpInfo(context: Context, jumpInfo: JumpInfo, isDualApp: Boolean) {
        // TextUtils.equals lets a null type match neither branch, so a null or unknown type does
        // nothing and logs nothing.
        if (TextUtils.equals(jumpInfo.type,"wxsdk")){
            AppLog.debugLegacy(TAG, "click wxsdk service")
            /**
             * 会跳转到wx中
             */
            AiRequestManager.sendWxJump(jumpInfo)
        }else if (TextUtils.equals(jumpInfo.type,"native")){
            // The elvis operator returns from jumpByJumpInfo only when pkgName is null; an empty
            // string still passes and reaches the launch helpers.
            val packageName = jumpInfo.nativeApp.pkgName ?: run {
                AppLog.error(TAG, "jumpByJumpInfo error: empty package name")
                return
            }
            // Precedence is url, then className, then action, then the launch intent. For example,
            // a nativeApp with both url and className set opens only the deeplink.
            if(!TextUtils.isEmpty(jumpInfo.nativeApp.url)) {
                val url = jumpInfo.nativeApp.url
                // packageName is non-null here; a missing pkgName is logged above and the
                // jump is skipped.
                jumpByDeeplink(context, packageName!!, url, isDualApp)
            } else if (!TextUtils.isEmpty(jumpInfo.nativeApp.className)) {
                val className = jumpInfo.nativeApp.className
                jumpToActivity(context, packageName!!, className, isDualApp)
            } else if (!TextUtils.isEmpty(jumpInfo.nativeApp.action)) {
                val action = jumpInfo.nativeApp.action
                // The extras string is passed through raw; JSON parsing and its failures are
                // handled inside jumpToAppByActionExtra.
                jumpToAppByActionExtra(
                    context,
                    packageName!!,
                    action,
                    jumpInfo.nativeApp.extras, isDualApp
                )
            } else {
                // Fallback when url, className and action are all empty: the app is opened at its
                // launcher entry.
                jumpToAppLaunchIntent(context, packageName!!, isDualApp)
            }
        }
    }

    /**
     * Opens the package's launcher entry with a "launchSource" bundle that names this app as
     * launcher and carries the caller's container (from) and appInfo strings.
     */
    @JvmStatic
    fun jumpToAppWithLaunchSource(
        ctx: Context,
        packageName: String,
        isDualApp: Boolean,
        from: String,
        appInfo: String,
        supportLaunchScene3: Boolean
    ) {
        // getLaunchIntentForPackage yields null when the package is not installed or has no
        // launcher activity; then only a debug line is written.
        val intent: Intent? = ctx.packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            val bundle = Bundle()
            bundle.putString("launchOwner", "vivo")
            bundle.putString("launchPkg", "com.vivo.mirafen")
            bundle.putString("launchContainer", from)
            bundle.putString("appInfo", appInfo)
            //启动来源
            intent.putExtra("launchSource", bundle)
            // Assigning flags here overwrites any flags the package manager put on the launch
            // intent.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Exactly one scene marker is applied: the "supportScene3" extra, or
            // ReflectUtils2.setLaunchScene with 1 on the intent.
            if (supportLaunchScene3) {
                intent.putExtra("supportScene3", true)
            } else {
                ReflectUtils2.setLaunchScene(intent, 1)
            }
            // Unlike the other helpers, only the non-dual startActivity is wrapped in try here;
            // the dual path relies on startDualActivity's own catch.
            if (isDualApp) {
                intent.putExtra("startDoubleApp", true)
                startDualActivity(intent, ctx)
            } else {
                try {
                    ctx.startActivity(intent)
                } catch (e: Exception) {
                    AppLog.debugLegacy(TAG, "jump to $packageName error: $e")
                }
            }
        } else {
            AppLog.debugLegacy(TAG, "empty intent")
        }
    }

    @JvmStatic
    fun jumpToActivity(ctx: Context, packageName: String, className: String, isDualApp: Boolean) {
        try {
            val intent = Intent()
            // An explicit component must be exported by the target app, or startActivity throws
            // SecurityException, which the catch below logs.
            intent.setClassName(packageName, className)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (isDualApp) {
                intent.putExtra("startDoubleApp", true)
                startDualActivity(intent, ctx)
            } else {
                ctx.startActivity(intent)
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "jump to $packageName $className error: $e")
        }
    }

    @JvmStatic
    fun jumpToAppByActionExtra(
        ctx: Context,
        packageName: String,
        action: String,
        extraInfo: String?,
        isDualApp: Boolean
    ) {
        try {
            val intent = Intent()
            intent.setPackage(packageName)
            intent.action = action
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // TextUtils.isEmpty treats both null and "" as "no extras". Malformed JSON makes the
            // JSONObject constructor throw, so the whole jump is abandoned and logged.
            if (!TextUtils.isEmpty(extraInfo)) {
                val jsonObject = JSONObject(extraInfo)
                val iterator: Iterator<*> = jsonObject.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next() as String
                    // Each value is put under its own key with the typed putExtra that matches its
                    // runtime class. For example, {"tab":2,"name":"x"} gives an Int extra tab=2
                    // and a String extra name="x". Nested objects, arrays and JSONObject.NULL fall
                    // to the last branch and are skipped, while the launch still goes ahead.
                    val obj: Any? = jsonObject.opt(key)
                    if (obj is Int) {
                        intent.putExtra(key, obj as Int)
                    } else if (obj is Float) {
                        intent.putExtra(key, obj as Float)
                    } else if (obj is Byte) {
                        intent.putExtra(key, obj as Byte)
                    } else if (obj is Short) {
                        intent.putExtra(key, obj as Short)
                    } else if (obj is Long) {
                        intent.putExtra(key, obj as Long)
                    } else if (obj is Double) {
                        intent.putExtra(key, obj as Double)
                    } else if (obj is Boolean) {
                        intent.putExtra(key, obj as Boolean)
                    } else if (obj is Char) {
                        intent.putExtra(key, obj as Char)
                    } else if (obj is String) {
                        intent.putExtra(key, obj as String?)
                    } else {
                        AppLog.error(TAG, "unsupported data type")
                    }
                }
            }
            if (isDualApp) {
                intent.putExtra("startDoubleApp", true)
                startDualActivity(intent, ctx)
            } else {
                ctx.startActivity(intent)
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "jumpToAppByActionExtra to $packageName error: $e")
        }
    }

    @JvmStatic
    fun jumpToAppLaunchIntent(ctx: Context, packageName: String, isDualApp: Boolean) {
        // Unlike jumpToAppWithLaunchSource, the launch intent's own flags are left as the package
        // manager returned them, and no launch-source bundle is added.
        val intent: Intent? = ctx.packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            val flags = intent.flags
            if (isDualApp) {
                intent.putExtra("startDoubleApp", true)
                startDualActivity(intent, ctx)
            } else {
                try {
                    ctx.startActivity(intent)
                } catch (e: Exception) {
                    AppLog.debugLegacy(TAG, "jump to $packageName error: $e")
                }
            }
        } else {
            AppLog.debugLegacy(TAG, "empty intent")
        }
    }

    /**
     * 跳转assistant主页
     *
     * @param ctx 上下文参数
     */
    @JvmStatic
    fun jumpToAuthorizeAssistant(ctx: Context) {
        // The intent is built outside the try block; only startActivity is guarded.
        val intent = Intent()
        // The "comeFrom" extra tells the assistant that the jump came from mirafen.
        intent.action = "com.vivo.assistant.action.ENTER_MAIN_PAGE"
        intent.setPackage("com.vivo.assistant")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("comeFrom", "mirafen")
        try {
            ctx.startActivity(intent)
        } catch (e: Exception) {
            AppLog.error(TAG, "jumpToAuthorizeAssistant error: $e")
        }
    }

    @JvmStatic
    fun jumpToOpenAie(ctx: Context) {
        // Opens the aiengine settings activity by action within that package; the default category
        // must appear in the target's intent filter for it to resolve.
        try {
            val intent = Intent()
            intent.action = "com.vivo.aiengine.action.AIE_SETTINGS_ACTIVITY"
            intent.setPackage("com.vivo.aiengine")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            ctx.startActivity(intent)
        } catch (e: Exception) {
            AppLog.error(TAG, "jump to open aie error: $e")
        }
    }

    @JvmStatic
    fun jumpToOpenAssistant(ctx: Context) {
        try {
            val uri =
                Uri.parse("assistant://vivo.com/guide?to=homesettingsactivity&from=mirafen&parm=0")
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setPackage("com.vivo.assistant")
            intent.data = uri
            ctx.startActivity(intent)
        } catch (e: Exception) {
            AppLog.error(TAG, "jumpToOpenAssistant error: $e")
        }
    }

    // 通过反射以分身应用用户身份启动
    private fun startDualActivity(intent: Intent?, context: Context) {
        // UserHandle(int) and Context.startActivityAsUser are reached through reflection rather
        // than called directly. Any failure, including a target exception wrapped by
        // Method.invoke, is logged with its throwable and never reaches the caller.
        try {
            val userHandleClass = Class.forName("android.os.UserHandle")
            val constructor = userHandleClass.getConstructor(Int::class.javaPrimitiveType)
            // The dual-app user id comes from DualInstanceUtils.loadDoubleAppUserId and is boxed
            // into the int constructor found just above.
            val userhandle = constructor.newInstance(DualInstanceUtils.loadDoubleAppUserId(context))
            // The argument array must stay in the order Intent, UserHandle to match the getMethod
            // signature; it is spread into invoke's varargs.
            val param: Array<Any?> = arrayOfNulls<Any>(2)
            param[0] = intent
            param[1] = userhandle
            val method = Class.forName("android.content.Context")
                .getMethod("startActivityAsUser", Intent::class.java, UserHandle::class.java)
            method.invoke(context, *param)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "reflectStartDualActivity error ", e)
        }
    }
}
