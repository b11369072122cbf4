/*
 * Shows three promoted apps from a BelnoNexBean, each in its own item layout with a title, an icon
 * and an install or open button. onFinishInflate must run first, since it binds the three lateinit
 * item layouts and wraps each with mAdTouchListener. refreshView then stores the bean, requires at
 * least three items, and fills text, click listeners and icons for positions 0 to 2. Clicks are
 * forwarded to belnoNexContainer with the item, its position and a click-area code string.
 * getExposedMap and getReportDurationMap turn the same three items into pipe-joined report fields,
 * and onDarkIconSwitchChange reloads only the icons.
 */
package com.vivo.mirafen.operation.opype.belnoNex.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.log.AppLog
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexBean
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexItemBean
import com.vivo.mirafen.operation.widget.ScanImageView
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha
import com.vivo.mirafen.ui.widget.addTouchWrapper
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 运营楼层热推应用-样式二
 */
class BelnoNexTemplateSecond @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    BaseBelnoNexTemplate(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        const val TAG = "BelnoNexTemplateSecond"
    }

    /**
     * 第一项应用布局
     */
    private lateinit var mFirstAppLayout: View

    /**
     * 第二项应用布局
     */
    private lateinit var mSecondAppLayout: View

    /**
     * 第三项应用布局
     */
    private lateinit var mThirdAppLayout: View

    init {
        showType = 2
    }

    override fun refreshView(belnoNexBean: BelnoNexBean) {
        AppLog.debugLegacy(TAG, "refreshView")
        // Stored before the check because checkValid and refreshIcon both read mBelnoNexBean
        // rather than the parameter.
        mBelnoNexBean = belnoNexBean

        // Items past the third are never shown or reported; fewer than three leaves the previous
        // content in place.
        if (!checkValid()) {
            AppLog.debugLegacy(TAG, "refreshTemplateSecond, list size < 3, return!")
            return
        }

        belnoNexContainer?.refreshTitleThemeWithNormalBg()

        //刷新ui
        refreshItem(belnoNexBean.showItemList[0], mFirstAppLayout, 0)
        refreshItem(belnoNexBean.showItemList[1], mSecondAppLayout, 1)
        refreshItem(belnoNexBean.showItemList[2], mThirdAppLayout, 2)
        // 刷新图标
        refreshIcon(belnoNexBean.showItemList[0], mFirstAppLayout, 0)
        refreshIcon(belnoNexBean.showItemList[1], mSecondAppLayout, 1)
        refreshIcon(belnoNexBean.showItemList[2], mThirdAppLayout, 2)
    }

    private fun refreshIcon(bean: BelnoNexItemBean, view: View, position: Int) {
        val appIcon = view.findViewById<ScanImageView>(R.id.app_icon)
        // 动态图标标志位：代表刷新第几个图标
        val mInnerBelnoNexBean = mBelnoNexBean
        // Example: with dynamicIconType 0, dynamicIconIndex 1 and a non-blank dynamicIcon on item
        // 1, position 1 loads dynamicIcon while positions 0 and 2 load icon; any other
        // dynamicIconType makes all three use icon.
        val isDynamic =
            mInnerBelnoNexBean != null && mInnerBelnoNexBean.dynamicIconType == 0 && mBelnoNexBean?.dynamicIconIndex == position &&
                    !bean.dynamicIcon.isNullOrBlank()
        val iconUrl = if (isDynamic) bean.dynamicIcon else bean.icon
        // When isDynamic is false the static icon is used as is, so it must be non-null here or
        // the assertion throws.
        loadImage(iconUrl!!, mOptions, appIcon, isDynamic)
        // This test checks only the index, not dynamicIconType or a blank dynamicIcon, so the view
        // at dynamicIconIndex is handed to the container even when it shows the static icon.
        if (mBelnoNexBean?.dynamicIconIndex == position) {
            belnoNexContainer?.setPlayAnimImageView(appIcon)
        }
    }

    /**
     * Installed apps get clickOpenApp and others get clickInstall; the last argument names the
     * click area: "5" or "4" for the button, "1" for the icon and "6" for the rest of the item.
     * Listeners are replaced on each call, so a later refresh after an install switches them over.
     */
    private fun refreshItem(bean: BelnoNexItemBean, view: View, position: Int) {
        val appIcon = view.findViewById<ScanImageView>(R.id.app_icon)
        val appTitle: TextView = view.findViewById(R.id.app_title)
        appTitle.text = bean.cnName
        refreshNameThemeWithNormalBg(appTitle)

        val installView: ClickableTextViewAlpha = view.findViewById(R.id.install_text)
        // Makes accessibility services announce the text view as a Button.
        AccessibilityUtils.setAccessibilityClassName(installView, Button::class.java.name, null)
        refreshInstallBtnThemeNoBg(installView)
        if (bean.isInstalled) {
            installView.text = resources.getString(R.string.open_link)
            installView.contentDescription = resources.getString(R.string.open_link)
            installView.setOnClickListener {
                // The container is read when the click happens, not when the listener is set; if
                // it is null then the click does nothing.
                val mBelnoNexContainer = belnoNexContainer
                mBelnoNexContainer?.clickOpenApp(bean, position, installView.text.toString(), "5")
            }
            appIcon.setOnClickListener {
                val mBelnoNexContainer = belnoNexContainer
                mBelnoNexContainer?.clickOpenApp(
                    bean,
                    position,
                    resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_open),
                    "1"
                )
            }
            view.setOnClickListener {
                val mBelnoNexContainer = belnoNexContainer
                mBelnoNexContainer?.clickOpenApp(
                    bean,
                    position,
                    resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_open),
                    "6"
                )
            }
        } else {
            installView.text = resources.getString(R.string.card_install_confirm)
            installView.contentDescription = resources.getString(R.string.card_install_confirm)
            // Only the button passes true as the third clickInstall argument; the icon and
            // item-area clicks pass false.
            installView.setOnClickListener {
                val mBelnoNexContainer = belnoNexContainer
                mBelnoNexContainer?.clickInstall(
                    bean,
                    position,
                    true,
                    installView.text.toString(),
                    "4"
                )
            }
            appIcon.setOnClickListener {
                val mBelnoNexContainer = belnoNexContainer
                mBelnoNexContainer?.clickInstall(
                    bean,
                    position,
                    false,
                    resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_install),
                    "1"
                )
            }
            view.setOnClickListener {
                val mBelnoNexContainer = belnoNexContainer
                mBelnoNexContainer?.clickInstall(
                    bean,
                    position,
                    false,
                    resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_install),
                    "6"
                )
            }
        }
    }

    override fun checkValid(): Boolean {
        // Size greater than two means the three fixed indexes used across this class are in range.
        return mBelnoNexBean != null && mBelnoNexBean!!.showItemList.size > 2
    }

    /**
     * Returns the same map it was given, filled in place; when the bean is invalid it comes back
     * untouched. Example: names A, B, C give app_name "A|B|C" in position order.
     */
    override fun getExposedMap(map: HashMap<String, String>): HashMap<String, String> {
        if (!checkValid()) {
            AppLog.debugLegacy(TAG, "getExposedMap, not valid, return.")
            return map
        }
        val list = mBelnoNexBean!!.showItemList
        val appName: String = list[0].cnName + "|" + list[1].cnName + "|" + list[2].cnName
        val appPkg: String = list[0].packageName + "|" + list[1].packageName + "|" + list[2].packageName
        val appVersion: String =
            list[0].versionCode.toString() + "|" + list[1].versionCode.toString() + "|" + list[2].versionCode.toString()
        val appId: String = list[0].appId.toString() + "|" + list[1].appId.toString() + "|" + list[2].appId.toString()
        val cp: String = list[0].cp.toString() + "|" + list[1].cp.toString() + "|" + list[2].cp.toString()
        // 广告postion多商品集合
        val cpdps = JSONArray()
        // Keys count from 1 while positions count from 0, giving
        // [{"cpdps1":x},{"cpdps2":y},{"cpdps3":z}]; if a put throws, the entries already added
        // stay and the rest are missing.
        try {
            val cpdps1 = JSONObject()
            val cpdps2 = JSONObject()
            val cpdps3 = JSONObject()
            cpdps1.put("cpdps1", list[0].cpdps)
            cpdps.put(cpdps1)

            cpdps2.put("cpdps2", list[1].cpdps)
            cpdps.put(cpdps2)

            cpdps3.put("cpdps3", list[2].cpdps)
            cpdps.put(cpdps3)
        } catch (e: JSONException) {
            AppLog.errorWithThrowable(TAG, "JSONException", e)
        }

        // An item's adxStParam is used only when its cp is 41, otherwise a single space fills the
        // slot; cp values 41, 3, 41 give "p0| |p2", and a null adxStParam on a cp 41 item is
        // written as "null".
        val adxStParam: String? = (if (list[0].cp == 41) list[0].adxStParam else " ") + "|" +
            (if (list[1].cp == 41) list[1].adxStParam else " ") + '|'.toString() + (if (list[2].cp == 41) list[2].adxStParam else " ")
        map["app_name"] = appName
        map["app_pkg"] = appPkg
        map["app_version_code"] = appVersion
        map["position"] = "0|1|2"
        map["appid"] = appId
        map["cp"] = cp
        map["cpdps"] = cpdps.toString()
        // The joined form is never null, so the non-null assertion holds.
        map["adx_st_param"] = adxStParam!!
        // Fixed per-slot values, one for each of the three positions.
        map["label"] = "-1|-1|-1"
        map["introduction"] = "0|0|0"
        return map
    }

    /**
     * Builds the same fields as getExposedMap, without adx_st_param, label and introduction; an
     * invalid bean leaves the map untouched.
     */
    override fun getReportDurationMap(map: HashMap<String, String>): HashMap<String, String> {
        if (!checkValid()) {
            AppLog.debugLegacy(TAG, "getReportDurationMap, not valid, return.")
            return map
        }
        val list: MutableList<BelnoNexItemBean> = mBelnoNexBean!!.showItemList
        val appName: String = list[0].cnName + "|" + list[1].cnName + "|" + list[2].cnName
        val appPkg: String = list[0].packageName + "|" + list[1].packageName + "|" + list[2].packageName
        val appVersion: String =
            list[0].versionCode.toString() + "|" + list[1].versionCode.toString() + "|" + list[2].versionCode.toString()
        val appId: String = list[0].appId.toString() + "|" + list[1].appId.toString() + "|" + list[2].appId.toString()
        val cp: String = list[0].cp.toString() + "|" + list[1].cp.toString() + "|" + list[2].cp.toString()
        // 广告postion多商品集合
        val cpdps = JSONArray()
        try {
            val cpdps1 = JSONObject()
            val cpdps2 = JSONObject()
            val cpdps3 = JSONObject()
            cpdps1.put("cpdps1", list[0].cpdps)
            cpdps.put(cpdps1)

            cpdps2.put("cpdps2", list[1].cpdps)
            cpdps.put(cpdps2)

            cpdps3.put("cpdps3", list[2].cpdps)
            cpdps.put(cpdps3)
        } catch (e: JSONException) {
            AppLog.errorWithThrowable(TAG, "JSONException", e)
        }
        map["app_name"] = appName
        map["app_pkg"] = appPkg
        map["app_version_code"] = appVersion
        map["position"] = "0|1|2"
        map["appid"] = appId
        map["cp"] = cp
        map["cpdps"] = cpdps.toString()
        return map
    }

    override fun getBgType(): Int {
        return 0
    }

    /**
     * Radius changes, image recycling and image restoring are no-ops for this template.
     */
    override fun updateRadius(radius: Float) {}

    override fun onFinishInflate() {
        super.onFinishInflate()
        ReflectUtils2.setNightMode(this, 0)
        // The three lateinit layouts must be assigned here before refreshView or
        // onDarkIconSwitchChange reads them, or access throws.
        mFirstAppLayout = findViewById(R.id.app_item_first)
        mSecondAppLayout = findViewById(R.id.app_item_second)
        mThirdAppLayout = findViewById(R.id.app_item_third)

        // Touches on each whole item are routed through the inherited mAdTouchListener.
        mFirstAppLayout.addTouchWrapper(mAdTouchListener)
        mSecondAppLayout.addTouchWrapper(mAdTouchListener)
        mThirdAppLayout.addTouchWrapper(mAdTouchListener)
    }

    override fun recycleImage() {}

    override fun restoreImage() {}

    /**
     * Reloads only the three icons through refreshIcon, so the dynamic-icon choice and the
     * animation view are redone while titles and listeners stay as they are.
     */
    override fun onDarkIconSwitchChange() {
        // A missing bean or a list shorter than three is skipped, since the indexes below need three.
        if (!checkValid()) {
            return
        }
        val showList: List<BelnoNexItemBean>? = mBelnoNexBean?.showItemList
        showList?.let {
            refreshIcon(it[0], mFirstAppLayout, 0)
            refreshIcon(it[1], mSecondAppLayout, 1)
            refreshIcon(it[2], mThirdAppLayout, 2)
        }
    }
}
