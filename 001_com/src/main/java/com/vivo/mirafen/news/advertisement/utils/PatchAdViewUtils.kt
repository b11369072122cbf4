/*
 * Works out pixel sizes for patch ad views by scaling the ad material's own width and height to
 * the screen or to a given view height. Every public sizing method first calls
 * getMaterialDimensions and then reads the display metrics from the window manager. It then fixes
 * one side of the view and scales the other by the material's aspect ratio, returning [width,
 * height]. If the divisor dimension is zero, it returns [0, 0]. The methods keep no state.
 */
package com.vivo.mirafen.news.advertisement.utils

import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager

import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.advertisement.AdObject
import com.vivo.mirafen.news.info.ADInfo

object PatchAdViewUtils {
    /**
     * Returns [width, height] of the ad material, falling back to [0, 0] when there is no ad
     * object, no materials or an unparsable dimensions string.
     */
    private fun getMaterialDimensions(adInfo: ADInfo?): IntArray {
        val adObject: AdObject = adInfo?.adObject ?: return intArrayOf(0, 0)
        // For video patch ads, the size is taken from the video object, not from the materials
        // string.
        if (AdDataUtils.isVideoPatchAd(adObject)) {
            return intArrayOf(
                adObject.video.width, adObject.video.height
            )
        }
        if (adObject.materials == null) {
            return intArrayOf(0, 0)
        }
        val materialString = adObject.materials
            .dimensions
        var materialDimensions = intArrayOf(0, 0)
        if (materialString != null) {
            if (materialString.contains("*")) {
                // The "*" is escaped because split takes a regex here. Trailing empty parts are
                // dropped, so "640*" leaves one part and falls through to [0, 0].
                val materialsStrings = materialString.split("\\*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Only exactly two parts are accepted, for example "640*264" gives [640, 264].
                if (materialsStrings.size == 2) {
                    materialDimensions = intArrayOf(
                        materialsStrings[0].toInt(),
                        materialsStrings[1].toInt()
                    )
                }
            }
        }
        return materialDimensions
    }



    /**
     * In landscape, the height is half the shorter screen side. In portrait, the height is
     * viewHeight. The width follows the material ratio in both cases.
     */
    fun getSmallDimension(
        context: Context,
        isLandscape: Boolean,
        adInfo: ADInfo?,
        viewHeight: Float
    ): IntArray {
        val materialDimensions = getMaterialDimensions(adInfo)
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val dm = DisplayMetrics()
        // If no window manager is returned, dm keeps its zero fields, so the landscape results
        // come out as zero.
        windowManager?.defaultDisplay?.getMetrics(dm)
        val dimension: IntArray
        if (isLandscape) {
            // The ratio is divided by the material height, so a zero height short-circuits to [0,
            // 0].
            dimension = if (materialDimensions[1] == 0) {
                intArrayOf(0, 0)
            } else {
                // Integer math runs left to right: with a 1080x2400 screen and 640*360 material,
                // 1080/2 = 540, 540*640/360 = 960, giving [960, 540].
                intArrayOf(
                    (minOf(
                            dm.widthPixels, dm.heightPixels
                        ) / 2 * materialDimensions[0]
                            / materialDimensions[1]),
                    minOf(dm.widthPixels, dm.heightPixels) / 2
                )
            }
        } else {
            if (materialDimensions[1] == 0) {
                dimension = intArrayOf(0, 0)
            } else {
                // Float math truncated at the end: viewHeight 300f with 640*360 gives 640*300/360
                // = 533.3, so [533, 300].
                dimension = intArrayOf(
                    (materialDimensions[0] * viewHeight / materialDimensions[1]).toInt(),
                    viewHeight.toInt()
                )
            }
        }
        return dimension
    }

    /**
     * 获取视频尺寸
     * @param context 上下文
     * @param isLandscape 是否横屏
     * @param adInfo 广告信息， [ADInfo]
     * @param viewHeight 视图高度
     * @return 视频尺寸
     */
    fun getVideoDimension(context: Context, isLandscape: Boolean, adInfo: ADInfo?, viewHeight: Float): IntArray {
        // Same as getSmallDimension, except that the landscape height is the full shorter screen
        // side, not half of it.
        var materialDimensions = getMaterialDimensions(adInfo)
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val dm = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(dm)
        val dimension: IntArray
        if (isLandscape) {
            dimension = if (materialDimensions!![1] == 0) {
                intArrayOf(0, 0)
            } else {
                // Example: 1920*1080 material on a 1080x2400 screen gives 1920*1080/1080 = 1920,
                // so [1920, 1080].
                intArrayOf(
                    (materialDimensions[0] * minOf(
                            dm.widthPixels,
                            dm.heightPixels
                        )
                            / materialDimensions[1]),
                    minOf(dm.widthPixels, dm.heightPixels)
                )
            }
        } else {
            if (materialDimensions!![1] == 0) {
                dimension = intArrayOf(0, 0)
            } else {
                dimension = intArrayOf(
                    (materialDimensions[0] * viewHeight / materialDimensions[1]).toInt(),
                    viewHeight.toInt()
                )
            }
        }
        return dimension
    }

    /**
     * The width is a full screen side, and the height is scaled from one third of that side after
     * subtracting fixed dp amounts. The guard is on the material width because the height divides
     * by it.
     */
    fun getGroupDimension(
        context: Context, isLandscape: Boolean, adInfo: ADInfo?
    ): IntArray {
        var materialDimensions = getMaterialDimensions(adInfo)
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val dm = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(dm)
        val dimension: IntArray
        dimension = if (isLandscape) {
            if (materialDimensions!![0] == 0) {
                intArrayOf(0, 0)
            } else {
                // Landscape uses the longer side, minus twice 3dp and twice 16dp, divided by 3,
                // then multiplied by material height over width. Each division truncates.
                intArrayOf(
                    maxOf(dm.widthPixels, dm.heightPixels), (
                            ((maxOf(
                                dm.widthPixels,
                                dm.heightPixels
                            ) - BaseUtils.dpToPx(
                                context, 3f
                            ) * 2 - BaseUtils.dpToPx(
                                context, 16f
                            ) * 2)
                                    / 3) * materialDimensions[1] / materialDimensions[0]
                            )
                )
            }
        } else {
            if (materialDimensions!![0] == 0) {
                intArrayOf(0, 0)
            } else {
                // Portrait uses the shorter side and subtracts only twice 3dp. For example, if
                // dpToPx(3) is 9, then (1080-18)/3 = 354, and 354*240/320 = 265 for 320*240
                // material, giving [1080, 265].
                intArrayOf(
                    minOf(dm.widthPixels, dm.heightPixels), (
                            ((minOf(
                                dm.widthPixels,
                                dm.heightPixels
                            ) - BaseUtils.dpToPx(
                                context, 3f
                            ) * 2) / 3) * materialDimensions[1] / materialDimensions[0]
                            )
                )
            }
        }
        return dimension
    }

    /**
     * Uses the same height formula as getGroupDimension, but the width is the one-third slice
     * itself rather than the full side. The result stays [0, 0] when the material width is zero.
     */
    fun getGroupImageDimension(
        context: Context, isLandscape: Boolean, adInfo: ADInfo?
    ): IntArray {
        var materialDimensions = getMaterialDimensions(adInfo)
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val dm = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(dm)
        var dimension = intArrayOf(0, 0)
        if (isLandscape) {
            if (materialDimensions!![0] != 0) {
                // Width and height share the one-third term, so the result keeps the material
                // ratio: 354 wide with 320*240 gives [354, 265].
                dimension = intArrayOf(
                    (maxOf(
                        dm.widthPixels,
                        dm.heightPixels
                    ) - BaseUtils.dpToPx(context, 3f) * 2 - BaseUtils.dpToPx(
                        context,
                        16f
                    ) * 2) / 3, (
                            ((maxOf(
                                dm.widthPixels,
                                dm.heightPixels
                            )
                                    - BaseUtils.dpToPx(context, 3f) * 2
                                    - BaseUtils.dpToPx(context, 16f) * 2)
                                    / 3)
                                    * materialDimensions[1] / materialDimensions[0]
                            )
                )
            }
        } else {
            if (materialDimensions!![0] != 0) {
                // Portrait subtracts only the two 3dp amounts before dividing by three.
                dimension = intArrayOf(
                    (minOf(
                        dm.widthPixels,
                        dm.heightPixels
                    )
                            - BaseUtils.dpToPx(context, 3f) * 2) / 3, (
                            (((minOf(
                                dm.widthPixels,
                                dm.heightPixels
                            ) - BaseUtils.dpToPx(
                                context,
                                3f
                            ) * 2)
                                    / 3)
                                    * materialDimensions[1]
                                    / materialDimensions[0])
                            )
                )
            }
        }
        return dimension
    }

    /**
     * The sizing rule depends on orientation and, in landscape, on whether the raw dimensions
     * string is exactly "640*264".
     */
    fun getVBigDimension(context: Context, isLandscape: Boolean, adInfo: ADInfo?): IntArray {
        var materialDimensions = getMaterialDimensions(adInfo)
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val dm = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(dm)
        var dimension = intArrayOf(0, 0)
        if (isLandscape) {
            // The string is read straight from materials. For a video patch ad without materials
            // it is null and the else branch is used.
            if (TextUtils.equals(adInfo?.adObject?.materials?.dimensions, "640*264")) {
                if (materialDimensions!![0] != 0) {
                    // Full longer side as width: 2400*264/640 = 990, so [2400, 990].
                    dimension = intArrayOf(
                        maxOf(dm.widthPixels, dm.heightPixels), maxOf(
                            dm.widthPixels, dm.heightPixels
                        ) * materialDimensions[1] / materialDimensions[0]
                    )
                }
            } else {
                // Other landscape materials are fitted to the shorter side as height, guarded on
                // the material height divisor.
                if (materialDimensions!![1] != 0) {
                    dimension = intArrayOf(
                        materialDimensions[0] * minOf(
                            dm.widthPixels, dm.heightPixels
                        ) / materialDimensions[1], minOf(dm.widthPixels, dm.heightPixels)
                    )
                }
            }
        } else {
            // Portrait always spans the shorter side and scales the height by the material ratio.
            if (materialDimensions!![0] != 0) {
                dimension = intArrayOf(
                    minOf(dm.widthPixels, dm.heightPixels), minOf(
                        dm.widthPixels, dm.heightPixels
                    ) * materialDimensions[1] / materialDimensions[0]
                )
            }
        }
        return dimension
    }

    /**
     * Returns 90dp in landscape and 50dp in portrait, converted to pixels through
     * BaseUtils.dpToPx.
     */
    fun getShadowHeight(context:Context, isLandscape :Boolean): Int {
        return if (isLandscape) {
            BaseUtils.dpToPx(context, 90f)
        } else {
            BaseUtils.dpToPx(context, 50f)
        }
    }
}
