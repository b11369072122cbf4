/*
 * Shows the first two entries of a BelnoNexBean's showItemList side by side as app slots, each
 * with an icon, name, label, an introduction or classify tags, and an install or open button.
 * refreshView stores the bean and validates it, then refreshItem fills the text, theme and click
 * handlers of both slots before refreshImage loads their icons. Taps are sent to the container's
 * clickOpenApp or clickInstall with the slot index and an area code. getExposedMap and
 * getReportDurationMap build "first|second" report values from the same two items. Every path
 * depends on onFinishInflate having bound the two slot views and on mBelnoNexBean having been set
 * by refreshView.
 */
package com.vivo.mirafen.operation.opype.belnoNex.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexBean
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexItemBean
import com.vivo.mirafen.operation.widget.ScanImageView
import com.vivo.mirafen.ui.widget.addTouchWrapper
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BelnoNexTemplateFirst @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0,
                                                    defStyleRes: Int = 0) : BaseBelnoNexTemplate(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * The two slot views are lateinit and assigned only in onFinishInflate, so calling refreshView
     * or onDarkIconSwitchChange before inflation finishes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFirstAppLayout: View
    private lateinit var mSecondAppLayout: View

    override fun onFinishInflate() {
        super.onFinishInflate()
        ReflectUtils2.setNightMode(this, 0)
        mFirstAppLayout = findViewById(R.id.app_item_first)
        mSecondAppLayout = findViewById(R.id.app_item_second)
        // Both slots get the inherited mAdTouchListener through addTouchWrapper, so touches on
        // either slot reach the same listener.
        mFirstAppLayout.addTouchWrapper(mAdTouchListener)
        mSecondAppLayout.addTouchWrapper(mAdTouchListener)
    }

    init {
        showType = 1
    }

    /**
     * This template makes no change when the corner radius is updated.
     */
    override fun updateRadius(radius: Float){
    }

    /**
     * The bean is stored before checkValid runs because checkValid reads mBelnoNexBean. Items past
     * index 1 are never shown, and both slots are filled before either icon is loaded.
     */
    override fun refreshView(belnoNexBean: BelnoNexBean) {
        AppLog.debugLegacy(TAG, "refreshView")
        mBelnoNexBean = belnoNexBean
        if (!checkValid()) {
            AppLog.debugLegacy(TAG, "refreshTemplateFirst, list size < 2, return!")
            return
        }
        belnoNexContainer?.refreshTitleThemeWithNormalBg()
        refreshItem(belnoNexBean.showItemList[0], mFirstAppLayout, 0)
        refreshItem(belnoNexBean.showItemList[1], mSecondAppLayout, 1)

        refreshImage(belnoNexBean.showItemList[0], mFirstAppLayout, 0)
        refreshImage(belnoNexBean.showItemList[1], mSecondAppLayout, 1)
    }

    /**
     * A dynamic icon is used only when dynamicIconType is 0, this slot's index equals
     * dynamicIconIndex, and dynamicIcon is not blank. Otherwise the static icon is loaded, and a
     * null icon throws here. For example, with dynamicIconType 0 and dynamicIconIndex 1, slot 1
     * loads its dynamicIcon and slot 0 loads its icon.
     */
    private fun refreshImage(item: BelnoNexItemBean, ll: View, index: Int) {
        val ivIcon = ll.findViewById<ScanImageView>(R.id.app_icon)
        val isDynamicIcon = mBelnoNexBean?.dynamicIconType == 0 && index == mBelnoNexBean?.dynamicIconIndex && !item.dynamicIcon.isNullOrBlank()
        loadImage(if (isDynamicIcon) item.dynamicIcon!! else item.icon!!, mOptions, ivIcon, isDynamicIcon)
        // The slot at dynamicIconIndex is handed to the container for animation even when it fell
        // back to the static icon, such as when dynamicIconType is not 0.
        if (index == mBelnoNexBean?.dynamicIconIndex) {
            belnoNexContainer?.setPlayAnimImageView(ivIcon)
        }
    }

    /**
     * Fills one slot's name, label, introduction and button, then attaches click handlers. Any
     * listeners from an earlier refresh are replaced because setOnClickListener keeps only one
     * listener per view.
     */
    private fun refreshItem(belnoNexItem: BelnoNexItemBean, ll: View, index: Int) {
        val ivIcon = ll.findViewById<ScanImageView>(R.id.app_icon)
        val appName = ll.findViewById<TextView>(R.id.app_title)
        appName.text = belnoNexItem.cnName
        // 根据是否有背景设置title颜色
        refreshNameThemeWithNormalBg(appName)
        // The ratio is the current densityDpi over the stable device density. For example, 560 /
        // 480 gives about 1.167.
        val densityScale = context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEVICE_STABLE
        AppLog.debugLegacy(TAG, "refreshItem, densityScale:$densityScale")
        // The width is narrowed only when the display is scaled above the stable density, and the
        // dimension is divided by the ratio twice. For example, 300 px / 1.167 / 1.167 gives about
        // 220 px. At a ratio of 1 or less, the layout's own maxWidth is left untouched.
        if (densityScale > 1f) {
            val maxWidth = (context.resources.getDimensionPixelSize(R.dimen.cpd_template_first_name_max_width) / densityScale / densityScale).toInt()
            appName.maxWidth = maxWidth
        }
        val labelImageParent = ll.findViewById<FrameLayout>(R.id.label_with_icon_layout)
        val labelTextParent = ll.findViewById<FrameLayout>(R.id.label_no_icon_layout)
        // getBgType also returns 0 when neither background flag is set, so that case counts as a
        // blue background here.
        val hasBlueBackground = getBgType() == 0
        refreshLabel(labelImageParent, labelTextParent, belnoNexItem, hasBlueBackground)

        val appRemark = ll.findViewById<TextView>(R.id.app_remark)
        // 根据是否有背景设置介绍文本颜色
        refreshRemarkThemeWithNoBg(appRemark)
        val classifyLayout = ll.findViewById<LinearLayout>(R.id.classify_layout)
        refreshIntro(appRemark, classifyLayout, belnoNexItem)
        // Only RTL layouts get END gravity. This method never resets the gravity for LTR.
        if (BaseUtils.isRtlLayout(context)) {
            appRemark.gravity = Gravity.END
        }

        val mInstallText = ll.findViewById<ClickableTextViewAlpha>(R.id.install_text)
        // The install text is announced to accessibility services as a Button.
        AccessibilityUtils.setAccessibilityClassName(mInstallText, Button::class.java.name, null)
        // 根据是否有背景设置按钮样式
        refreshInstallBtnThemeNoBg(mInstallText)
        // For an installed app, every tappable area opens the app. The codes are "5" for the
        // button, "1" for the icon, "2" for either label container, "3" for the classify tags and
        // "6" for the whole slot. The button passes its visible text, and the other areas pass the
        // open-area string.
        if (belnoNexItem.isInstalled) {
            mInstallText.text = resources.getString(R.string.open_link)
            mInstallText.contentDescription = resources.getString(R.string.open_link)
            mInstallText.setOnClickListener {
                belnoNexContainer?.clickOpenApp(belnoNexItem, index, mInstallText.text.toString(), "5")
            }

            ivIcon.setOnClickListener {
                val content = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_open)
                belnoNexContainer?.clickOpenApp(belnoNexItem, index, content, "1")
            }

            labelTextParent.setOnClickListener {
                val content = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_open)
                belnoNexContainer?.clickOpenApp(belnoNexItem, index, content, "2")
            }

            labelImageParent.setOnClickListener {
                val content = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_open)
                belnoNexContainer?.clickOpenApp(belnoNexItem, index, content, "2")
            }

            classifyLayout.setOnClickListener {
                val content = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_open)
                belnoNexContainer?.clickOpenApp(belnoNexItem, index, content, "3")
            }

            ll.setOnClickListener {
                val content = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_open)
                belnoNexContainer?.clickOpenApp(belnoNexItem, index, content, "6")
            }
        } else {
            // For an app that is not installed, the button calls clickInstall with true and code
            // "4". Every other area passes false, the install-area string and the same codes as
            // the open branch.
            mInstallText.text = resources.getString(R.string.card_install_confirm)
            mInstallText.contentDescription = resources.getString(R.string.card_install_confirm)
            mInstallText.setOnClickListener {
                belnoNexContainer?.clickInstall(belnoNexItem, index, true, mInstallText.text.toString(), "4")
            }
            ivIcon.setOnClickListener {
                val content = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_install)
                belnoNexContainer?.clickInstall(belnoNexItem, index, false, content, "1")
            }
            labelTextParent.setOnClickListener {
                val content = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_install)
                belnoNexContainer?.clickInstall(belnoNexItem, index, false, content, "2")
            }
            labelImageParent.setOnClickListener {
                val content = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_install)
                belnoNexContainer?.clickInstall(belnoNexItem, index, false, content, "2")
            }

            classifyLayout.setOnClickListener {
                val content = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_install)
                belnoNexContainer?.clickInstall(belnoNexItem, index, false, content, "3")
            }
            ll.setOnClickListener {
                val content = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_install)
                belnoNexContainer?.clickInstall(belnoNexItem, index, false, content, "6")
            }
        }
    }

    /**
     * Shows either the remark text or three classify tags. In night mode, text and stroke colours
     * come from the A6FFFFFF resource, and otherwise from A6000000.
     */
    private fun refreshIntro(appRemark: TextView, classifyLayout: LinearLayout, belnoNexItem: BelnoNexItemBean) {
        val classifyText1 = classifyLayout.findViewById<TextView>(R.id.classify_text1)
        val classifyText2 = classifyLayout.findViewById<TextView>(R.id.classify_text2)
        val classifyText3 = classifyLayout.findViewById<TextView>(R.id.classify_text3)
        val textColor: Int
        val strokeColor: Int
        if (NightModeManager.getInstance().isNightMode()) {
            textColor = resources.getColor(R.color.color_A6FFFFFF, null)
            strokeColor = resources.getColor(R.color.color_A6FFFFFF, null)
        } else {
            textColor = resources.getColor(R.color.color_A6000000, null)
            strokeColor = resources.getColor(R.color.color_A6000000, null)
        }
        // Tags are shown only when showClassify is set and there are at least three entries.
        // Entries after the third are ignored, and with fewer than three the remark is shown even
        // if showClassify is true.
        if (belnoNexItem.showClassify && belnoNexItem.classifyList.size > 2) {
            appRemark.visibility = View.GONE
            classifyLayout.visibility = View.VISIBLE
            classifyText1.text = belnoNexItem.classifyList[0]
            classifyText2.text = belnoNexItem.classifyList[1]
            classifyText3.text = belnoNexItem.classifyList[2]
            // Each tag gets its own drawable instance, built from the same corner radius, stroke
            // colour and stroke width.
            val classifyBg1: GradientDrawable = ButtonBackgroundUtils.createStrokeDrawable(
                resources.getDimensionPixelOffset(R.dimen.hot_app_item_classify_bg_corner).toFloat(),
                strokeColor, resources.getDimensionPixelOffset(R.dimen.hot_app_item_classify_bg_stroke))
            val classifyBg2: GradientDrawable = ButtonBackgroundUtils.createStrokeDrawable(
                resources.getDimensionPixelOffset(R.dimen.hot_app_item_classify_bg_corner).toFloat(),
                strokeColor, resources.getDimensionPixelOffset(R.dimen.hot_app_item_classify_bg_stroke))
            val classifyBg3: GradientDrawable = ButtonBackgroundUtils.createStrokeDrawable(
                resources.getDimensionPixelOffset(R.dimen.hot_app_item_classify_bg_corner).toFloat(),
                strokeColor, resources.getDimensionPixelOffset(R.dimen.hot_app_item_classify_bg_stroke))
            classifyText1.setTextColor(textColor)
            classifyText2.setTextColor(textColor)
            classifyText3.setTextColor(textColor)
            classifyText1.background = classifyBg1
            classifyText2.background = classifyBg2
            classifyText3.background = classifyBg3
            // The check is posted so that it runs after classifyText3 has been laid out. If its
            // layout is still null, the tag is made visible.
            classifyText3.post {
                val textLayout = classifyText3.layout
                // 第三个分类文字被全部省略时隐藏该标签
                if (textLayout != null && belnoNexItem.classifyList[2].length == textLayout.getEllipsisCount(0)) {
                    classifyText3.visibility = View.GONE
                } else {
                    classifyText3.visibility = View.VISIBLE
                }
            }
        } else {
            appRemark.visibility = View.VISIBLE
            classifyLayout.visibility = View.GONE
            appRemark.text = belnoNexItem.appRemark
        }
    }

    /**
     * No image state is restored by this template.
     */
    override fun restoreImage() {
    }

    /**
     * No image is recycled by this template.
     */
    override fun recycleImage() {
    }

    /**
     * Returns the map unchanged when fewer than two items are present. Otherwise each value joins
     * slot 0 and slot 1 with "|", and position is always "0|1".
     */
    override fun getExposedMap(map: HashMap<String, String>): HashMap<String, String> {
        if (!checkValid()) {
            AppLog.debugLegacy(TAG, "getExposedMap, not valid, return.")
            return map
        }
        // checkValid has just confirmed a non-null bean with at least two items.
        val showItems = mBelnoNexBean!!.showItemList
        val appNames = StringBuilder().apply {
            append(showItems[0].cnName).append("|").append(showItems[1].cnName)
        }.toString()
        val pkgNames = StringBuilder().apply {
            append(showItems[0].packageName).append("|").append(showItems[1].packageName)
        }.toString()
        val versions = StringBuilder().apply {
            append(showItems[0].versionCode).append("|").append(showItems[1].versionCode)
        }.toString()
        val position = StringBuilder().apply {
            append("0").append("|").append("1")
        }.toString()
        val appids = StringBuilder().apply {
            append(showItems[0].appId).append("|").append(showItems[1].appId)
        }.toString()
        val cps = StringBuilder().apply {
            append(showItems[0].cp).append("|").append(showItems[1].cp)
        }.toString()
        // The result looks like [{"cpdps1":…},{"cpdps2":…}]. If a JSONException occurs, the array
        // keeps whatever was added before the failure, and the map is still filled.
        val jsonArray = JSONArray()
        try {
            val cpdpsJsonObject1 = JSONObject()
            cpdpsJsonObject1.put("cpdps1", showItems[0].cpdps)
            jsonArray.put(cpdpsJsonObject1)
            val cpdpsJsonObject2 = JSONObject()
            cpdpsJsonObject2.put("cpdps2", showItems[1].cpdps)
            jsonArray.put(cpdpsJsonObject2)
        } catch (e: JSONException) {
            AppLog.e(TAG, "JSONException", e)
        }
        // Only items whose cp is 41 contribute their adxStParam, and a blank is used for the other
        // slot. The two slot values are joined as "first|second".
        val adxSTParams = (if (showItems[0].cp == 41) showItems[0].adxStParam else " ") + "|" + (if (showItems[1].cp == 41) showItems[1].adxStParam else " ")
        val labels = StringBuilder().apply {
            append(showItems[0].labelType).append("|").append(showItems[1].labelType)
        }.toString()
        val classify = StringBuilder().apply {
            // The introduction value reports each slot's showClassify flag, for example "1|0". It
            // does not report whether tags were actually shown, which also needs three classify
            // entries.
            append(if (showItems[0].showClassify) "1" else "0").append("|").append(if (showItems[1].showClassify) "1" else "0")
        }.toString()

        map["app_name"] = appNames
        map["app_pkg"] = pkgNames
        map["app_version_code"] = versions
        map["position"] = position
        map["appid"] = appids
        map["cp"] = cps
        map["cpdps"] = jsonArray.toString()
        map["adx_st_param"] = adxSTParams!!
        map["label"] = labels
        map["introduction"] = classify
        return map
    }

    /**
     * Writes the same first seven keys as getExposedMap, from the same two items. It leaves out
     * adx_st_param, label and introduction.
     */
    override fun getReportDurationMap(map: HashMap<String, String>): HashMap<String, String> {
        if (!checkValid()) {
            AppLog.debugLegacy(TAG, "getReportDurationMap, not valid, return.")
            return map
        }
        val showItems = mBelnoNexBean!!.showItemList
        val appNames = StringBuilder().apply {
            append(showItems[0].cnName).append("|").append(showItems[1].cnName)
        }.toString()
        val pkgNames = StringBuilder().apply {
            append(showItems[0].packageName).append("|").append(showItems[1].packageName)
        }.toString()
        val versions = StringBuilder().apply {
            append(showItems[0].versionCode).append("|").append(showItems[1].versionCode)
        }.toString()
        val position = StringBuilder().apply {
            append("0").append("|").append("1")
        }.toString()
        val appids = StringBuilder().apply {
            append(showItems[0].appId).append("|").append(showItems[1].appId)
        }.toString()
        val cps = StringBuilder().apply {
            append(showItems[0].cp).append("|").append(showItems[1].cp)
        }.toString()
        val jsonArray = JSONArray()
        try {
            val cpdpsJsonObject1 = JSONObject()
            cpdpsJsonObject1.put("cpdps1", showItems[0].cpdps)
            jsonArray.put(cpdpsJsonObject1)
            val cpdpsJsonObject2 = JSONObject()
            cpdpsJsonObject2.put("cpdps2", showItems[1].cpdps)
            jsonArray.put(cpdpsJsonObject2)
        } catch (e: JSONException) {
            AppLog.e(TAG, "JSONException", e)
        }

        map["app_name"] = appNames
        map["app_pkg"] = pkgNames
        map["app_version_code"] = versions
        map["position"] = position
        map["appid"] = appids
        map["cp"] = cps
        map["cpdps"] = jsonArray.toString()
        return map
    }

    /**
     * Valid means a bean is present with at least two show items. Both slot fill-in and both
     * report maps rely on this.
     */
    override fun checkValid(): Boolean {
        return mBelnoNexBean != null && mBelnoNexBean!!.showItemList.size > 1
    }

    /**
     * The blue flag takes precedence when both are set. Only a white flag without blue yields 1,
     * and neither flag yields 0, the same as blue.
     */
    override fun getBgType(): Int {
        return if (mBelnoNexBean?.isBlueBackground == true) 0 else if (mBelnoNexBean?.isWhiteBackground == true) 1 else 0
    }

    // 根据深色字体开关重新加载两个应用的图标
    override fun onDarkIconSwitchChange() {
        // Repeats the checkValid condition inline and reloads only the two icons. Names, labels
        // and click handlers stay as refreshView left them.
        if (mBelnoNexBean != null && mBelnoNexBean!!.showItemList.size > 1) {
            val item1 = mBelnoNexBean!!.showItemList[0]
            refreshImage(item1, mFirstAppLayout, 0)
            val item2 = mBelnoNexBean!!.showItemList[1]
            refreshImage(item2, mSecondAppLayout, 1)
        }
    }

    companion object {
        const val TAG = "BelnoNexTemplateFirst"
    }
}
