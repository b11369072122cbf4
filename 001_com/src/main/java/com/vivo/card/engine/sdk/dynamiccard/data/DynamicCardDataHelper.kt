/*
 * Parses the "dataProtocol" array of a card's JSON into DataInfo entries and applies each one to a
 * view, using a map from string ids to Android view ids. Each entry's type decides the step: text,
 * app or local icons, online or local images, color drawables, or backgrounds. Two refresh methods
 * walk the same id map and reapply stored ViewProperty lists for color mode and night mode,
 * choosing button, text, image or background handling by the view's class. For local resources,
 * the min path is preferred when the StateChangedObserver reports color mode. The object keeps no
 * state between calls.
 */
package com.vivo.card.engine.sdk.dynamiccard.data

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.vivo.card.engine.core.StateChangedObserver
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.bean.DataInfo
import com.vivo.card.engine.sdk.dynamiccard.image.ImageLoadHelper
import com.vivo.card.engine.sdk.dynamiccard.resolver.PropertyHelper
import com.vivo.card.engine.sdk.dynamiccard.resolver.ViewProperty
import com.vivo.card.engine.sdk.dynamiccard.widget.OSCustomBottomButton

import org.json.JSONArray
import org.json.JSONObject

/**
 * @description: 动态卡片数据设置
 */
object DynamicCardDataHelper {

    const val TAG = "DynamicCardService.DataHelper"

    /**
     * 数据中包含 "dataProtocol" 数组时才有效
     */
    private fun checkDataValid(jsonObject: JSONObject): Boolean {
        // Only the array's presence is checked, so an empty array passes and simply yields no
        // updates.
        return jsonObject.optJSONArray("dataProtocol") != null
    }

    /**
     * Appends one DataInfo per array element to the caller's list. Any exception, such as an
     * element that is not a JSON object, is logged and stops parsing. Entries added before the
     * failure stay in the list.
     */
    private fun parseDataInfos(jsonObject: JSONObject, updateInfos: ArrayList<DataInfo>) {
        try {
            val commonInfoArray: JSONArray? =
                jsonObject.optJSONArray("dataProtocol")
            if (commonInfoArray != null) {
                if (commonInfoArray.length() > 0) {
                    for (i in 0 until commonInfoArray.length()) {
                        val dataInfo = commonInfoArray.getJSONObject(i)
                        updateInfos.add(DataInfo(dataInfo))
                    }
                }
            }

        } catch (e: Exception) {
            VivoLog.e(TAG, "parse update common info fail", e)
        }
    }

    /**
     * For each entry, the string id is turned into a real view id through idMapping, and that view
     * is looked up under targetView. Ids missing from the map, or from the view tree, are logged
     * and skipped.
     */
    private fun setTextAndImageData(
        infos: ArrayList<DataInfo>,
        targetView: ViewGroup,
        idMapping: HashMap<String, Int>
    ) {
        for (infoData in infos) {
            val updateId = infoData.id
            val realId = idMapping[updateId]
            if (realId != null) {
                val view: View? = targetView.findViewById(realId)
                if (view == null) {
                    VivoLog.e(
                        TAG, "can not find update view target: "
                                + updateId + "  realId: " + realId
                    )
                    // A missing view skips only this entry, and the loop moves on.
                    continue
                }

                val type = infoData.type
                if (type == null) {
                    VivoLog.e(TAG, "type is null")
                    // A null type returns from the whole method, so entries after this one are not
                    // applied.
                    return
                }
                // Types not listed fall into the empty branch and are ignored.
                when (type) {
                    DataInfo.TYPE.TEXT -> applyTextViewUpdate(infoData, view)
                    DataInfo.TYPE.APP_ICON -> applyAppIcon(infoData, view)
                    DataInfo.TYPE.LOCAL_ICON -> applyLocalIcon(infoData, view)
                    DataInfo.TYPE.ONLINE_IMAGE -> applyOnlineImageViewUpdate(infoData, view)
                    DataInfo.TYPE.COLOR_IMAGE -> applyColorDrawable(infoData, view)
                    DataInfo.TYPE.LOCAL_IMAGE -> applyLocalImageUpdate(infoData, view)
                    DataInfo.TYPE.ONLINE_BACKGROUND_IMAGE -> applyOnlineBackgroundImage(
                        infoData,
                        view
                    )
                    DataInfo.TYPE.LOCAL_BACKGROUND_IMAGE -> applyLocalBackgroundImage(
                        infoData,
                        view
                    )
                    else -> {
                    }
                }
            } else {
                VivoLog.e(TAG, "update view does not exist, id: $updateId")
            }
        }
    }

    private fun applyTextViewUpdate(textUpdateInfo: DataInfo, view: View) {
        // Views that are not a TextView are left unchanged and nothing is logged.
        if (view is TextView) {
            val value = textUpdateInfo.text
            view.text = value
        }
    }

    private fun applyAppIcon(imageUpdateInfo: DataInfo, view: View) {
        if (view !is ImageView) {
            return
        }

        val pkgName = imageUpdateInfo.pkgName
        if (TextUtils.isEmpty(pkgName)) {
            VivoLog.e(TAG, "app icon packageName is empty")
            return
        }
        ImageLoadHelper.loadAppIconImage(pkgName, view)
    }

    private fun applyLocalIcon(imageUpdateInfo: DataInfo, view: View) {
        if (view !is ImageView) {
            return
        }

        val pkgName = imageUpdateInfo.pkgName
        val imagePath = imageUpdateInfo.resPath
        val imageMinPath = imageUpdateInfo.minResPath
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(imagePath)) {
            VivoLog.e(
                TAG, "app icon packageName is empty, "
                        + "pkgName: " + pkgName + " resPath: " + imagePath
            )
            return
        }

        // The min path is used only when it is non-empty and color mode is on. For example, with
        // an empty minResPath and color mode on, loadLocalIconImage is called with resPath.
        if (!TextUtils.isEmpty(imageMinPath)
            && StateChangedObserver.getInstance().checkColorMode()
        ) {
            ImageLoadHelper.loadLocalMinIconImage(pkgName, imageMinPath!!, view)
        } else {
            ImageLoadHelper.loadLocalIconImage(pkgName, imagePath!!, view)
        }
    }


    private fun applyOnlineImageViewUpdate(imageUpdateInfo: DataInfo, view: View) {
        if (view !is ImageView) {
            return
        }

        val imageUrl = imageUpdateInfo.imageUrl
        if (TextUtils.isEmpty(imageUrl)) {
            VivoLog.e(TAG, "image url is empty")
            return
        }
        // This is a substring test, so any url containing "http" passes, including "https" ones.
        if (!imageUrl!!.contains("http")) {
            VivoLog.e(TAG, "update image with invalid url:$imageUrl")
            return
        }

        ImageLoadHelper.loadOnlineImage(imageUrl, view)
    }

    /**
     * Unlike the ImageView handlers, this accepts any View, because the image becomes the view's
     * background.
     */
    private fun applyOnlineBackgroundImage(imageUpdateInfo: DataInfo, view: View) {
        val imageUrl = imageUpdateInfo.imageUrl
        if (TextUtils.isEmpty(imageUrl)) {
            VivoLog.e(TAG, "applyOnlineBackgroundImage url is empty")
            return
        }

        ImageLoadHelper.loadOnlineImageAsBackground(imageUrl, view)
    }


    private fun applyLocalImageUpdate(imageUpdateInfo: DataInfo, view: View) {
        if (view !is ImageView) {
            VivoLog.e(TAG, "apply local image fail, view is not textView")
            return
        }

        val imagePath = imageUpdateInfo.resPath
        val imageMinPath = imageUpdateInfo.minResPath
        val pkgName = imageUpdateInfo.pkgName
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(imagePath)) {
            VivoLog.e(
                TAG, "local image value is empty, "
                        + "pkgName: " + pkgName + "  imagePath:" + imagePath
            )
            return
        }

        // The same min-path rule as for local icons applies: min only when it is non-empty and
        // color mode is on.
        if (!TextUtils.isEmpty(imageMinPath)
            && StateChangedObserver.getInstance().checkColorMode()
        ) {
            ImageLoadHelper.loadLocalMinImage(pkgName, imageMinPath!!, view)
        } else {
            ImageLoadHelper.loadLocalImage(pkgName, imagePath!!, view)
        }
    }


    /**
     * This accepts any View type, and the choice between min and full path follows the same
     * color-mode rule as the other local images.
     */
    private fun applyLocalBackgroundImage(imageUpdateInfo: DataInfo, view: View) {
        val pkgName = imageUpdateInfo.pkgName
        val imagePath = imageUpdateInfo.resPath
        val imageMinPath = imageUpdateInfo.minResPath
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(imagePath)) {
            VivoLog.e(
                TAG, "applyLocalBackgroundImage local image value is empty, "
                        + "pkgName: " + pkgName + "  resPath:" + imagePath
            )
            return
        }


        if (!TextUtils.isEmpty(imageMinPath)
            && StateChangedObserver.getInstance().checkColorMode()
        ) {
            ImageLoadHelper.loadLocalMinImageAsBackground(pkgName, imageMinPath!!, view)
        } else {
            ImageLoadHelper.loadLocalImageAsBackground(pkgName, imagePath!!, view)
        }
    }


    /**
     * If colorValue is null or no drawable can be built, the view keeps its current image.
     */
    private fun applyColorDrawable(imageUpdateInfo: DataInfo, view: View) {
        if (view !is ImageView) {
            return
        }

        val colorValue = imageUpdateInfo.colorValue ?: return
        val drawable: Drawable? = ImageLoadHelper.getColorDrawable(colorValue)

        if (drawable != null) {
            view.setImageDrawable(drawable)
        }
    }

    /**
     * This is the public entry point for data binding. It checks for dataProtocol, parses into a
     * new list, and then applies each entry, so nothing changes when the array is absent.
     */
    fun applyDataToDynamicCard(
        jsonObject: JSONObject, targetView: ViewGroup,
        idMapping: HashMap<String, Int>
    ) {
        if (!checkDataValid(jsonObject)) {
            VivoLog.e(TAG, "data not contains data protocol")
            return
        }

        val parsedInfos = arrayListOf<DataInfo>()
        parseDataInfos(jsonObject, parsedInfos)
        setTextAndImageData(parsedInfos, targetView, idMapping)
    }

    /**
     * 刷新模板下属性值
     */
    fun refreshPropertyForColorMode(
        cardView: ViewGroup,
        idMapping: HashMap<String, Int>,
        properties: HashMap<String, ArrayList<ViewProperty>>
    ) {
        // The loop walks idMapping, not properties, so a property list whose id has no mapping is
        // never applied.
        for (entry in idMapping) {
            val id: String = entry.key
            val viewId: Int = entry.value
            val view: View? = cardView.findViewById(viewId)
            VivoLog.d(TAG, "refreshPropertyForColorMode " + view)
            // The button branch comes first, so a button that is also a TextView or ImageView gets
            // button colors rather than text or image handling.
            when (view) {
                is OSCustomBottomButton -> {
                    properties[id]?.apply {
                        // The flag is fixed to true here, whereas the night-mode refresh passes
                        // the caller's enableColorChange in this place.
                        PropertyHelper.applyButtonColors(view, this, true)
                    }
                }
                is TextView -> {
                    properties[id]?.apply {
                        PropertyHelper.applyTextColors(view, this, true, true)
                    }
                }
                is ImageView -> {
                    properties[id]?.apply {
                        PropertyHelper.applySrcImage(view, this)
                    }
                }
                else -> {
                    // 其他View：仅在含有背景属性时刷新背景
                    if (properties[id]?.any {
                            // The any check stops at the first background, night-background or
                            // min-background property. An absent list gives null, which is not
                            // equal to true, so no background is applied.
                            it.name == ViewProperty.NAME.BACKGROUND
                                    || it.name == ViewProperty.NAME.BACKGROUNDNIGHT
                                    || it.name == ViewProperty.NAME.BACKGROUNDMIN
                        } == true) {
                        // The list is looked up again by id, and the whole list is passed, not
                        // only the background entries.
                        PropertyHelper.applyBackgrounds(view, properties[id])
                    }
                }
            }
        }
    }

    /**
     * 刷新模板下属性值
     */
    fun refreshPropertyForNightMode(
        cardView: ViewGroup,
        idMapping: HashMap<String, Int>,
        properties: HashMap<String, ArrayList<ViewProperty>>,
        enableColorChange: Boolean = true
    ) {
        // This walks the same map as the color-mode refresh. The differences are that
        // enableColorChange is passed on to button and text colors, and no debug log is written.
        for (entry in idMapping) {
            val id: String = entry.key
            val viewId: Int = entry.value
            val view: View? = cardView.findViewById(viewId)
            when (view) {
                is OSCustomBottomButton -> {
                    properties[id]?.apply {
                        PropertyHelper.applyButtonColors(view, this, enableColorChange)
                    }
                }
                is TextView -> {
                    properties[id]?.apply {
                        // The third argument stays true, and only the fourth follows the caller's
                        // enableColorChange, whose default is true.
                        PropertyHelper.applyTextColors(view, this, true, enableColorChange)
                    }
                }
                is ImageView -> {
                    properties[id]?.apply {
                        PropertyHelper.applySrcImage(view, this)
                    }
                }
                else -> {
                    // 其他View：仅在含有背景属性时刷新背景
                    if (properties[id]?.any {
                            // Only views carrying a background, night-background or min-background
                            // property have their backgrounds reapplied, which matches the
                            // color-mode rule.
                            it.name == ViewProperty.NAME.BACKGROUND
                                    || it.name == ViewProperty.NAME.BACKGROUNDNIGHT
                                    || it.name == ViewProperty.NAME.BACKGROUNDMIN
                        } == true) {
                        PropertyHelper.applyBackgrounds(view, properties[id])
                    }
                }
            }

        }
    }
}
