/*
 * Sends a card click to one of three launch routes, chosen by an int type in the click Bundle: a
 * skill command run through a shared skill client, a deeplink parsed into an Intent, or a stored
 * PendingIntent. handleJump reads the type and calls the matching jumpWith method. That method
 * pulls its own keys from the same Bundle and passes them to a private opener. After the launch,
 * the click data and any result Bundle are reported to the callback stored as a tag on the
 * enclosing template view. initSkill must run first so the skill route has a client; without it,
 * that route only logs and returns.
 */
package com.vivo.card.engine.sdk.tempcard.normal.helper

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.vivo.ai.skillkit.client.ISkillClient
import com.vivo.ai.skillkit.client.SkillCallback
import com.vivo.ai.skillkit.client.SkillRequest
import com.vivo.ai.skillkit.client.StatusCode
import com.vivo.card.engine.core.ICardCallback
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.dynamiccard.action.SkillJumpCallback
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object JumpHelper {
    const val TAG = "SkillHelper"

    /**
     * Shared skill client set by initSkill; it stays null if getInst throws, and openWithSkill
     * then refuses to run.
     */
    private var mSkillClient: ISkillClient? = null

    //跳转后通过卡片回调告知调用方
    private fun callbackJump(v :View,clickData: Bundle,jumpInfo:Bundle) {
        // The template root carries the card id and callback as view tags; if either tag is
        // missing or of the wrong type, the report is dropped without logging.
        val rootLayout = findRootTemplateLayout(v)
        val id = rootLayout.getTag(R.id.card_id)
        val callback = rootLayout.getTag(R.id.card_callback)
        if(id !is String || callback !is ICardCallback) {
            return
        }
        val params = Bundle().apply {
            putString("cardId",id)
            putBundle("clickData",clickData)
            putBundle("jumpInfo",jumpInfo)
        }
        // Command 1001 carries the keys cardId, clickData and jumpInfo; jumpInfo is empty for
        // deeplink and PendingIntent jumps and holds the skill result for skill jumps.
        callback.onCardCommandExtra(1001,params)
    }

    /**
     * Climbs parent by parent until a BaseTemplate is found, returning the view itself when it
     * already is one; the view must sit inside a BaseTemplate with only View ancestors in between.
     */
    private fun findRootTemplateLayout(view: View):View {
        var temp = view
        while (temp !is BaseTemplate) {
            temp = temp.parent as View
        }

        return temp
    }

    private fun openWithDeeplink(data: DeeplinkDataBean, context: Context) {
        VivoLog.d(TAG, "open with deeplink, url: ${data.deeplinkUrl}")
        try {
            // The parsed Intent can carry its own selector and flags from the URL, so the next two
            // steps strip the selector and every URI-permission grant flag before launch.
            val uri = Intent.parseUri(data.deeplinkUrl, 0)
            uri.selector = null
            // ANDs with the inverted mask so each of the four grant flags is cleared and other
            // flags are kept, e.g. NEW_TASK|GRANT_READ becomes NEW_TASK alone.
            uri.flags = uri.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
            val targetPackage = data.pkgName
            // Pins the intent to the given package only when pkgName is non-null; otherwise
            // resolution is left to the system.
            targetPackage?.let {
                uri.setPackage(targetPackage)
            }
            // newTask and clearTask are added on top of whatever flags the URL already set.
            if (data.newTask) {
                uri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (data.clearTask) {
                uri.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            if (isPrivateActivity(uri, context)) {
                VivoLog.e(TAG, "open with deeplink fail, target activity is not exported")
                return
            }
            context.startActivity(uri)
        } catch (e: Exception) {
            VivoLog.e(TAG, "open with deeplink fail", e)
        }
    }

    /**
     * Returns false when nothing resolves, so the launch is still attempted. It returns true only
     * for an activity that is unexported and in the calling context's own package; unexported
     * activities of other packages pass.
     */
    private fun isPrivateActivity(intent: Intent, context: Context): Boolean {
        val info = context.packageManager.resolveActivity(intent, 0)?.activityInfo ?: return false
        return !info.exported && info.packageName == context.packageName
    }

    private fun openWithSkill(cmdParams: String, callback: SkillJumpCallback) {
        // Without initSkill the callback is never invoked, so no report reaches the card.
        if (mSkillClient == null) {
            VivoLog.e(TAG, "should not use it before init")
            return
        }
        val bundle = Bundle()
        // The call is launched on the IO dispatcher, so this method returns before the skill runs;
        // the card report is sent only from onCompleted.
        GlobalScope.launch(Dispatchers.IO) {
            VivoLog.d("linhaotian", "start execute skill: $cmdParams")
            try {
                val result =
                    mSkillClient?.asyncCall(cmdParams, bundle, object : SkillCallback() {
                        override fun onCompleted(request: SkillRequest?, info: Bundle?) {
                            VivoLog.i("linhaotian", "skill execute onCompleted: $info")
                            callback.onJumpComplete(info)
                        }

                        // Intermediate status updates are ignored; only completion is reported.
                        override fun onStatusUpdate(
                            request: SkillRequest?,
                            code: StatusCode,
                            info: Bundle?
                        ) {

                        }
                    })
                // This is only the immediate return value of asyncCall, and it is logged and
                // nothing more; the outcome reaches the card through onCompleted.
                VivoLog.d(TAG, "open skill result: $result")
            } catch (e: Exception) {
                VivoLog.e(TAG, "open with skill fail", e)
            }
        }
    }
    /**
     * Type 1 reports only once the skill completes, passing its result Bundle or an empty one if
     * null. Types 2 and 3 report right after the launch attempt with an empty jumpInfo, even when
     * the attempt failed. Unknown types, including 0 when the key is absent, are only logged.
     */
    fun handleJump(context: Context,clickData: Bundle,view: View) {
        val dataType =
            clickData.getInt("lv.service.card.clickData.type")
        when (dataType) {
            1 -> {
                jumpWithSkill(clickData,object :SkillJumpCallback{
                    override fun onJumpComplete(info: Bundle?) {
                        callbackJump(view,clickData,info?:Bundle())
                    }
                })
            }
            2 -> {
                jumpWithDeeplink(clickData,context)
                callbackJump(view,clickData,Bundle())
            }
            3 -> {
                jumpWithPendingIntent(clickData,context)
                callbackJump(view,clickData,Bundle())
            }
            else -> {
                VivoLog.e(TAG, "handleJump error, jumpType is $dataType")
            }
        }
    }

    /**
     * Catches any Throwable from getInst and keeps any earlier client; each successful call
     * replaces the client.
     */
    fun initSkill(context: Context) {
        try {
            val skill = ISkillClient.getInst(context)
            mSkillClient = skill
        } catch (e: Throwable) {
            VivoLog.e(TAG, "initSkill error: ${e.message}")
        }
    }

    /**
     * Only the url is required; pkgName may be null, and missing booleans read as false.
     */
    fun jumpWithDeeplink(bundle: Bundle,context: Context) {
        val url = bundle.getString("lv.service.card.clickData.deeplink.url")
        val pkg = bundle.getString("lv.service.card.clickData.deeplink.pkgName")
        val newTask = bundle.getBoolean("lv.service.card.clickData.deeplink.newTask")
        val clearTask = bundle.getBoolean("lv.service.card.clickData.deeplink.clearTask")

        if (url != null) {
            openWithDeeplink(DeeplinkDataBean(url, pkg, newTask, clearTask), context)
        } else {
            VivoLog.e(TAG, "jump fail with deeplink because missing url")
        }
    }

    fun jumpWithPendingIntent(bundle: Bundle,context: Context) {
        // An empty Bundle stops here, while a non-empty one without the key stops at the null
        // check below.
        if(bundle.isEmpty) {
            VivoLog.e(TAG, "jumpWithPendingIntent bundle is null,return")
            return
        }
        val pendingIntent = bundle.getParcelable<PendingIntent>("lv.service.card.clickData.pendingIntent.intent")
        if(pendingIntent == null) {
            VivoLog.e(TAG, "jumpWithPendingIntent pendingIntent is null,return")
            return
        }
        try {
            // send() fires with no fill-in intent; failures such as a cancelled PendingIntent are
            // swallowed without logging.
            pendingIntent.send()
        } catch (e: Throwable) {

        }

    }


    /**
     * The callback fires only if the params string exists and the client is set; otherwise nothing
     * is reported to the card.
     */
    fun jumpWithSkill(bundle: Bundle,callback: SkillJumpCallback) {
        val cmdParams = bundle.getString("lv.service.card.clickData.skill.params")

        if (cmdParams != null) {
            openWithSkill(cmdParams,callback)
        } else {
            VivoLog.e(TAG, "jump fail because missing core params")
        }
    }

}
