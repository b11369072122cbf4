/*
 * A transparent, animation-free activity that turns its launch URI into broadcasts asking the main
 * view to move. onCreate reads the URI's info parameter and either broadcasts at once or stores it
 * as JSON. onResume then turns that JSON into an action_direct_move_to_mirafen broadcast whose
 * extras depend on actionType, and finishes in every case. The activity also finishes on onStop
 * and on a home-key close-system-dialogs broadcast; its receiver is registered in onCreate and
 * released in onDestroy.
 */
package com.vivo.mirafen.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import app.log.AppLog
import com.vivo.mirafen.news.R
import org.json.JSONObject

class TransparentSlideMainActivity : Activity() {

    companion object {
    }

    /**
     * Non-empty only when the info parameter was present and was not one of the known page names.
     * slideToMirafenMainView parses it as JSON.
     */
    private var infoFromIntent: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate with zero animations, so the activity appears with no
        // transition.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transparent)

        val window = window
        // Clearing the translucent flags and using a stable fullscreen layout lets content extend
        // under the status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what makes the transparent
        // statusBarColor take effect.
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        val visibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView.systemUiVisibility = visibility
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

        // Paired with unregisterHomeKeyReceiver in onDestroy. Registering exactly once here keeps
        // that pair balanced.
        registerHomeKeyReceiver()

        val intent = intent
        parseInfoFromIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterHomeKeyReceiver()
    }

    override fun onResume() {
        super.onResume()
        // Every resume runs the slide, and since slideToMirafenMainView calls finish in its
        // finally block, the activity does not stay resumed.
        slideToMirafenMainView()
    }

    override fun onStop() {
        super.onStop()
        // Finishing on stop keeps the activity from lingering in the back stack once it leaves the
        // screen.
        finish()
    }

    /**
     * Only the action is set, so the broadcast is implicit and any receiver registered for that
     * action gets it. back_info is added only when info is non-empty.
     */
    private fun sendMoveAction(action: String, info: String?) {
        val intent = Intent()
        if (!TextUtils.isEmpty(info)) {
            intent.putExtra("back_info", info)
        }
        intent.action = action
        sendBroadcast(intent)
    }

    private fun parseInfoFromIntent(intent: Intent) {
        try {
            val infoFromUri: String
            val parse = intent.data
            // A missing URI and a missing info parameter both give an empty string here.
            infoFromUri = if (parse != null) {
                parse.getQueryParameter("info") ?: ""
            } else {
                ""
            }
            intent.getStringExtra("come_from")
            if (TextUtils.isEmpty(infoFromUri)) {
                AppLog.debugLegacy("TransparentSlideMainActivity", "parse info from Intent is $parse")
                val uri = parse?.toString()
                if (uri?.contains("mirafen://mainview/params") == true) {
                    sendMoveAction("action_move_to_mirafen_from_third_ad", null)
                }
            } else {
                // Known page names are forwarded at once as back_info. For example, info=details
                // sends "details", while a JSON value such as {"actionType":"0"} is stored for
                // onResume.
                when (infoFromUri) {
                    "mainview", "morenews", "details", "videofeed", "douyin", "labellist", "wlan" -> {
                        sendMoveAction("action_move_to_mirafen_from_third_ad", infoFromUri)
                    }
                    else -> {
                        infoFromIntent = infoFromUri
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.error("TransparentSlideMainActivity", "parseInfoFromIntent intent error $e")
        }
    }

    /**
     * Finishes only for close-system-dialogs broadcasts whose reason extra equals homekey; other
     * reasons and other actions are ignored.
     */
    private val homeKeyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        private val reasonExtra = "reason"
        private val homeKeyReason = "homekey"
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val action = intent.action
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
                    val reason = intent.getStringExtra(reasonExtra)
                    if (reason != null && reason == homeKeyReason) {
                        finish()
                    }
                }
            } catch (e: Exception) {
                AppLog.error("TransparentSlideMainActivity", "onReceive intent error $e")
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun registerHomeKeyReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        // The registerReceiver overload that takes an export flag exists only from API 33. There,
        // RECEIVER_EXPORTED lets broadcasts sent from outside the app reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(homeKeyReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(homeKeyReceiver, filter)
        }
    }

    private fun slideToMirafenMainView() {
        try {
            AppLog.debugLegacy("TransparentSlideMainActivity", "slideToMirafenMainView mInfoFromIntent = $infoFromIntent")
            // Any JSON failure lands in the empty catch. The finally block finishes the activity
            // on every path, including the early returns below.
            val jsonObject = JSONObject(infoFromIntent)
            val actionType = jsonObject.optString("actionType", "")
            jsonObject.optString("packageName", "")
            AppLog.debugLegacy("TransparentSlideMainActivity", "slideToMirafenMainView actionType = $actionType")
            // actionType 0 needs no extraInfo and moves with no extras.
            if (actionType == "0") {
                sendMoveAction("action_direct_move_to_mirafen", null)
                return
            }
            val extraInfo = jsonObject.optJSONObject("extraInfo")
            // Types 1, 2 and 3 each require extraInfo. Any other actionType that has extraInfo
            // sends nothing, but still returns without logging invalid params.
            if (extraInfo != null) {
                when (actionType) {
                    "1" -> {
                        // The opt getters return 0 for missing or non-numeric fields, so absent
                        // ids and a missing category are sent as 0.
                        val quickServiceId = extraInfo.optLong("quickServiceId")
                        val operationId = extraInfo.optLong("operationId")
                        var bubbleContent = extraInfo.optString("bubbleContent", "")
                        // bubbleContent keeps at most three characters. For example, "Weather"
                        // becomes "Wea", while "Hi" is kept whole.
                        if (bubbleContent.length > 3) {
                            bubbleContent = bubbleContent.substring(0, 3)
                        }
                        val category = extraInfo.optInt("category")
                        val intent = Intent()
                        intent.action = "action_direct_move_to_mirafen"
                        val bundle = Bundle()
                        bundle.putString("move_to_mirafen_action", "quick_service_from_quick_application")
                        bundle.putLong("quick_service_id_from_quick_application", quickServiceId)
                        bundle.putLong("quick_service_operationId_from_quick_application", operationId)
                        bundle.putInt("quick_service_category_from_quick_application", category)
                        bundle.putString("quick_service_bubbleContent_from_quick_application", bubbleContent)
                        intent.putExtras(bundle)
                        sendBroadcast(intent)
                    }
                    "2" -> {
                        val cardId = extraInfo.optInt("cardId")
                        val intent = Intent()
                        intent.action = "action_direct_move_to_mirafen"
                        val bundle = Bundle()
                        bundle.putString("move_to_mirafen_action", "card_from_quick_application")
                        bundle.putInt("card_id_from_quick_application", cardId)
                        intent.putExtras(bundle)
                        sendBroadcast(intent)
                    }
                    "3" -> {
                        // The whole extraInfo object is forwarded as its JSON text, and the
                        // receiver of the broadcast must parse it.
                        val cardInfo = extraInfo.toString()
                        val intent = Intent()
                        intent.action = "action_direct_move_to_mirafen"
                        val bundle = Bundle()
                        bundle.putString("move_to_mirafen_action", "assistant_card_from_quick_application")
                        bundle.putString("jovi_card_info_from_quick_application", cardInfo)
                        intent.putExtras(bundle)
                        sendBroadcast(intent)
                    }
                }
                return
            }
            // Reached when actionType is not 0 and extraInfo is absent or is not a JSON object.
            AppLog.error("TransparentSlideMainActivity", "invalid params")
        } catch (e: Exception) {

        } finally {
            finish()
        }
    }

    private fun unregisterHomeKeyReceiver() {
        // Releases the receiver registered in onCreate, so home-key broadcasts stop calling finish
        // on a destroyed activity.
        unregisterReceiver(homeKeyReceiver)
    }

}
