/*
 * Builds blur material settings for a card and applies them, with values chosen by the folder blur
 * style from LauncherFolderBlurStyleManager. getBlurRawParams fills a 13-slot array per style.
 * buildBlurParams puts four common slots in front of it (material type, content type, force-update
 * flag, group ID), which gives 17 entries. applyCardBlur casts those entries back to typed
 * arguments for the View material setters. buildBlurParamStrings is a parallel path built from
 * literal values, and applyCardBlurStyle parses its strings back. setupMaterialBundle writes the
 * same kind of settings into a Bundle through RemoteViewsUtils, using a float copy of the raw
 * array.
 */
package com.vivo.mirafen.basemodules.util

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.vivo.card.engine.sdk.widget.property.RemoteViewsUtils
import com.vivo.mirafen.common.R
import com.vivo.mirafen.ktx.setMaterialCustomizedWithThreeMasks
import com.vivo.mirafen.ktx.setMaterialForceUpdateBg
import com.vivo.mirafen.ktx.setMaterialGroupID
import com.vivo.mirafen.ktx.setMaterial
import com.vivo.mirafen.ktx.setMaterialUpdateSuppressed
import com.vivo.mirafen.ui.LauncherFolderBlurStyleManager
import com.vivo.mirafen.utils.common.SystemPropertyUtil2

/**
 * Content type used by getBlurParams and setupMaterialBundle when the caller supplies none.
 */
fun getDefaultContentType(): Int {
    return 2
}

/**
 * Supplies raw slot 0 for styles 1 to 4: 0.5f when SystemPropertyUtil2.isSupportUpslideBack() is
 * true, otherwise 1.0f.
 */
private fun getBlurScale(): Float {
    return if (SystemPropertyUtil2.isSupportUpslideBack()) {
        0.5f
    } else {
        1.0f
    }
}

/**
 * 获取接口所有的模糊参数数组
 */
fun getBlurParams(context: Context, style: Int): Array<out Any> {
    // Uses the default content type, force-update false and group ID 2, so the result has 17
    // entries: 4 common plus 13 from getBlurRawParams.
    return buildBlurParams(context, style, getDefaultContentType(), false, 2)
}

fun buildBlurParams(
    context: Context,
    style: Int,
    contentType: Int,
    isForceUpdateBg: Boolean,
    groupId: Int
): Array<out Any> {
    // Consumers read entries by index, so slots 0 to 3 must stay in this order: material type,
    // content type, force-update flag, group ID.
    val commonParams: Array<Any> = arrayOf(
        0,          // materialType
        contentType,
        isForceUpdateBg,
        groupId
    )
    val specialParams = getBlurRawParams(context, style)
    // Spreads both arrays into one, so raw slot k lands at index k + 4; for example, the scale
    // from getBlurScale ends up at index 4.
    return arrayOf(*commonParams, *specialParams)
}

fun getBlurParamStrings(context: Context, style: Int): Array<out String> {
    // Each element goes through toString, so color Ints become signed decimal text and Floats take
    // Kotlin's text form, such as "0.5".
    return getBlurParams(context, style).map { it.toString() }.toTypedArray()
}

fun buildBlurParamStrings(
    context: Context,
    style: Int,
    contentType: Int,
    isForceUpdateBg: Boolean,
    groupId: Int
): Array<out String> {
    // Every value here is a literal rather than a resource color, and only style 2 uses
    // isForceUpdateBg; styles 3, 4 and the fallback always write "false".
    return when (style) {
        // Each branch yields 17 strings. The last one is the style read again from
        // LauncherFolderBlurStyleManager, not the style argument. A six-digit hex color gets full
        // alpha, so "#FFFFFF" parses to 0xFFFFFFFF and is written as "-1".
        2 -> arrayOf(
            0.toString(),
            contentType.toString(),
            isForceUpdateBg.toString(),
            groupId.toString(),
            0.5f.toString(),
            20f.toString(),
            Color.parseColor("#FFFFFF").toString(),
            0.14f.toString(),
            10.toString(),
            Color.parseColor("#9E9E9E").toString(),
            0.34f.toString(),
            0.toString(),
            0.toString(),
            0f.toString(),
            0.toString(),
            1.toString(),
            LauncherFolderBlurStyleManager.getCurrentFolderBlurStyle().toString()
        )

        3 -> arrayOf(
            0.toString(),
            contentType.toString(),
            false.toString(),
            groupId.toString(),
            0.9f.toString(),
            10f.toString(),
            Color.parseColor("#808080").toString(),
            0.5f.toString(),
            11.toString(),
            Color.parseColor("#A6A6A6").toString(),
            0.26f.toString(),
            0.toString(),
            0.toString(),
            0f.toString(),
            0.toString(),
            1.toString(),
            LauncherFolderBlurStyleManager.getCurrentFolderBlurStyle().toString()
        )

        4 -> arrayOf(
            0.toString(),
            contentType.toString(),
            false.toString(),
            groupId.toString(),
            0.9f.toString(),
            25f.toString(),
            Color.parseColor("#808080").toString(),
            0.6f.toString(),
            11.toString(),
            Color.parseColor("#CCCCCC").toString(),
            0.26f.toString(),
            0.toString(),
            0.toString(),
            0f.toString(),
            0.toString(),
            1.toString(),
            LauncherFolderBlurStyleManager.getCurrentFolderBlurStyle().toString()
        )

        else -> arrayOf(
            0.toString(),
            contentType.toString(),
            false.toString(),
            groupId.toString(),
            0.5f.toString(),
            15f.toString(),
            Color.parseColor("#E6E6E6").toString(),
            0.12f.toString(),
            10.toString(),
            Color.parseColor("#D9D9D9").toString(),
            0.24f.toString(),
            0.toString(),
            0.toString(),
            0f.toString(),
            0.toString(),
            1.toString(),
            LauncherFolderBlurStyleManager.getCurrentFolderBlurStyle().toString()
        )
    }
}

/**
 * 根据模糊样式获取卡片模糊背景颜色资源
 */
fun getBlurBgColorRes(style: Int): Int = when (style) {
    // Style 1 and any style outside 1 to 4 share card_blur_bg_for_style_1, while styles 3 and 4
    // use the _gs variants.
    1 -> R.color.card_blur_bg_for_style_1
    2 -> R.color.card_blur_bg_for_style_2
    3 -> R.color.card_blur_bg_for_style_3_gs
    4 -> R.color.card_blur_bg_for_style_4_gs
    else -> R.color.card_blur_bg_for_style_1
}

/**
 * Converts the raw array for the Bundle path. Float slots are copied and Int slots, resolved color
 * ints included, are widened with toFloat; a slot of any other type would stay 0f.
 */
private fun getBlurFloatParams(
    context: Context,
    blurStyle: Int
): FloatArray {
    val rawParams = getBlurRawParams(context, blurStyle)
    val resultArray = FloatArray(rawParams.size)

    for (i in rawParams.indices) {
        val value = rawParams[i]
        if (value is Float) {
            resultArray[i] = value
        } else if (value is Int) {
            resultArray[i] = value.toFloat()
        }
    }
    return resultArray
}

/**
 * 原始模糊参数：13个材质参数值，前8个按模糊样式取值，其余固定
 */
private fun getBlurRawParams(context: Context, blurStyle: Int): Array<Any> {
    // Every slot starts as Int 0. A style outside 1 to 4 therefore gets Int zeros in slots 0 to 7,
    // plus the fixed tail written below.
    val array = Array<Any>(13) { 0 }
    when (blurStyle) {
        1 -> {
            array[0] = getBlurScale()
            array[1] = 15.0f
            // Slots 2 and 5 hold colors resolved through context.getColor at call time, so they
            // come from that context's resources.
            array[2] = context.getColor(R.color.folder_icon_blur_bg_style_1_color_1_new)
            array[3] = 0.12f
            array[4] = 10
            array[5] = context.getColor(R.color.folder_icon_blur_bg_style_1_color_2)
            array[6] = 0.24f
            array[7] = 0
        }
        2 -> {
            array[0] = getBlurScale()
            array[1] = 20f
            array[2] = context.getColor(R.color.folder_icon_blur_bg_style_2_color_1)
            array[3] = 0.10f
            array[4] = 10
            array[5] = context.getColor(R.color.folder_icon_blur_bg_style_2_color_2)
            array[6] = 0.10f
            array[7] = 0
        }
        3 -> {
            array[0] = getBlurScale()
            array[1] = 10.0f
            array[2] = context.getColor(R.color.folder_icon_blur_bg_style_1_color_1_night)
            array[3] = 0.5f
            array[4] = 11
            array[5] = context.getColor(R.color.folder_icon_blur_bg_style_1_color_2_night)
            array[6] = 0.26f
            array[7] = 0
        }
        4 -> {
            array[0] = getBlurScale()
            array[1] = 25.0f
            array[2] = context.getColor(R.color.folder_icon_blur_bg_style_2_color_1_night)
            array[3] = 0.6f
            array[4] = 11
            array[5] = context.getColor(R.color.folder_icon_blur_bg_style_2_color_2_night)
            array[6] = 0.38f
            array[7] = 0
        }
    }
    // Slots 8 to 12 are written after the when for every style, including unknown ones: slot 9 is
    // 0.0f, slot 11 is 1 and the rest are 0.
    array[8] = 0
    array[9] = 0.0f
    array[10] = 0
    array[11] = 1
    array[12] = 0
    return array
}

/**
 * Writes material type 0, the default content type, force-update false and group ID 2 into the
 * bundle, then the float form of the raw parameters for the current folder blur style, and finally
 * the style itself.
 */
fun setupMaterialBundle(bundle: Bundle, context: Context   ){

    val blurStyle: Int = LauncherFolderBlurStyleManager.getCurrentFolderBlurStyle()

    RemoteViewsUtils.setMaterial(
        bundle,
        0,
        getDefaultContentType()
    )

    RemoteViewsUtils.setMaterialForceUpdateBg(bundle, false)

    RemoteViewsUtils.setMaterialGroupID(bundle, 2)

    RemoteViewsUtils.setMaterialCustomized(
        bundle,
        getBlurFloatParams(context, blurStyle)
    )

    RemoteViewsUtils.chooseMaterialBlurIteration(bundle, blurStyle)

}

/**
 * 按当前文件夹模糊样式为卡片设置模糊材质
 */
fun applyCardBlur(cardView: View) {
    val context = cardView.context
    val blurStyle = LauncherFolderBlurStyleManager.getCurrentFolderBlurStyle()
    // params has 17 entries, and the casts below follow getBlurParams's element types by index.
    // For example, index 4 is the Float scale and index 6 is the Int color from context.getColor.
    val params = getBlurParams(context, blurStyle)

    // 1. 清理默认背景
    cardView.background = null

    // 2. 注入材质基础参数
    cardView.setMaterial(params[0] as Int, params[1] as Int)
    cardView.setMaterialForceUpdateBg(params[2] as Boolean)
    cardView.setMaterialGroupID(params[3] as Int)

    // 3. 注入自定义材质参数（params[4]~params[14]），最后两个参数固定为 1.0f 和 0
    cardView.setMaterialCustomizedWithThreeMasks(
        params[4] as Float,
        params[5] as Float,
        params[6] as Int,
        params[7] as Float,
        params[8] as Int,
        params[9] as Int,
        params[10] as Float,
        params[11] as Int,
        params[12] as Int,
        params[13] as Float,
        params[14] as Int,
        1.0f,
        0
    )
}

/**
 * 设置模糊样式
 */
fun applyCardBlurStyle(cardView: View, contentType: Int) {
    val context = cardView.context
    val blurStyle = LauncherFolderBlurStyleManager.getCurrentFolderBlurStyle()
    // Uses group ID 1, while getBlurParams and setupMaterialBundle use 2. Because the force-update
    // flag is false, the style 2 branch also writes "false".
    val params = buildBlurParamStrings(context, blurStyle, contentType,false, 1)

    // 1. 清理默认背景
    cardView.background = null

    // 2. 注入材质基础参数
    cardView.setMaterial(params[0].toInt(), params[1].toInt())
    // String.toBoolean returns true only for "true" (case ignored), which matches the
    // Boolean.toString text built above.
    cardView.setMaterialForceUpdateBg(params[2].toBoolean())
    cardView.setMaterialGroupID(params[3].toInt())

    // 3. 注入自定义材质参数（params[4]~params[14]），最后两个参数固定为 1.0f 和 0
    cardView.setMaterialCustomizedWithThreeMasks(
        params[4].toFloat(),
        params[5].toFloat(),
        params[6].toInt(),
        params[7].toFloat(),
        params[8].toInt(),
        params[9].toInt(),
        params[10].toFloat(),
        params[11].toInt(),
        params[12].toInt(),
        params[13].toFloat(),
        params[14].toInt(),
        1.0f,
        0
    )
}

/**
 * 关闭卡片模糊效果。
 */
fun disableCardBlur(cardView: View?) {
    // A null view is skipped through the safe call.
    cardView?.setMaterialUpdateSuppressed(false)
}

/**
 * 重新启用卡片模糊效果。
 */
fun enableCardBlur(cardView: View?) {
    cardView?.setMaterialUpdateSuppressed(true)
}
