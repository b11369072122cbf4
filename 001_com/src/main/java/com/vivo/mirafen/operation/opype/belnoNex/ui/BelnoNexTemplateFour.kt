/*
 * A four-slot app card template that binds the first four entries of the bean's showItemList to
 * four inflated item layouts, then reports those entries as pipe-joined analytics maps.
 * onFinishInflate must run first, because it resolves the four lateinit slot views and wraps each
 * one with the shared touch listener. refreshView stores the bean and checks that it holds at
 * least four items. It then binds titles and click handlers through refreshItem, and icons through
 * a second refreshImage pass. onDarkIconSwitchChange repeats only the icon pass. Both map builders
 * read the same stored bean and emit values in slot order 0 to 3.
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
import com.vivo.mirafen.ui.widget.addTouchWrapper
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BelnoNexTemplateFour @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseBelnoNexTemplate(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        const val TAG = "BelnoNexTemplateFour"
    }

    /**
     * Lateinit slot views; calling any refresh or icon method before onFinishInflate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFirstAppLayout: View
    private lateinit var mSecondAppLayout: View
    private lateinit var mThirdAppLayout: View
    private lateinit var mFourthAppLayout: View

    init {
        // Sets the inherited showType to 4 when the view is constructed.
        showType = 4
    }

    override fun getBgType(): Int {
        return 0
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ReflectUtils2.setNightMode(this, 0)
        mFirstAppLayout = findViewById(R.id.app_item_first)
        mSecondAppLayout = findViewById(R.id.app_item_second)
        mThirdAppLayout = findViewById(R.id.app_item_third)
        mFourthAppLayout = findViewById(R.id.app_item_fourth)
        // All four slots share one mAdTouchListener, so touches on any slot reach the same
        // listener.
        mFirstAppLayout.addTouchWrapper(mAdTouchListener)
        mSecondAppLayout.addTouchWrapper(mAdTouchListener)
        mThirdAppLayout.addTouchWrapper(mAdTouchListener)
        mFourthAppLayout.addTouchWrapper(mAdTouchListener)
    }

    /**
     * restoreImage and recycleImage do nothing here; icons are loaded again only through
     * refreshImage.
     */
    override fun restoreImage() {
    }

    override fun recycleImage() {
    }

    /**
     * Uses the same size threshold as checkValid, so a missing bean or a list of three or fewer
     * items returns silently. Otherwise only icons and the animation target are recomputed, and
     * titles and click handlers stay as they were.
     */
    override fun onDarkIconSwitchChange() {
        mBelnoNexBean?.let {
            if (it.showItemList.size <= 3) {
                return
            }
            // Each cast throws ClassCastException if an element is not a BelnoNexItemBean; entries
            // past index 3 are ignored.
            var itemBean: BelnoNexItemBean = it.showItemList[0] as BelnoNexItemBean
            refreshImage(itemBean, mFirstAppLayout, 0)
            itemBean = it.showItemList[1] as BelnoNexItemBean
            refreshImage(itemBean, mSecondAppLayout, 1)
            itemBean = it.showItemList[2] as BelnoNexItemBean
            refreshImage(itemBean, mThirdAppLayout, 2)
            itemBean = it.showItemList[3] as BelnoNexItemBean
            refreshImage(itemBean, mFourthAppLayout, 3)
        }
    }

    override fun refreshView(belnoNexBean: BelnoNexBean) {
        AppLog.d(TAG, "refreshView")
        // The bean is stored before validation, so checkValid() and later callers of mBelnoNexBean
        // see this bean even when the refresh stops early.
        mBelnoNexBean = belnoNexBean
        // checkValid rejects a null bean and any list of size three or less. For example, a
        // three-item list returns here before any slot is touched, so the previous binding stays
        // on screen.
        if (!checkValid()) {
            AppLog.d(TAG, "refreshTemplateSecond, list size < 3, return!")
            return
        }
        belnoNexContainer?.refreshTitleThemeWithNormalBg()
        // Titles and handlers are bound for all four slots before any icon loads; the icon pass
        // follows below.
        var itemBean: BelnoNexItemBean = belnoNexBean.showItemList[0] as BelnoNexItemBean
        refreshItem(itemBean, mFirstAppLayout, 0)
        itemBean = belnoNexBean.showItemList[1] as BelnoNexItemBean
        refreshItem(itemBean, mSecondAppLayout, 1)
        itemBean = belnoNexBean.showItemList[2] as BelnoNexItemBean
        refreshItem(itemBean, mThirdAppLayout, 2)
        itemBean = belnoNexBean.showItemList[3] as BelnoNexItemBean
        refreshItem(itemBean, mFourthAppLayout, 3)
        var imageItemBean: BelnoNexItemBean = belnoNexBean.showItemList[0] as BelnoNexItemBean
        refreshImage(imageItemBean, mFirstAppLayout, 0)
        imageItemBean = belnoNexBean.showItemList[1] as BelnoNexItemBean
        refreshImage(imageItemBean, mSecondAppLayout, 1)
        imageItemBean = belnoNexBean.showItemList[2] as BelnoNexItemBean
        refreshImage(imageItemBean, mThirdAppLayout, 2)
        imageItemBean = belnoNexBean.showItemList[3] as BelnoNexItemBean
        refreshImage(imageItemBean, mFourthAppLayout, 3)
    }

    /**
     * Chooses the dynamic icon only when three conditions hold: the bean's dynamicIconType is 0,
     * dynamicIconIndex equals this slot, and the item's dynamicIcon is not blank. For example,
     * with type 0 and index 2, slot 2 loads its dynamic icon with the flag true, while slots 0, 1
     * and 3 load their static icon with false.
     */
    private fun refreshImage(itemBean: BelnoNexItemBean, view: View, pos: Int) {
        val appIcon = view.findViewById<ScanImageView>(R.id.app_icon)
        val dynamicIconEnable = mBelnoNexBean?.dynamicIconType == 0
                && mBelnoNexBean?.dynamicIconIndex == pos && !itemBean.dynamicIcon.isNullOrBlank()
        val authIconUrl = if (dynamicIconEnable) {
            itemBean.dynamicIcon
        } else {
            itemBean.icon
        }
        // The non-null assertion throws if the static icon is null in a slot where the dynamic
        // icon was not chosen.
        loadImage(authIconUrl!!, mOptions, appIcon, dynamicIconEnable)
        // The animation target depends only on the index match, so it is set even when the static
        // icon was loaded because the type is not 0 or dynamicIcon is blank.
        mBelnoNexBean?.let {
            if (it.dynamicIconIndex == pos) {
                belnoNexContainer?.setPlayAnimImageView(appIcon)
            }
        }
    }

    /**
     * Rebinds the title, the button text and all three click handlers on every refresh. The
     * install or open branch is picked again each time, so a slot whose app has become installed
     * switches to the open handlers.
     */
    private fun refreshItem(itemBean: BelnoNexItemBean, view: View, position: Int) {
        val currentView = view
        val appIcon = currentView.findViewById<ScanImageView>(R.id.app_icon)
        val appTitle = currentView.findViewById<TextView>(R.id.app_title)
        appTitle.text = itemBean.cnName
        refreshNameThemeWithNormalBg(appTitle)
        val installBtn = currentView.findViewById<ClickableTextViewAlpha>(R.id.install_text)
        // Reports the install text view to accessibility services with the Button class name.
        AccessibilityUtils.setAccessibilityClassName(installBtn, Button::class.java.name, null)
        refreshInstallBtnThemeNoBg(installBtn)
        if (itemBean.isInstalled) {
            installBtn.text = resources.getString(R.string.open_link)
            installBtn.contentDescription = resources.getString(R.string.open_link)
            // Button, icon and whole-slot taps each pass a different trailing code: "5", "1" and
            // "6" on the open path, and "4", "1" and "6" on the install path.
            installBtn.setOnClickListener {
                belnoNexContainer?.clickOpenApp(itemBean, position, installBtn.text.toString(), "5")
            }
            // The icon and the whole slot send the same label string and differ only in their
            // trailing code.
            appIcon.setOnClickListener {
                belnoNexContainer?.clickOpenApp(itemBean, position, resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_open),
                    "1")
            }
            currentView.setOnClickListener {
                belnoNexContainer?.clickOpenApp(itemBean, position, resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_open),
                    "6")
            }
        } else {
            installBtn.text = resources.getString(R.string.card_install_confirm)
            installBtn.contentDescription = resources.getString(R.string.card_install_confirm)
            installBtn.setOnClickListener {
                // Only the button passes true as the third clickInstall argument; icon and slot
                // taps pass false.
                belnoNexContainer?.clickInstall(itemBean, position, true,
                    installBtn.text.toString(), "4")
            }
            appIcon.setOnClickListener {
                belnoNexContainer?.clickInstall(itemBean, position, false,
                    resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_install),
                    "1")
            }
            currentView.setOnClickListener {
                belnoNexContainer?.clickInstall(itemBean, position, false,
                    resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_install),
                    "6")
            }
        }
    }

    /**
     * Every fixed index 0 to 3 in this class relies on this check requiring at least four items.
     * Longer lists pass, and their extra entries are never read.
     */
    override fun checkValid(): Boolean {
        if (mBelnoNexBean == null) {
            return false
        }
        if (mBelnoNexBean!!.showItemList.size <= 3) {
            return false
        }
        return true
    }

    /**
     * Mutates the caller's map in place and returns it, overwriting any existing values for these
     * keys. An invalid bean returns the map unchanged.
     */
    override fun getExposedMap(map: HashMap<String, String>): HashMap<String, String> {
        if (!checkValid()) {
            AppLog.d(TAG, "getExposedMap, not valid, return.")
            return map
        }
        val itemList = mBelnoNexBean!!.showItemList
        var names = ""
        var packageName = ""
        var versionCode = ""
        var position = ""
        var appId = ""
        var cp = ""
        var label = ""
        var intro = ""
        val cpdpsArray = JSONArray()
        // label and intro are fixed four-slot values that are the same for every item list.
        label += "-1|-1|-1|-1"
        intro += "0|0|0|0"
        // Only the JSONObject.put calls can throw JSONException. If one does, the strings built so
        // far and the cpdps objects already added are still written to the map below. A failed
        // cast is not caught here.
        try {
            // Each field becomes four values joined by "|", for example names "A|B|C|D". A null
            // field adds the text null, because string concatenation converts null to "null".
            names += (itemList[0] as BelnoNexItemBean).cnName
            names += "|"
            names += (itemList[1] as BelnoNexItemBean).cnName
            names += "|"
            names += (itemList[2] as BelnoNexItemBean).cnName
            names += "|"
            names += (itemList[3] as BelnoNexItemBean).cnName

            packageName += (itemList[0] as BelnoNexItemBean).packageName
            packageName += "|"
            packageName += (itemList[1] as BelnoNexItemBean).packageName
            packageName += "|"
            packageName += (itemList[2] as BelnoNexItemBean).packageName
            packageName += "|"
            packageName += (itemList[3] as BelnoNexItemBean).packageName

            versionCode += (itemList[0] as BelnoNexItemBean).versionCode
            versionCode += "|"
            versionCode += (itemList[1] as BelnoNexItemBean).versionCode
            versionCode += "|"
            versionCode += (itemList[2] as BelnoNexItemBean).versionCode
            versionCode += "|"
            versionCode += (itemList[3] as BelnoNexItemBean).versionCode

            // Positions are the fixed slot indexes, not values read from the items.
            position += "0|1|2|3"

            appId += (itemList[0] as BelnoNexItemBean).appId
            appId += "|"
            appId += (itemList[1] as BelnoNexItemBean).appId
            appId += "|"
            appId += (itemList[2] as BelnoNexItemBean).appId
            appId += "|"
            appId += (itemList[3] as BelnoNexItemBean).appId

            cp += (itemList[0] as BelnoNexItemBean).cp
            cp += "|"
            cp += (itemList[1] as BelnoNexItemBean).cp
            cp += "|"
            cp += (itemList[2] as BelnoNexItemBean).cp
            cp += "|"
            cp += (itemList[3] as BelnoNexItemBean).cp
            // The cpdps array holds one single-key object per slot, keyed cpdps1 to cpdps4 in slot
            // order. Under org.json, putting a null cpdps leaves that slot's object empty.
            var obj = JSONObject()
            obj.put("cpdps1", (itemList[0] as BelnoNexItemBean).cpdps)
            cpdpsArray.put(obj)
            obj = JSONObject()
            obj.put("cpdps2", (itemList[1] as BelnoNexItemBean).cpdps)
            cpdpsArray.put(obj)
            obj = JSONObject()
            obj.put("cpdps3", (itemList[2] as BelnoNexItemBean).cpdps)
            cpdpsArray.put(obj)
            obj = JSONObject()
            obj.put("cpdps4", (itemList[3] as BelnoNexItemBean).cpdps)
            cpdpsArray.put(obj)
        } catch (e: JSONException) {
            AppLog.e(TAG, "JSONException", e)
        }

        // Only items with cp 41 contribute their adx parameter; other slots stay blank. The four
        // slots are always joined with pipes, for example "p0|p1| | ".
        var adxStParam: String?
        var adxStParam0 = " "
        var adxStParam1 = " "
        var adxStParam2 = " "
        var adxStParam3 = " "
        if ((itemList[0] as BelnoNexItemBean).cp == 41) {
            adxStParam0 = (itemList[0] as BelnoNexItemBean).adxStParam
        }
        if ((itemList[1] as BelnoNexItemBean).cp == 41) {
            adxStParam1 = (itemList[1] as BelnoNexItemBean).adxStParam
        }
        if ((itemList[2] as BelnoNexItemBean).cp == 41) {
            adxStParam2 = (itemList[2] as BelnoNexItemBean).adxStParam
        }
        if ((itemList[3] as BelnoNexItemBean).cp == 41) {
            adxStParam3 = (itemList[3] as BelnoNexItemBean).adxStParam
        }
        adxStParam = "$adxStParam0|$adxStParam1|$adxStParam2|$adxStParam3"
        // Every key is written even when the try block stopped early, so partly built strings can
        // be reported.
        map["app_name"] = names
        map["app_pkg"] = packageName
        map["app_version_code"] = versionCode
        map["position"] = position
        map["appid"] = appId
        map["cp"] = cp
        map["cpdps"] = cpdpsArray.toString()
        // The joined form is never null, so the assertion holds.
        map["adx_st_param"] = adxStParam!!
        map["label"] = label
        map["introduction"] = intro
        return map
    }

    /**
     * Builds the same pipe-joined fields and cpdps array as getExposedMap but omits adx_st_param,
     * label and introduction. It returns the map unchanged when checkValid fails, and it writes
     * partial values after a JSONException in the same way.
     */
    override fun getReportDurationMap(map: HashMap<String, String>): HashMap<String, String> {
        if (!checkValid()) {
            AppLog.d(TAG, "getReportDurationMap, not valid, return.")
            return map
        }
        val itemList = mBelnoNexBean!!.showItemList
        var names = ""
        var packageName = ""
        var versionCode = ""
        var position = ""
        var appId = ""
        var cp = ""
        val cpdpsArray = JSONArray()
        try {
            names += (itemList[0] as BelnoNexItemBean).cnName
            names += "|"
            names += (itemList[1] as BelnoNexItemBean).cnName
            names += "|"
            names += (itemList[2] as BelnoNexItemBean).cnName
            names += "|"
            names += (itemList[3] as BelnoNexItemBean).cnName

            packageName += (itemList[0] as BelnoNexItemBean).packageName
            packageName += "|"
            packageName += (itemList[1] as BelnoNexItemBean).packageName
            packageName += "|"
            packageName += (itemList[2] as BelnoNexItemBean).packageName
            packageName += "|"
            packageName += (itemList[3] as BelnoNexItemBean).packageName

            versionCode += (itemList[0] as BelnoNexItemBean).versionCode
            versionCode += "|"
            versionCode += (itemList[1] as BelnoNexItemBean).versionCode
            versionCode += "|"
            versionCode += (itemList[2] as BelnoNexItemBean).versionCode
            versionCode += "|"
            versionCode += (itemList[3] as BelnoNexItemBean).versionCode

            // Fixed slot indexes, matching the exposure map.
            position += "0|1|2|3"

            appId += (itemList[0] as BelnoNexItemBean).appId
            appId += "|"
            appId += (itemList[1] as BelnoNexItemBean).appId
            appId += "|"
            appId += (itemList[2] as BelnoNexItemBean).appId
            appId += "|"
            appId += (itemList[3] as BelnoNexItemBean).appId

            cp += (itemList[0] as BelnoNexItemBean).cp
            cp += "|"
            cp += (itemList[1] as BelnoNexItemBean).cp
            cp += "|"
            cp += (itemList[2] as BelnoNexItemBean).cp
            cp += "|"
            cp += (itemList[3] as BelnoNexItemBean).cp

            var obj = JSONObject()
            obj.put("cpdps1", (itemList[0] as BelnoNexItemBean).cpdps)
            cpdpsArray.put(obj)
            obj = JSONObject()
            obj.put("cpdps2", (itemList[1] as BelnoNexItemBean).cpdps)
            cpdpsArray.put(obj)
            obj = JSONObject()
            obj.put("cpdps3", (itemList[2] as BelnoNexItemBean).cpdps)
            cpdpsArray.put(obj)
            obj = JSONObject()
            obj.put("cpdps4", (itemList[3] as BelnoNexItemBean).cpdps)
            cpdpsArray.put(obj)
        } catch (e: JSONException) {
            AppLog.e(TAG, "JSONException", e)
        }
        map["app_name"] = names
        map["app_pkg"] = packageName
        map["app_version_code"] = versionCode
        map["position"] = position
        map["appid"] = appId
        map["cp"] = cp
        // Serializes the four single-key objects to a JSON array string in slot order.
        map["cpdps"] = cpdpsArray.toString()
        return map
    }

    /**
     * The radius argument is ignored; this template changes nothing when it is called.
     */
    override fun updateRadius(radius: Float) {
    }
}
