package app.card.exposure

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.TextView
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ButtonLink
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.FlightRecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JumpLink
import com.vivo.hiboard.network.HttpManager
import com.vivo.mirafen.util.DeeplinkUtils
import com.vivo.mirafen.util.JumpUtils2
import com.vivo.mirafen.widgetcard.R
import app.iot.camera.Airports
import net.sydalor.SimpleCallback
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmField
import org.json.JSONObject

object JoviCardHelper {
    @JvmField
    var sTempV323: Int = 0

    /**
     * Status codes for which applyStatusStyle picks applyTrainStyle, while any code outside it
     * gets applyAbnormalStyle. Matching is exact string equality, so case and whitespace matter.
     */
    private val abnormalStatuCodes = arrayOf("0", "4", "7", "7", "8", "flight_takeing_off", "train_set_out", "14", "15", "-1", "16", "17", "18")
    /**
     * Substrings that isVivoModel checks against modelName, ignoring case; a model matches if it
     * contains any one of them.
     */
    private val vivoPhoneModels = arrayOf("vivo X", "vivo S", "vivo NEX", "vivo iQOO")

    /**
     * Empty subclass of SimpleCallback that jumpToNorsabexH5 passes to toObservable, which
     * supplies the String response handed to onNext.
     */
    class FlightH5Callback : SimpleCallback<String?>()

    /**
     * Preference keys that getSelectKeys hands out unchanged; nothing else in this object reads
     * them.
     */
    private val selectKeys = arrayOf("flight_select", "train_select", "express_select", "film_select", "schedule_select", "jovi_advice_city_switch_select", "hotel_select", "vhome_switch_select", "third_party_service_switch_preference_key", "auto_select")

    /**
     * Returns false when modelName is null, and otherwise returns true at the first
     * vivoPhoneModels entry found anywhere in it. For example, the model name "vivo S1" contains
     * "vivo S" and matches, while a Build.MODEL value without that prefix does not.
     */
    private fun isVivoModel(): Boolean {
        val model = modelName
        if (model != null) {
            for (s in vivoPhoneModels) {
                if (model.contains(s, ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Decides in handlerDetails between the direct router intent and the server-provided link.
     */
    fun isNorsabexInstalled(context: Context): Boolean {
        return BaseUtils.isAppInstalled(context, "com.norsabex.android.msky.app")
    }

    /**
     * Reads ro.vivo.internet.name first. When that is null or "unknown" it reads
     * ro.vivo.market.name, and falls back to Build.MODEL when that is also empty or "unknown". A
     * property value gets a "vivo " prefix so it can match vivoPhoneModels: the internet name "S1"
     * becomes "vivo S1". Build.MODEL is returned unchanged.
     */
    private val modelName: String?
        get() {
            var modelName = SystemPropertyUtil2.getSystemProperty("ro.vivo.internet.name", "unknown")
            if (modelName != null && "unknown" != modelName) {
                val lowercaseModelName = modelName.lowercase()
                // The internet name is prefixed only when "vivo" appears nowhere in it, in any
                // case.
                if (!lowercaseModelName.contains("vivo")) {
                    modelName = "vivo $modelName"
                }
            } else {
                modelName = SystemPropertyUtil2.getSystemProperty("ro.vivo.market.name", "unknown")
                if ("unknown" == modelName || TextUtils.isEmpty(modelName)) {
                    modelName = Build.MODEL
                } else {
                    val lowercaseModelName = modelName.lowercase()
                    // This compares the whole string, not a substring, so only a market name that
                    // is exactly "vivo" is left unprefixed. A market name "vivo S1" becomes "vivo
                    // vivo S1", which still contains "vivo S".
                    if (!lowercaseModelName.contentEquals("vivo")) {
                        modelName = "vivo $modelName"
                    }
                }
            }
            return modelName
        }

    /**
     * Entry point for the flight card's detail action. It returns nothing; the jump methods only
     * log their failures.
     */
    fun handlerDetails(flightRecommandCardInfo: FlightRecommandCardInfo, context: Context) {
        val tag = "jovicard_JoviCardConstants"
        AppLog.debugLegacy(tag, "handleDetailsForFlight:  ")
        val flightNo: String? = flightRecommandCardInfo.getFlightNo()
        var flightDate: String? = flightRecommandCardInfo.getFlightDate()
        if (flightDate != null) {
            try {
                // Keeps the first 10 characters. A value shorter than 10 makes substring throw,
                // and the empty catch then leaves the full original value in place.
                flightDate = flightDate.substring(0, 10)
            } catch (e: Exception) {
            }
        }
        val startAirport: Airports? = flightRecommandCardInfo.getStartAirport()
        // The safe calls turn a missing airport into a null code, which the emptiness check before
        // the app jump then rejects.
        val startAirPortCode: String? = startAirport?.airportCode
        val endAirport: Airports? = flightRecommandCardInfo.getEndAirport()
        val endAirPortCode: String? = endAirport?.airportCode
        // Models that match vivoPhoneModels go to Norsabex, as the native app when it is installed
        // or otherwise through a URL fetched from the server. All other models open the quick-app
        // flight detail page.
        if (isVivoModel()) {
            if (isNorsabexInstalled(context)) {
                AppLog.debugLegacy(tag, "handleDetailsForFlight: jump to Norsabex")
                // The airports, date and flight number must all be present before the jump.
                if (!TextUtils.isEmpty(startAirPortCode) && !TextUtils.isEmpty(endAirPortCode) && !TextUtils.isEmpty(flightDate) && !TextUtils.isEmpty(flightNo)) {
                    // The !! operators are backed by the isEmpty checks above, which treat null as
                    // empty.
                    jumpToNorsabexApp(context, startAirPortCode!!, endAirPortCode!!, flightNo!!, flightDate!!)
                } else {
                    AppLog.debugLegacy(tag, "handleDetailsForFlight: $startAirPortCode,  $endAirPortCode, $flightDate")
                }
            } else {
                // This path takes the raw card values, not the trimmed date or the checked codes,
                // and sends them to the server as they are.
                jumpToNorsabexH5(context, flightRecommandCardInfo)
            }
        } else {
            jumpToFlightDetail(flightRecommandCardInfo, context)
        }
    }

    fun isTestHelperEnabled(): Boolean {
        // True only when the property is exactly "1"; the default "" gives false.
        return "1" == SystemPropertyUtil2.getSystemProperty("persist.vivo.testhelper.switch", "")
    }

    /**
     * Builds a router intent for the package com.norsabex.android.msky.app. The flight fields go
     * into a nested JSON object stored as a string under "parameter", so the outer JSON carries it
     * escaped. The outer JSON text is then appended after "?##" in the URI without URL encoding.
     */
    fun jumpToNorsabexApp(context: Context, startAirPortCode: String, endAirPortCode: String, tripNumber: String, departDate: String) {
        val tag = "jovicard_JoviCardConstants"
        val tag2 = "jovicard_JoviCardConstants"
        try {
            val jsonParams: JSONObject = JSONObject()
            jsonParams.put("deptAirportCode", startAirPortCode)
            jsonParams.put("destAirportCode", endAirPortCode)
            jsonParams.put("flightNo", tripNumber)
            jsonParams.put("deptFlightDate", departDate)
            val jsonObject: JSONObject = JSONObject()
            jsonObject.put("parameter", jsonParams.toString())
            jsonObject.put("targetPageId", "106002")
            jsonObject.put("source", "vivo")
            jsonObject.put("channel", "fuyiping")
            val intent: Intent = Intent()
            val uri = "norsabex://router?##$jsonObject"
            intent.data = Uri.parse(uri)
            // Limits resolution to that one package; if no activity there handles the URI,
            // startActivity throws and the catch below logs it.
            intent.setPackage("com.norsabex.android.msky.app")
            AppLog.debugLegacy(tag2, "jumpToNorsabexApp uri == $uri")
            // NEW_TASK lets a non-Activity context start the activity. CLEAR_TOP brings an
            // existing instance of the target to the front of its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.debugLegacyWithThrowable(tag, "jumpToNorsabexApp failed", e)
        }
    }

    /**
     * Asks the server for a link to the flight page and opens it. The request is asynchronous, so
     * this method returns before anything opens, and the caller gets no result.
     */
    private fun jumpToNorsabexH5(context: Context, flightRecommandCardInfo: FlightRecommandCardInfo) {
        try {
            val tag = "jovicard_JoviCardConstants"
            AppLog.debugLegacy(tag, "jumpToNorsabexH5: ")
            val params: MutableMap<String, Any?> = HashMap()
            val startAirport = flightRecommandCardInfo.getStartAirport()
            params.put("adept", startAirport.airportCode)
            val endAirport = flightRecommandCardInfo.getEndAirport()
            params.put("adest", endAirport.airportCode)
            params.put("flightDate", flightRecommandCardInfo.getFlightDate())
            params.put("flightNo", flightRecommandCardInfo.getFlightNo())
            val tag2 = "jovicard_JoviCardConstants"
            AppLog.debugLegacy(tag2, "jumpToNorsabexH5: " + flightRecommandCardInfo.getStartAirport().airportCode + ", " + flightRecommandCardInfo.getEndAirport().airportCode + ", " + flightRecommandCardInfo.getFlightDate() + ", " + flightRecommandCardInfo.getFlightNo())
            // The request always uses the "release" environment. The Disposable is only logged and
            // never kept, so nothing here cancels the request.
            HttpManager.getInstance().request("assistant", "getFlightH5Info").setEnvironment("release").setParams(params).toObservable(FlightH5Callback()).subscribe(object : Observer<String?> {
                override fun onSubscribe(d: Disposable) {
                    val tag = "jovicard_JoviCardConstants"
                    AppLog.debugLegacy(tag, "onSubscribe " + d + " ")
                }

                override fun onNext(t: String) {
                    val tag = "jovicard_JoviCardConstants"
                    AppLog.debugLegacy(tag, "onNext " + t + " ")
                    try {
                        val dataObject: JSONObject = JSONObject(t)
                        // optString gives an empty string when "data" is missing, and that value
                        // is still passed to openDeeplink. A body that is not JSON throws and is
                        // only logged.
                        val deepLink = dataObject.optString("data")
                        DeeplinkUtils.openDeeplink(context, deepLink)
                    } catch (e: Exception) {
                        val tag = "jovicard_JoviCardConstants"
                        AppLog.debugLegacy(tag, "onNext: $e")
                    }
                }

                // Network or parsing errors from the stream are only logged, and nothing is shown
                // to the user.
                override fun onError(e: Throwable) {
                    val tag = "jovicard_JoviCardConstants"
                    AppLog.debugLegacyWithThrowable(tag, "onError e = ", e)
                }

                override fun onComplete() {
                    val tag = "jovicard_JoviCardConstants"
                    AppLog.debugLegacy(tag, "onComplete ")
                }

            })
        } catch (e: Exception) {
            val tag2 = "jovicard_JoviCardConstants"
            AppLog.debugLegacy(tag2, "jumpToNorsabexH5: e = $e")
        }
    }

    /**
     * Opens the flight detail page of the quick app com.hlth.xcfw.min through
     * JumpUtils2.startToRpk.
     */
    private fun jumpToFlightDetail(flightRecommandCardInfo: FlightRecommandCardInfo, context: Context) {
        val tag = "jovicard_JoviCardConstants"
        AppLog.debugLegacy(tag, "jumpToHbgj: ")
        val flightNo: String? = flightRecommandCardInfo.getFlightNo()
        var flightDate: String? = flightRecommandCardInfo.getFlightDate()
        if (flightDate != null) {
            try {
                flightDate = flightDate.substring(0, 10)
            } catch (e: Exception) {
            }
        } else {
            // A missing date becomes empty, so the query still carries a "date" parameter with no
            // value.
            flightDate = ""
        }
        val tag2 = "jovicard_JoviCardConstants"
        AppLog.debugLegacy(tag2, "handlerDetails: flightDate = ")
        val startAirport: Airports? = flightRecommandCardInfo.getStartAirport()
        val startAirPortCode: String? = startAirport?.airportCode
        val endAirport: Airports? = flightRecommandCardInfo.getEndAirport()
        val endAirPortCode: String? = endAirport?.airportCode
        // Only null values are rejected here; empty strings pass and are sent as empty query
        // values.
        if (flightNo == null || startAirPortCode == null || endAirPortCode == null) {
            AppLog.debugLegacy(tag, "jumpToHbgj: $startAirPortCode, $endAirPortCode, $flightNo")
            return
        }
        // appendQueryParameter percent-encodes each value, so codes or numbers containing spaces
        // or symbols stay inside one parameter.
        val targetUrl = Uri.parse("hap://app/com.hlth.xcfw.min/projects/flightDetail").buildUpon().appendQueryParameter("e", "fypcard").appendQueryParameter("no", flightNo).appendQueryParameter("date", flightDate).appendQueryParameter("dep", startAirPortCode).appendQueryParameter("arr", endAirPortCode).appendQueryParameter("xcFrom", "kyy_vivo_fyp_hbdt").build().toString()
        val tag3 = "jovicard_JoviCardConstants"
        AppLog.debugLegacy(tag3, "handlerDetails: targetUrl = $targetUrl")
        JumpUtils2.startToRpk(context, targetUrl, "com.hlth.xcfw.min")
    }

    /**
     * Codes in abnormalStatuCodes get applyTrainStyle, and all other codes get applyAbnormalStyle.
     * For example, "14" gets the first-level text color and the train-number background, while "9"
     * gets color_FFED4D47 and the red abnormal background.
     */
    fun applyStatusStyle(statu: String, tvStatuStyle: TextView?, tvTrainNo: TextView, context: Context?) {
        val tag = "jovicard_JoviCardConstants"
        AppLog.debugLegacy(tag, "analysisStatusType:statu=$statu")
        if (statu in abnormalStatuCodes) {
            applyTrainStyle(tvStatuStyle, tvTrainNo, context)
        } else {
            applyAbnormalStyle(tvStatuStyle, tvTrainNo, context)
        }
    }

    fun applyTrainStyle(tvStatuStyle: TextView?, tvTrainNo: TextView, context: Context?) {
        // Both style methods do nothing when the context is null, which leaves the previous
        // styling. A null tvStatuStyle still lets the tvTrainNo background change.
        if (context == null) {
            return
        }
        if (tvStatuStyle != null) {
            // Resources.getColor(int) resolves the color without a theme.
            tvStatuStyle.setTextColor(context.getResources().getColor(R.color.color_first_level_text))
        }
        tvTrainNo.setBackgroundResource(R.drawable.jovicard_tv_train_number_bg)
    }

    fun applyAbnormalStyle(tvStatuStyle: TextView?, tvTrainNo: TextView, context: Context?) {
        if (context == null) {
            return
        }
        if (tvStatuStyle != null) {
            tvStatuStyle.setTextColor(context.getResources().getColor(R.color.color_FFED4D47))
        }
        tvTrainNo.setBackgroundResource(R.drawable.jovicard_tv_travle_status_abnormal_bg_red)
    }

    /**
     * Maps a status code to a localized label. A null context or code gives an empty string, as
     * does any code without a case, such as "7", "10", "13", "16" or "-1". version only affects
     * "0" and "9": with version 5 or more, "9" gives jovi_advice_doze_late, and below 5 it gives
     * jovi_advice_doze_delay.
     */
    fun getTravelStatus(code: String?, context: Context?, version: Int): String {
        val tag2 = "jovicard_JoviCardConstants"
        AppLog.debugLegacy(tag2, "getTravelStatus:code=$code")
        var content = ""
        if (context == null || code == null) {
            return content
        }
        when (code) {
            "0" -> content = if (version >= 5) {
                context.getResources().getString(R.string.flight_status_success_ticket_issued)
            } else {
                context.getResources().getString(R.string.jovi_advice_ticket_state_booking)
            }
            "1" -> {
                content = context.getResources().getString(R.string.doze_refunded)
            }
            "2" -> {
                content = context.getResources().getString(R.string.doze_rerouted)
            }
            "3" -> {
                content = context.getResources().getString(R.string.jovi_advice_state_cancelled)
            }
            "4" -> {
                content = context.getResources().getString(R.string.jovi_advice_doze_arrival)
            }
            "5" -> {
                content = context.getResources().getString(R.string.jovi_advice_doze_return)
            }
            "6" -> {
                content = context.getResources().getString(R.string.jovi_advice_doze_alternate)
            }
            "8" -> {
                content = context.getResources().getString(R.string.jovi_advice_flight_plan)
            }
            "9" -> content = if (version >= 5) {
                context.getResources().getString(R.string.jovi_advice_doze_late)
            } else {
                context.getResources().getString(R.string.jovi_advice_doze_delay)
            }
            "11" -> {
                // Codes "3" and "11" share the same label.
                content = context.getResources().getString(R.string.jovi_advice_state_cancelled)
            }
            "12" -> {
                content = context.getResources().getString(R.string.jovi_advice_state_outage)
            }
            "flight_takeing_off" -> {
                content = context.getResources().getString(R.string.jovi_advice_flight_taking_off)
            }
            "train_set_out" -> {
                content = context.getResources().getString(R.string.jovi_advice_train_set_out)
            }
            "14" -> {
                content = context.getResources().getString(R.string.waiting_departure)
            }
            "15" -> {
                content = context.getResources().getString(R.string.train_card_status_traveling)
            }
            "17" -> {
                content = context.getResources().getString(R.string.flight_status_today_go)
            }
            "18" -> {
                content = context.getResources().getString(R.string.flight_status_tomorrow_go)
            }
        }
        return content
    }

    /**
     * Starts the app activity that buttonLink describes and returns whether it started. A null
     * buttonLink returns true. The checks return false in this order: empty package name, URL
     * rejected by isValidDeepLink, null context, getPackageInfo returning null, then an installed
     * versionCode below appMinVersion.
     */
    fun dynamicJumpApp(context: Context?, buttonLink: ButtonLink?): Boolean {
        if (buttonLink == null) {
            return true
        }
        AppLog.debugLegacy("jovicard_JoviCardConstants", "dynamicJumpAPP:appPackageName=" + buttonLink.appPackageName + ",url=" + buttonLink.url + ",appClassName=" + buttonLink.appClassName + ",action=" + buttonLink.action + ",appMinVersion=" + buttonLink.appMinVersion)
        if (TextUtils.isEmpty(buttonLink.appPackageName)) {
            return false
        }
        if (!JumpUtils2.isValidDeepLink(buttonLink.url, context)) {
            AppLog.debugLegacy("jovicard_JoviCardConstants", "dynamicJumpAPP:isValidDeepLink")
            return false
        }
        if (context == null) {
            return false
        }
        val packageVersion = JumpUtils2.getPackageInfo(context, buttonLink.appPackageName)
        if (packageVersion == null) {
            return false
        }
        if (packageVersion.versionCode < buttonLink.appMinVersion) {
            return false
        }
        val intent = Intent()
        // A class name gives an explicit component. Otherwise only the package is set, and the
        // system picks a matching activity inside that package.
        if (!TextUtils.isEmpty(buttonLink.appClassName)) {
            intent.setClassName(buttonLink.appPackageName, buttonLink.appClassName)
        } else {
            intent.setPackage(buttonLink.appPackageName)
        }
        if (!TextUtils.isEmpty(buttonLink.action)) {
            intent.setAction(buttonLink.action)
        } else {
            // Without a configured action, ACTION_VIEW is used so that the URL data can be
            // matched.
            intent.setAction(Intent.ACTION_VIEW)
        }
        // An empty url leaves the intent without data, so only the action and package or class
        // decide the target.
        if (!TextUtils.isEmpty(buttonLink.url)) {
            intent.setData(Uri.parse(buttonLink.url))
        }
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Any exception from startActivity, such as no matching activity, turns into a false
        // result after logging.
        try {
            context.startActivity(intent)
            return true
        } catch (e: Exception) {
            AppLog.debugLegacy("jovicard_JoviCardConstants", "dynamicJumpAPP Exception:$e")
            return false
        }
    }

    /**
     * Returns what openDeeplink reports for cpH5Link, or false for a null buttonLink.
     */
    fun jumpToH5(context: Context?, buttonLink: ButtonLink?): Boolean {
        var result = false
        if (buttonLink != null) {
            AppLog.debugLegacy("jovicard_JoviCardConstants", "dynamicJumpH5:cpH5Link=" + buttonLink.cpH5Link)
            result = DeeplinkUtils.openDeeplink(context, buttonLink.cpH5Link)
        }
        return result
    }

    fun jumpToRpk(context: Context?, buttonLink: ButtonLink?): Boolean {
        var success = false
        if (buttonLink != null) {
            AppLog.debugLegacy("jovicard_JoviCardConstants", "dynamicJumpRPK:cpFastLink=" + buttonLink.cpFastLink + ",cpFastPackageName=" + buttonLink.cpFastPackageName + ",cpFastType=" + buttonLink.cpFastType)
            // cpFastType 1 uses the deep-link variant; any other value uses startToRpk. Both get
            // cpFastLink and cpFastPackageName.
            if (buttonLink.cpFastType == 1) {
                success = JumpUtils2.startToRpkOfDeeplink(context, buttonLink.cpFastLink, buttonLink.cpFastPackageName)
            } else {
                success = JumpUtils2.startToRpk(context, buttonLink.cpFastLink, buttonLink.cpFastPackageName)
            }
        }
        return success
    }

    /**
     * Routes by linkType: 1 goes to the quick app, 2 to the native app, and 3 to the H5 link,
     * while other values and null do nothing. The Boolean results of the jumps are dropped, so
     * callers cannot tell whether anything opened.
     */
    fun dispatchButtonLink(context: Context?, buttonLink: ButtonLink?) {
        if (buttonLink == null) {
            return
        }
        when (buttonLink.linkType) {
            1 -> {
                jumpToRpk(context, buttonLink)
            }
            2 -> {
                dynamicJumpApp(context, buttonLink)
            }
            3 -> {
                jumpToH5(context, buttonLink)
            }
            else -> {
            }
        }
    }

    /**
     * Returns the buttonLink of the first entry whose buttonType equals tag, so later duplicates
     * are ignored. A null list or no match gives null.
     */
    fun findButtonLink(tag: Int, jumpLink: List<JumpLink>?): ButtonLink? {
        if (jumpLink != null) {
            for (link in jumpLink) {
                if (link.buttonType == tag) {
                    return link.buttonLink
                }
            }
        }
        return null
    }

    /**
     * Returns the array itself rather than a copy, so writes by a caller change what later callers
     * see.
     */
    fun getSelectKeys(): Array<String> {
        return selectKeys
    }

    /**
     * 获取按钮链接对应的包名。
     */
    fun getPackageName(buttonLink: ButtonLink?): String? {
        // linkType 1 uses the quick-app package, and every other type, 3 included, uses
        // appPackageName. A null link gives an empty string rather than null.
        if (buttonLink != null) {
            if (buttonLink.linkType == 1) {
                return buttonLink.cpFastPackageName
            }
            return buttonLink.appPackageName
        }
        return ""
    }

    /**
     * 获取链接类型代码。
     */
    fun linkTypeToCode(linkType: Int): String? {
        // Swaps 1 and 3 and keeps 2: linkType 1 gives "3", 3 gives "1", and any value outside 1 to
        // 3 gives "4". The result is never null despite the nullable return type.
        return when (linkType) {
            1 -> "3"
            2 -> "2"
            3 -> "1"
            else -> "4"
        }
    }
}
