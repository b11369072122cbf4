/*
 * Reads the card JSON's "clickProtocol" array into ActionInfo entries, finds each target view
 * through the id mapping and gives it a click listener that keeps the action in a view tag. On
 * click, a deeplink action starts an activity from the resolver's context and reports at once. A
 * skill action is sent through the skill client on an IO coroutine and reports only when the skill
 * completes. Both paths report to an ICardCallback stored as a tag on the enclosing DynamicCard.
 * The skill client is shared by all calls and is kept once it has been created.
 */
package com.vivo.card.engine.sdk.dynamiccard.action

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.vivo.ai.skillkit.client.ISkillClient
import com.vivo.ai.skillkit.client.SkillCallback
import com.vivo.ai.skillkit.client.SkillRequest
import com.vivo.ai.skillkit.client.StatusCode
import com.vivo.card.engine.core.ICardCallback
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.dynamiccard.bean.ActionInfo
import com.vivo.card.engine.sdk.dynamiccard.resolver.DynamicCardResolver
import com.vivo.card.engine.sdk.dynamiccard.widget.DynamicCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

object ClickActionHelper {
    const val TAG = "DynamicCardService.ClickActionHelper"

    /**
     * Tag key under which each view's ActionInfo is stored; the listener reads the action back
     * from the clicked view.
     */
    private const val JUMP_ACTION = 2130837508

    /**
     * Created on the first skill jump and reused after that; it stays null if creation throws, so
     * each later jump tries again.
     */
    private var skillClient: ISkillClient? = null

    /**
     * 应用点击响应事件
     *
     * @param jsonObject 卡片协议json对象
     * @param cardView 动态卡片
     * @param idMapping 为了方便使用， ID到Integer 的 mapping
     */
    fun applyClickActions(jsonObject: JSONObject, cardView: ViewGroup, idMapping: HashMap<String, Int>) {
        val actions = ArrayList<ActionInfo>()
        // Errors are caught inside, so a malformed entry keeps only the actions parsed before it.
        parseClickInfos(jsonObject, actions)

        val cardId = jsonObject.optString("cardId")

        for (action in actions) {
            // An action is skipped silently when it has no id, when its id is not in the mapping,
            // or when cardView has no view with that id.
            val idStr = action.id ?: continue
            val actualId = idMapping[idStr] ?: continue
            val view: View? = cardView.findViewById(actualId)
            if (view != null) {
                applyClickActionImpl(cardId, action, view)
            }
        }
    }

    /**
     * 解析点击事件
     */
    private fun parseClickInfos(jsonObject: JSONObject, actions: ArrayList<ActionInfo>) {
        try {
            val jsonArray: JSONArray? = jsonObject.optJSONArray("clickProtocol")
            // getJSONObject throws when an element is not an object, which ends the loop and is
            // logged by the catch.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (i in 0 until jsonArray.length()) {
                    val jsonInfo = jsonArray.getJSONObject(i)
                    val actionInfo = ActionInfo(jsonInfo)
                    actions.add(actionInfo)
                }
            }
        } catch (e: Exception) {
            VivoLog.e(TAG, "parse click info fail", e)
        }
    }

    /**
     * 添加动作点击监听
     *
     * @param action
     * @param targetView
     */
    private fun applyClickActionImpl(cardId: String, action: ActionInfo, targetView: View) {
        // A second call for the same view replaces both the tag and the listener, so the last
        // action applied wins.
        targetView.setTag(JUMP_ACTION, action)
        targetView.setOnClickListener { v ->
            // 点击事件响应
            val actionInfo = v.getTag(JUMP_ACTION) as? ActionInfo
            val jumpType = actionInfo?.jumpType

            // A missing tag or jumpType only logs, and no report is sent.
            if (actionInfo == null || jumpType == null) {
                VivoLog.e(TAG, "click with no insert action info")
                return@setOnClickListener
            }

            var clickData: String? = null
            // Only DEEPLINK and SKILL do anything; any other type is ignored and nothing is
            // reported.
            when (jumpType) {
                ActionInfo.TYPE.DEEPLINK -> {
                    // The report follows even if the activity could not be started, because
                    // jumpAsDeeplink logs its own errors and returns normally.
                    jumpAsDeeplink(actionInfo)
                    clickData = actionInfo.url
                    callbackJump(v, actionInfo, clickData, cardId, Bundle())
                }
                ActionInfo.TYPE.SKILL -> {
                    // The report waits for the skill's completion; if the client cannot be
                    // created, or the call throws, no report is made.
                    jumpAsSkill(actionInfo, object : SkillJumpCallback {
                        override fun onJumpComplete(info: Bundle?) {
                            clickData = actionInfo.cmdJson
                            // A null result becomes an empty Bundle, so the card callback always
                            // receives a jumpInfo bundle.
                            callbackJump(v, actionInfo, clickData, cardId, info ?: Bundle())
                        }
                    })
                }
                else -> {
                }
            }
        }
    }

    /**
     * Builds a bundle with cardId, a nested clickDataBundle holding the jumpType as text and the
     * clickData, and the jumpInfo result. Nothing is sent if the enclosing card has no
     * ICardCallback tag.
     */
    private fun callbackJump(v: View, action: ActionInfo, clickData: String?,
                             cardId: String, jumpInfo: Bundle) {
        //卡片跳转后的回调
        val rootView = findRootTemplateLayout(v)
        val cardCallback = rootView.getTag(R.id.card_callback)
        if (cardCallback is ICardCallback) {
            cardCallback.onCardCommandExtra(
                    1001,
                    Bundle().apply {
                        putString("cardId", cardId)
                        putBundle("clickDataBundle", Bundle().apply {
                            putString("jumpType", action.jumpType.toString())
                            putString("clickData", clickData)
                        })
                        putBundle("jumpInfo", jumpInfo)
                    }
            )
        }
    }

    /**
     * Climbs the parent chain from the clicked view until it reaches a DynamicCard, returning the
     * view itself if it is one; the view must sit inside a DynamicCard.
     */
    private fun findRootTemplateLayout(view: View): View {
        var realFind: View = view
        while (realFind !is DynamicCard) {
            realFind = realFind.parent as View
        }
        return realFind
    }

    /**
     * 通过包名和 action 打开
     *
     * @param jumpValue 页面相关信息， 用'|' 分隔，第一段为包名， 第二段为 action 名
     */
    private fun jumpAsAction(jumpValue: String) {
        // Splits on a literal '|' because split takes a regex. For example, "pkg|act" gives two
        // parts and is accepted, while "a|b|c" gives three and is rejected.
        val info = jumpValue.split("\\|".toRegex()).toTypedArray()
        if (info.size != 2) {
            VivoLog.e(TAG, "invalid action info: $jumpValue")
            return
        }

        val packageName = info[0]
        val action = info[1]
        try {
            val intent = Intent()
            // Starting an activity from a context that is not an Activity needs NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setPackage(packageName)
            intent.setAction(action)

            // If the resolver has no context, nothing starts and nothing is logged.
            DynamicCardResolver.getInstance().context?.startActivity(intent)
        } catch (e: Exception) {
            VivoLog.e(TAG, "jump as action fail", e)
        }

    }

    /**
     * 直接使用 app 上下文打开
     */
    private fun jumpAsDeeplink(actionInfo: ActionInfo) {
        val deeplink = actionInfo.url
        val packageName = actionInfo.packagename
        try {
            val intent = Intent.parseUri(deeplink, 0)
            // Clearing the component and selector leaves the action, the data and the optional
            // package to choose the target.
            intent.component = null
            intent.selector = null
            // When a package name is given, the target is looked for only in that package.
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName)
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            DynamicCardResolver.getInstance().context?.startActivity(intent)
        } catch (e: Exception) {
            VivoLog.e(TAG, "jump deeplink fail", e)
        }

    }

    /**
     * 初始化 skill
     */
    private fun initSkill() {
        // Catches Throwable so that errors from loading the client library are logged too, and
        // skillClient is left null.
        try {
            val context = DynamicCardResolver.getInstance().context
            skillClient = ISkillClient.getInst(context)
        } catch (e: Throwable) {
            VivoLog.e("SkillHelper", "initSkill error: " + e.message)
        }

    }

    private fun jumpAsSkill(actionInfo: ActionInfo, callback: SkillJumpCallback) {
        if (skillClient == null) {
            initSkill()
        }
        // Checked again after the init attempt; if it is still null, the jump is dropped and the
        // callback never fires.
        if (skillClient == null) {
            VivoLog.e(TAG, "should not use it before init")
            return
        }
        val skillCmd = actionInfo.cmdJson
        val arguments = Bundle()

        // Runs on the IO dispatcher so that the click thread is not blocked; GlobalScope is not
        // tied to the view, so completion can arrive after the card is gone.
        GlobalScope.launch(Dispatchers.IO) {
            VivoLog.d(TAG, "start execute skill: $skillCmd")
            try {
                skillClient?.asyncCall(skillCmd, arguments, object : SkillCallback() {
                    // Status updates are ignored; only onCompleted passes the result on.
                    override fun onStatusUpdate(request: SkillRequest?, code: StatusCode, info: Bundle?) {
                    }

                    // 当 Skill执行完成时回调, info为返回的结果信息
                    override fun onCompleted(request: SkillRequest?, info: Bundle?) {
                        VivoLog.i("jdoe", "skill invoke onCompleted, info: $info")
                        callback.onJumpComplete(info)
                    }
                })
            } catch (e: Exception) {
                VivoLog.e(TAG, "open with skill fail", e)
            }
        }
    }
}
