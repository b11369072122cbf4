/*
 * Turns an installed app's icon into a bitmap shaped for the current launcher style, and loads it
 * into an ImageView off the main thread. loadIconAsync hands the work to a HeavyWorkerThread task,
 * which calls createIconBitmap and posts the result back through a main-looper Handler to set it
 * on the view. For desktop type 1, createIconBitmap either center-crops the icon or clips it
 * through an IconMaskManager mask, so masking only happens after IconMaskManager.initMaskCache has
 * run. downloadIconFile separately fetches a remote image file through Glide.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.annotation.WorkerThread
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.vivo.mirafen.basemodules.util.AppUtils2 as AppUtils
import com.vivo.mirafen.basemodules.util.ImageUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2 as SystemPropertyUtil
import com.vivo.mirafen.utils.common.ReflectUtils
import settings.store.SettingsStore
import java.io.File

/**
 * Shared handler on the main looper; worker results are posted here because views may only be
 * changed on the main thread.
 */
private val mainHandler = Handler(Looper.getMainLooper())

// 计算裁剪框的左上角坐标和宽高
private fun cropCenter(originBitmap: Bitmap, ratio: Float): Bitmap {
    // Keeps a centered box of ratio times each side: for a 100x100 bitmap and ratio 0.88 the box
    // is 88x88 starting at (6, 6), with float values truncated by toInt.
    val boxWidth = originBitmap.width * ratio
    val boxHeight = originBitmap.height * ratio

    // 计算裁剪框的左上角坐标
    val left = (originBitmap.width - boxWidth) / 2
    val top = (originBitmap.height - boxHeight) / 2

    // 创建裁剪后的Bitmap
    return Bitmap.createBitmap(
        originBitmap, left.toInt(), top.toInt(), boxWidth.toInt(), boxHeight.toInt()
    )
}

fun downloadIconFile(context: Context, imageUrl: String): FutureTarget<File> {
    // submit returns at once; calling get on the returned FutureTarget blocks until the file is
    // downloaded, so that belongs off the main thread.
    return Glide.with(context).downloadOnly().load(imageUrl).submit()
}

@WorkerThread
fun createIconBitmap(context: Context, packageName: String, isDualApp: Boolean): Bitmap? {
    val iconBitmap: Bitmap? = ImageUtils.drawableToBitmap(
        AppUtils.getProcessedAppIconWithComponent(
            context, packageName, isDualApp, false, null, true
        )
    )
    if (iconBitmap == null) {
        return null
    }

    if (iconBitmap.isRecycled) {
        return null
    }
    // 0:传统，1：合一
    val type = SettingsStore.getInstance().getIntOrDefault("current_desktop_type", 0)
    // Only desktop type 1 reshapes the icon; type 0 or any other value returns the icon as it
    // came.
    if (type == 1) {
        if (SystemPropertyUtil.isOsAtLeast14()) {
            try {
                val srcIcon = iconBitmap
                // The source is recycled only after the crop succeeds; if cropping throws, the
                // error is logged and control falls through to return iconBitmap.
                val resizeCrop = cropCenter(srcIcon, 0.88f)
                iconBitmap.recycle()
                return resizeCrop
            } catch (e: Exception) {
                AppLog.error("IconUtils", "crop bmp error")
            }
        } else {
            // 推荐图标按6/7大小适配
            val size = iconBitmap.width * 6 / 7
            // Older systems keep a centered square six sevenths of the width: a 140 px wide icon
            // gives size 120 and offsets of 10.
            val resizeCrop = Bitmap.createBitmap(
                iconBitmap, (iconBitmap.width - size) / 2, (iconBitmap.height - size) / 2, size, size
            )
            if (resizeCrop == null || resizeCrop.isRecycled) {
                return iconBitmap;
            } else {
                try {
                    iconBitmap.recycle()
                    // Without a mask for the current settings, the cropped square is returned as
                    // is.
                    val iconMask = IconMaskManager.getIconMask() ?: return resizeCrop
                    // The icon is scaled to 98% of the mask size, so a 100 px mask gives 98 px;
                    // drawn at (0, 0), it leaves the thin margin at the right and bottom.
                    val rawIconBitmap =
                        Bitmap.createScaledBitmap(resizeCrop, (iconMask.scaledWidth * 0.98f).toInt(), (iconMask.scaledHeight * 0.98f).toInt(), true)
                    resizeCrop.recycle()

                    val iconMaskBitmap = Bitmap.createBitmap(iconMask.scaledWidth, iconMask.scaledHeight, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(iconMaskBitmap)
                    val paint = Paint()
                    paint.isAntiAlias = true

                    val mask = BlurMaskFilter(1f, BlurMaskFilter.Blur.SOLID)
                    paint.maskFilter = mask

                    // The mask shape is painted first; the SOLID blur adds a 1 px soft edge around
                    // the filled path.
                    canvas.drawPath(IconMaskManager.getIconMaskPath(iconMask), paint)

                    // With SRC_IN the next drawBitmap keeps icon pixels only where the mask was
                    // painted, so the icon takes the mask's shape.
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

                    canvas.drawBitmap(rawIconBitmap, 0f, 0f, paint)

                    paint.xfermode = null
                    val finalBitmap = cropCenter(iconMaskBitmap, 0.88f)
                    iconMaskBitmap.recycle()
                    return finalBitmap
                } catch (e: Exception) {
                    AppLog.debugLegacy("IconUtils", "create cover bmp error: $e")
                    // resizeCrop may already be recycled if the failure came after scaling, and
                    // null is returned then.
                    return if (resizeCrop.isRecycled) null else resizeCrop
                }
            }
        }
    }
    return iconBitmap
}

fun loadIconAsync(
    iconView: ImageView,
    context: Context,
    packageName: String,
    isDualApp: Boolean
) {
    // Night mode is set on the view on the calling thread before the background load starts.
    ReflectUtils.setNightMode(iconView, View.SCREEN_STATE_OFF)
    HeavyWorkerThread.getInstance().execute {
        loadIconBitmapTask(context, packageName, isDualApp, iconView)
    }
}

private fun loadIconBitmapTask(
    context: Context,
    packageName: String,
    isDualApp: Boolean,
    iconView: ImageView
) {
    val iconBitmap = createIconBitmap(context, packageName, isDualApp)
    mainHandler.post {
        applyBitmap(iconView, iconBitmap)
    }
}


private fun applyBitmap(iconView: ImageView, iconBitmap: Bitmap?) {
    iconView.setImageBitmap(iconBitmap)
}

/** The loader entry points the widget views and the AI request manager call. */
object AppIconLoader {
    fun loadIcon(context: Context, imageUrl: String): FutureTarget<File> =
        downloadIconFile(context, imageUrl)

    fun loadIcon(iconView: ImageView, context: Context, packageName: String, isDualApp: Boolean) =
        loadIconAsync(iconView, context, packageName, isDualApp)

    @WorkerThread
    fun createIconBitmap(context: Context, packageName: String, isDualApp: Boolean): Bitmap? =
        com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.createIconBitmap(context, packageName, isDualApp)

    @WorkerThread
    fun getAppIcon(context: Context, packageName: String, isDualApp: Boolean): Bitmap? =
        createIconBitmap(context, packageName, isDualApp)
}
