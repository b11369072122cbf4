/*
 * Shows images in card ImageViews from a Bundle whose integer type picks the source: a parcelled
 * Icon, a drawable resource or an asset file of another package, an installed app's icon, or an
 * online URL. The public entry points loadImageData and setViewBackground wrap the two private
 * loaders in catch-all handlers, and only loadImageData also sets up the view's click handling.
 * Both loaders read night and minimalist state from StateChangedObserver to choose between
 * alternative resource names or URLs. Results go through setViewBgReal, which sends them to the
 * shared online loader whenever a corner type is set and otherwise sets them on the view directly.
 */
package com.vivo.card.engine.sdk.tempcard.normal.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.vivo.card.engine.core.StateChangedObserver
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.dynamiccard.image.ImageLoadHelper
import com.vivo.card.engine.sdk.dynamiccard.resolver.PropertyHelper
import com.vivo.card.engine.sdk.tempcard.normal.base.ITemplateOnlineImageLoader

import java.io.InputStream

/**
 * A single shared instance: mImageLoader and mWidgetContext are seen by every caller. The lint
 * warning is suppressed because the object keeps a Context in a static field.
 */
@SuppressLint("StaticFieldLeak")
object ImageHelper {
    const val TAG = "ImageHelper"
    /**
     * Stays null until setImageLoader is called. Types 3 and 6, asset images with corners, and
     * every setViewBgReal call with a nonzero corner type need it; without it those paths only log
     * an error and leave the view unchanged.
     */
    private var mImageLoader: ITemplateOnlineImageLoader? = null

    /**
     * <b>注意</b>: 这里缓存的context是为了让写一些反射查找系统类的方法时使用。如果需要使用普通context的话，请用处理图标里传过来的context。
     */
    var mWidgetContext: Context? = null
        set(context) {
            // An Activity is swapped for its application context so that the singleton never keeps
            // a reference to an Activity. Any other context, and null, is stored unchanged.
            if (context is Activity) {
                field = context.applicationContext
            } else {
                field = context
            }
        }

    /**
     * Loads one image into view according to imageData, then attaches or clears a click handler.
     * It does nothing when the view or the bundle is null. Exceptions from package lookups in
     * types 2 and 3 are not caught here; they reach loadImageData's handler, which also skips the
     * click setup below.
     */
    @SuppressLint("NewApi")
    private fun loadImageDataReal(context: Context, view: ImageView?, imageData: Bundle?) {
        if (view != null && imageData != null) {
            // A bundle without this key yields 0. That value matches no branch and ends in the
            // else branch, which only logs.
            val type = imageData.getInt("lv.service.card.imageData.type")
            // Both modes are read once per call, so a mode change during loading has no effect
            // until the next call.
            val isNightMode = StateChangedObserver.getInstance().isNightMode
            val isMinColor = StateChangedObserver.getInstance().checkColorMode()
            // A corner type of 0 means no corner processing in setViewBgReal. A missing cornerVal
            // reads as 0f.
            val cornerType = imageData.getInt("lv.service.card.imageData.cornerType")
            //拐角比例
            val cornerVal =
                imageData.getFloat("lv.service.card.imageData.cornerVal")
            VivoLog.d(
                TAG, "loadImageDataReal cornerType:$cornerType,cornerVal:$cornerVal"
            )
            when (type) {
                1 -> {
                    val icon = imageData.getParcelable<Icon>(
                        "lv.service.card.imageData.icon"
                    )
                    if (icon != null) {
                        view.setImageIcon(icon)
                    } else {
                        VivoLog.e(TAG, "icon is null")
                    }
                }
                // Type 2 loads a named drawable from the resources of the package in drawablePkg.
                // getResourcesForApplication throws if that package is not installed.
                2 -> {
                    val manger = context.packageManager
                    val pkg = imageData.getString("lv.service.card.imageData.drawablePkg")
                    val drawableName =
                        imageData.getString("lv.service.card.imageData.drawableName")
                    val drawableNameNight =
                        imageData.getString("lv.service.card.imageData.drawableName.night")
                    val drawableNameMin =
                        imageData.getString("lv.service.card.imageData.drawableName.minimalist")
                    if (pkg != null) {
                        val resource = manger.getResourcesForApplication(pkg)

                        // The minimalist name wins over the night and default names. That branch
                        // sets the image itself and then yields 0, so the resource path below is
                        // skipped. If the minimalist name is not found (minId 0), nothing is shown
                        // and no night or default name is tried.
                        val identifier =
                            if (isMinColor && drawableNameMin != null) {
                                val minId =
                                    resource.getIdentifier(drawableNameMin, "drawable", pkg)
                                if (minId != 0) {
                                    val drawableMin = resource.getDrawable(minId)
                                    setViewBgReal(
                                        "",
                                        cornerType,
                                        cornerVal,
                                        view,
                                        ImageLoadHelper.getColorDrawable(drawableMin)
                                    )
                                    VivoLog.d(
                                        TAG,
                                        "drawableNameMin $drawableNameMin identifier $minId view: $view"
                                    )
                                } else {
                                    VivoLog.e(TAG, "drawableNameMin drawableIcon is null")
                                }
                                0
                            } else if (isNightMode && drawableNameNight != null) {
                                // getIdentifier returns 0 for an unknown name, and 0 skips the
                                // display step below.
                                resource.getIdentifier(drawableNameNight, "drawable", pkg)
                            } else if (drawableName != null) {
                                resource.getIdentifier(drawableName, "drawable", pkg)
                            } else {
                                0
                            }
                        VivoLog.d(TAG, "drawable identifier is $identifier")
                        // The Icon is loaded against the caller's context, not the package's own
                        // Resources. If loadDrawable returns null, setViewBgReal only logs.
                        if (identifier != 0) {
                            val drawableIcon = Icon.createWithResource(pkg, identifier)
                            //使用上下文中对应的资源目录
                            VivoLog.d(
                                TAG,
                                "drawableIcon is $drawableIcon drawableIcon.loadDrawable(context) is ${
                                    drawableIcon.loadDrawable(
                                        context
                                    )
                                }"
                            )
                            val color = "";
                            setViewBgReal(
                                color,
                                cornerType, cornerVal, view,
                                drawableIcon.loadDrawable(context)
                            )
                        }
                    } else {
                        VivoLog.e(TAG, "drawable res is null")
                    }
                }
                // Types 3 and 6 are online images. Night mode takes the night URL even when that
                // key is missing; a null URL then skips loading with an error log. The minimalist
                // URL is used only when it is non-empty, and otherwise the default URL is used.
                3,
                6 -> {
                    val url = if (isNightMode) {
                        //夜间模式,请求dark图片
                        imageData.getString("lv.service.card.imageData.imgUrl.night");
                    } else if (isMinColor && !TextUtils.isEmpty(imageData.getString("lv.service.card.imageData.imgUrl.minimalist"))) {
                        imageData.getString("lv.service.card.imageData.imgUrl.minimalist");
                    } else {
                        imageData.getString("lv.service.card.imageData.imgUrl")
                    }
                    // No drawable or bitmap is passed, so the loader works from the URL alone and
                    // applies the corner type and value itself.
                    if (mImageLoader != null && url != null) {
                        mImageLoader?.loadImageIfNeedProcess(
                            url,
                            cornerType,
                            cornerVal,
                            null,
                            null,
                            view
                        )
                    } else {
                        VivoLog.e(TAG, "online image loader is null")
                    }
                }
                // Type 4 shows the launcher icon of the package in appIconPkg, redrawn by
                // processAppIcon when possible. Any exception, including an unknown package, is
                // caught for the whole branch.
                4 -> {
                    try {
                        val packageManager = context.packageManager
                        val appIconPkg =
                            imageData.getString("lv.service.card.imageData.appIconPkg")
                        if (appIconPkg != null && packageManager != null) {
                            VivoLog.i("devtrace", "process app icon, pkg: $appIconPkg")
                            // getApplicationIcon throws when the package is not installed; the
                            // catch below handles that case.
                            val appIcon = packageManager.getApplicationIcon(appIconPkg)
                            // The cached widget context is preferred for the reflective redraw, as
                            // its KDoc describes; the caller's context is used only when none was
                            // set.
                            val pkgNameIcon = mWidgetContext ?: context
                            val backIcon = processAppIcon(
                                pkgNameIcon,
                                appIcon,
                                appIconPkg, true
                            )
                            val color = "";
                            // When processAppIcon returns null, because of empty input or a failed
                            // reflective call, the unprocessed app icon is shown instead.
                            setViewBgReal(
                                color,
                                cornerType, cornerVal,
                                view, backIcon ?: appIcon
                            )
                        } else {
                            VivoLog.e(TAG, "app icon pkg is null")
                        }
                    } catch (e: Exception) {
                        VivoLog.e(TAG, "process fail", e)
                    }
                }
                // Type 5 decodes an asset file of another package, not a drawable resource, and
                // shows it as a Bitmap.
                5 -> {
                    val pm = context.packageManager
                    val pkg =
                        imageData.getString("lv.service.card.imageData.drawablePkg")
                    // Here night mode wins unconditionally, unlike type 2 where the minimalist
                    // name is checked first. The minimalist name is used only when it is
                    // non-empty.
                    val drawableName = if (isNightMode) {
                        imageData.getString("lv.service.card.imageData.drawableName.night");//夜间模式
                    } else if (isMinColor && !TextUtils.isEmpty(imageData.getString("lv.service.card.imageData.drawableName.minimalist"))) {
                        imageData.getString("lv.service.card.imageData.drawableName.minimalist");
                    } else
                        imageData.getString("lv.service.card.imageData.drawableName");

                    // TextUtils.isEmpty is true for null, so drawableName is non-null when the !!
                    // below runs.
                    if (pkg != null && !TextUtils.isEmpty(drawableName)) {
                        var inStream: InputStream? = null
                        try {
                            val res = pm.getResourcesForApplication(pkg)
                            val asset = res.assets
                            inStream = asset.open(drawableName!!)
                            // decodeStream returns null for data it cannot decode, and
                            // setViewBgReal then logs a bg error.
                            val bitmap = BitmapFactory.decodeStream(inStream)
                            val color = "";
                            setViewBgReal(
                                color,
                                cornerType, cornerVal, view, bitmap
                            );
                        } catch (e: Throwable) {
                            VivoLog.e(TAG, "load asset res error $e")
                        } finally {
                            // Runs on success and on failure. inStream is still null if the
                            // package lookup or asset open threw.
                            inStream?.close()
                        }
                    } else {
                        VivoLog.e(TAG, "asset res is null")
                    }
                }
                else -> {
                    VivoLog.e(TAG, "loadImageData type error $type")
                }
            }
            // A click handler is attached whatever the image type and whether or not loading
            // succeeded. Without click data, any listener set earlier is removed.
            val clickData =
                imageData.getBundle("lv.service.card.clickData")
            // The bundle is captured when the listener is created, so later changes to imageData
            // do not affect it.
            if (clickData != null) {
                view.setOnClickListener {
                    VivoLog.d(TAG, "clicked")
                    //设置点击事件
                    JumpHelper.handleJump(context, clickData, it)
                }
            } else {
                VivoLog.e(TAG, "no click data")
                // setOnClickListener marks a view clickable even when given null, so the flag is
                // cleared afterwards.
                view.setOnClickListener(null)
                view.isClickable = false
            }
        } else {
            // A null view or bundle leaves the view and its listeners untouched.
            VivoLog.d(TAG, "view or imageData is null")
        }
    }

    /**
     * 处理应用图标
     *
     * @param context     context
     * @param packageName 应用包名
     */
    private fun processAppIcon(
        context: Context, orig: Drawable?,
        packageName: String?, processForIconRepo: Boolean
    ): Drawable? {
        // Returns null for an empty package name or a missing icon, and returns the original icon
        // when no application context is available. Otherwise it returns the reflectively redrawn
        // bitmap cropped to its visible bounds, or null when redrawing fails. The type 4 branches
        // fall back to the original icon on null.
        if (TextUtils.isEmpty(packageName)) {
            VivoLog.e(TAG, "packageName is null")
            return null
        } else if (orig == null) {
            VivoLog.e(TAG, "do not get original app icon")
            return null
        } else {
            // The application context is only checked here. The reflective calls below still
            // receive the context that was passed in.
            val appContext = context.applicationContext
            if (appContext == null) {
                VivoLog.e(TAG, "context is not right context: $context")
                return orig
            } else {
                var iconBitmap: Bitmap? = null
                try {
                    // The class is looked up by name at runtime. If it is absent, or any lookup or
                    // invoke fails, the catch below logs at debug level and iconBitmap stays null.
                    val redrawClazz =
                        Class.forName("com.vivo.content.IconRedrawManger");
                    val getInstanceMethod =
                        redrawClazz.getMethod("getInstance", Context::class.java);
                    getInstanceMethod.isAccessible = true;
                    // getInstance is static, so it is invoked with a null receiver.
                    val instance = getInstanceMethod.invoke(null, context);

                    // In Kotlin, Boolean::class.java is the primitive boolean class, so the lookup
                    // matches a primitive boolean last parameter.
                    val createIconMethod = redrawClazz.getMethod(
                        "createIconBitmap", Context::class.java,
                        Drawable::class.java,
                        String::class.java, String::class.java, Boolean::class.java
                    );
                    createIconMethod.isAccessible = true;
                    // The second String argument is passed as null. A return value that is not a
                    // Bitmap throws ClassCastException inside the try and is handled like any
                    // other failure.
                    iconBitmap = createIconMethod.invoke(
                        instance,
                        context,
                        orig,
                        packageName,
                        null,
                        processForIconRepo
                    ) as Bitmap?
                } catch (e: Exception) {
                    VivoLog.d(TAG, "processIcon fail", e);
                }
                // Transparent margins are trimmed by cropping to the bounds that
                // computeOutlineRect finds for pixels with alpha above 100.
                if (iconBitmap != null) {
                    val shapeRect = Rect()
                    computeOutlineRect(iconBitmap, shapeRect);
                    iconBitmap = Bitmap.createBitmap(
                        iconBitmap,
                        shapeRect.left,
                        shapeRect.top,
                        shapeRect.width(),
                        shapeRect.height()
                    );
                }
                // Wrapping the bitmap with the context's Resources gives the drawable that
                // context's display density.
                return if (iconBitmap != null) BitmapDrawable(
                    context.resources,
                    iconBitmap
                ) else null
            }
        }
    }

    /**
     * Same type handling as loadImageDataReal, except that it never touches click listeners and
     * type 5 applies corners itself instead of calling setViewBgReal. Type 4 also skips the trace
     * log. Exceptions are left to setViewBackground's catch.
     */
    @SuppressLint("NewApi")
    private fun setViewBackgroundReal(
        context: Context,
        view: ImageView?,
        imageData: Bundle?
    ) {
        if (view != null && imageData != null) {
            // A missing type key reads as 0 and lands in the else branch.
            val type =
                imageData.getInt("lv.service.card.imageData.type") //资源类型
            val isNightMode = StateChangedObserver.getInstance().isNightMode
            val isMinColor = StateChangedObserver.getInstance().checkColorMode()
            val cornerType = imageData.getInt("lv.service.card.imageData.cornerType")
            //拐角比例
            val cornerVal =
                imageData.getFloat("lv.service.card.imageData.cornerVal")
            VivoLog.i(
                TAG,
                "type: $type view:$view data: $imageData cornerType:$cornerType cornerVal:$cornerVal"
            )
            when (type) {
                1 -> {
                    val icon = imageData.getParcelable<Icon>(
                        "lv.service.card.imageData.icon"
                    )
                    if (icon != null) {
                        view.setImageIcon(icon)
                    } else {
                        VivoLog.e(TAG, "icon is null")
                    }
                }
                2 -> {
                    val manger = context.packageManager
                    val pkg = imageData.getString("lv.service.card.imageData.drawablePkg")
                    val drawableName =
                        imageData.getString("lv.service.card.imageData.drawableName")
                    val drawableNameNight =
                        imageData.getString("lv.service.card.imageData.drawableName.night")
                    val drawableNameMin =
                        imageData.getString("lv.service.card.imageData.drawableName.minimalist")
                    if (pkg != null) {
                        val resource = manger.getResourcesForApplication(pkg)
                        // Same precedence as in loadImageDataReal: when the minimalist name is set
                        // it is used alone, and the result is 0 so the resource path below is
                        // skipped.
                        val identifier =
                            if (isMinColor && drawableNameMin != null) {
                                //极简模式设置为颜色
                                val minId =
                                    resource.getIdentifier(drawableNameMin, "drawable", pkg)
                                if (minId != 0) {
                                    val drawableMin = resource.getDrawable(minId)
                                    setViewBgReal(
                                        "",
                                        cornerType,
                                        cornerVal,
                                        view,
                                        ImageLoadHelper.getColorDrawable(drawableMin)
                                    )
                                    VivoLog.d(
                                        TAG,
                                        "drawableNameMin $drawableNameMin identifier $minId view: $view"
                                    )
                                } else {
                                    VivoLog.e(TAG, "drawableNameMin drawableIcon is null")
                                }
                                0
                            } else if (isNightMode && drawableNameNight != null) {
                                resource.getIdentifier(drawableNameNight, "drawable", pkg)
                            } else if (drawableName != null) {
                                resource.getIdentifier(drawableName, "drawable", pkg)
                            } else {
                                0
                            }
                        VivoLog.d(TAG, "drawable identifier is $identifier")
                        // An unknown name gives identifier 0 and leaves the view as it was.
                        if (identifier != 0) {
                            val drawableIcon = Icon.createWithResource(pkg, identifier)
                            //使用上下文中对应的资源目录
                            VivoLog.d(
                                TAG,
                                "drawableIcon is $drawableIcon drawableIcon.loadDrawable(context) is ${
                                    drawableIcon.loadDrawable(
                                        context
                                    )
                                }"
                            )
                            setViewBgReal(
                                "",
                                cornerType, cornerVal, view,
                                drawableIcon.loadDrawable(context)
                            )
                        }
                    } else {
                        VivoLog.e(TAG, "drawable res is null")
                    }
                }
                3,
                6 -> {
                    // Night mode uses the night URL even when it is missing, and a null URL skips
                    // loading. The minimalist URL is used only when it is non-empty.
                    val url = if (isNightMode) {
                        //夜间模式,请求dark图片
                        imageData.getString("lv.service.card.imageData.imgUrl.night")
                    } else if (isMinColor && !TextUtils.isEmpty(imageData.getString("lv.service.card.imageData.imgUrl.minimalist"))) {
                        imageData.getString("lv.service.card.imageData.imgUrl.minimalist")
                    } else {
                        imageData.getString("lv.service.card.imageData.imgUrl")
                    }
                    if (mImageLoader != null && url != null) {
                        mImageLoader?.loadImageIfNeedProcess(
                            url,
                            cornerType,
                            cornerVal,
                            null,
                            null,
                            view
                        )
                    } else {
                        VivoLog.e(TAG, "online image loader is null")
                    }
                }
                4 -> {
                    try {
                        val pm = context.packageManager
                        val appIconPkg =
                            imageData.getString("lv.service.card.imageData.appIconPkg")
                        if (appIconPkg != null && pm != null) {
                            // An unknown package throws here and is caught by the surrounding try.
                            val appIcon = pm.getApplicationIcon(appIconPkg)
                            // The cached widget context is used for the reflective redraw when it
                            // is set.
                            val pkgNameIcon = mWidgetContext ?: context
                            val backIcon = processAppIcon(
                                pkgNameIcon,
                                appIcon,
                                appIconPkg, true
                            )
                            setViewBgReal(
                                "",
                                cornerType,
                                cornerVal,
                                view,
                                backIcon ?: appIcon
                            )
                        } else {
                            VivoLog.e(TAG, "app icon pkg is null")
                        }
                    } catch (e: Exception) {
                        VivoLog.e(TAG, "process fail", e)
                    }
                }
                5 -> {
                    val pm = context.packageManager
                    val pkg =
                        imageData.getString("lv.service.card.imageData.drawablePkg")
                    // Night first, then a non-empty minimalist name, then the default name. This
                    // matches the type 5 order in loadImageDataReal.
                    val drawableName = if (isNightMode) {
                        imageData.getString("lv.service.card.imageData.drawableName.night");//夜间模式
                    } else if (isMinColor && !TextUtils.isEmpty(imageData.getString("lv.service.card.imageData.drawableName.minimalist"))) {
                        imageData.getString("lv.service.card.imageData.drawableName.minimalist");
                    } else
                        imageData.getString("lv.service.card.imageData.drawableName");
                    if (pkg != null && !TextUtils.isEmpty(drawableName)) {
                        var inStream: InputStream? = null
                        try {
                            val res = pm.getResourcesForApplication(pkg)
                            val asset = res.assets
                            inStream = asset.open(drawableName!!)
                            val bitmap = BitmapFactory.decodeStream(inStream)
                            // With a corner type, the decoded bitmap goes to the loader with an
                            // empty URL so the loader only applies the corners. Without one, the
                            // bitmap is set directly, and a null bitmap from a failed decode
                            // clears the image.
                            if (cornerType != 0) {
                                if (mImageLoader != null) {
                                    //设置拐角
                                    mImageLoader?.loadImageIfNeedProcess(
                                        "",
                                        cornerType,
                                        cornerVal,
                                        null,
                                        bitmap,
                                        view
                                    )
                                } else {
                                    VivoLog.e(TAG, "online image loader is null")
                                }
                            } else {
                                view.setImageBitmap(bitmap)
                            }
                        } catch (e: Throwable) {
                            VivoLog.e(TAG, "load asset res error $e")
                        } finally {
                            // Closes the stream whether decoding succeeded or threw; it is still
                            // null when the open itself failed.
                            inStream?.close()
                        }
                    } else {
                        VivoLog.e(TAG, "asset res is null")
                    }
                }
                else -> {
                    // Covers a missing type key (0) and any value other than 1 to 6.
                    VivoLog.e(TAG, "setViewBackground type error ---- $type")
                }
            }
        } else {
            VivoLog.d(TAG, "view or imageData is null")
        }
    }

    /**
     * 设置图片，有拐角时交给网络图片加载器处理
     * @param url
     * @param colorType
     * @param cornerVal
     * @param bg
     * @param view
     */
    private fun setViewBgReal(
        url: String,
        colorType: Int,
        cornerVal: Float,
        view: ImageView,
        bg: Any?
    ) {
        // Callers pass their corner type as colorType. A nonzero value sends bg to the online
        // loader in the drawable or bitmap slot that matches its runtime type, with the other slot
        // null. Zero sets bg on the view directly.
        if (colorType != 0) {
            if (mImageLoader != null) {
                //设置拐角
                if (bg is Drawable) {
                    mImageLoader?.loadImageIfNeedProcess(
                        url, colorType, cornerVal, bg,
                        null, view
                    )
                } else if (bg is Bitmap) {
                    mImageLoader?.loadImageIfNeedProcess(
                        url, colorType, cornerVal, null,
                        bg, view
                    )
                } else {
                    VivoLog.e(TAG, "setViewBackgroundReal bg error")
                }
            } else {
                VivoLog.e(TAG, "online image loader is null")
            }
        } else if (bg is Drawable) {
            view.setImageDrawable(bg)
        } else if (bg is Bitmap) {
            view.setImageBitmap(bg)
        } else {
            // Reached when bg is null, for example when Icon.loadDrawable returned null, or of any
            // other type. The view keeps its previous image.
            VivoLog.e(TAG, "setViewBackgroundReal1 bg error")
        }
    }

    /**
     * 获取图标内容矩形
     */
    fun computeOutlineRect(bitmap: Bitmap?, rect: Rect?) {
        // Leaves rect unchanged when either argument is null.
        if (bitmap != null && rect != null) {
            // Pixels are stored row-major, so the pixel at (x, y) is at index y * width + x.
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val width = bitmap.width
            val height = bitmap.height
            // Four scans find the first row from the top, the first column from the left, the last
            // column from the right and the last row from the bottom that hold any pixel with
            // alpha above 100. Each scan keeps its default when no such pixel exists.
            var top = 0
            topLoop@
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (Color.alpha(pixels[y * width + x]) > 100) {
                        top = y
                        break@topLoop
                    }
                }
            }
            var left = 0
            leftLoop@
            for (x in 0 until width) {
                for (y in 0 until height) {
                    if (Color.alpha(pixels[y * width + x]) > 100) {
                        left = x
                        break@leftLoop
                    }
                }
            }
            // For a fully transparent bitmap the result is (0, 0, width, height), the whole
            // bitmap. For a 4x4 bitmap whose only opaque pixels are at columns 1-2 and rows 1-2,
            // the scans give top 1, left 1, right 2 and bottom 2.
            var right = width
            rightLoop@
            for (x in width - 1 downTo 0) {
                for (y in 0 until height) {
                    if (Color.alpha(pixels[y * width + x]) > 100) {
                        right = x
                        break@rightLoop
                    }
                }
            }
            var bottom = height
            bottomLoop@
            for (y in height - 1 downTo 0) {
                for (x in 0..width - 1) {
                    if (Color.alpha(pixels[y * width + x]) > 100) {
                        bottom = y
                        break@bottomLoop
                    }
                }
            }
            // right and bottom are indexes of the last opaque column and row, not positions one
            // past them.
            rect.set(left, top, right, bottom)
        }
    }

    //为小卡遮罩
    fun createMaskLayer(context: Context, width: Int, height: Int, bg: ImageView) {
        // Draws a bottom-half darkening gradient into a bitmap the size of the view and sets it as
        // the foreground of bg, over a fixed background drawable. Sizes are in pixels; zero or
        // negative sizes only log a warning.
        if (width > 0 && height > 0) {
            VivoLog.w(TAG, "createMaskLayer,height:${height} width:${width}")
            // The first gradient runs from half the height to 10dp below it, between the two color
            // resources shown. CLAMP keeps the start color above that band and the end color below
            // it.
            val shader1 =
                LinearGradient(
                    0f,
                    height / 2.toFloat(),
                    0f,
                    height / 2f + PropertyHelper.dip2px(context, 10f),
                    ContextCompat.getColor(context, R.color.color_00000000),
                    ContextCompat.getColor(context, R.color.color_05000000),
                    Shader.TileMode.CLAMP
                )
            // The second gradient starts where the first ends and reaches the bottom edge. For
            // example, with height 200px and 10dp = 30px, the two bands cover rows 100-130 and
            // 130-200.
            val shader2 =
                LinearGradient(
                    0f,
                    height / 2f + PropertyHelper.dip2px(context, 10f),
                    0f,
                    height.toFloat(),
                    ContextCompat.getColor(context, R.color.color_00000000),
                    ContextCompat.getColor(context, R.color.color_4D000000),
                    Shader.TileMode.CLAMP
                )
            // ComposeShader treats its first shader as destination, so DST_OVER draws shader1 over
            // shader2 wherever shader1 is opaque.
            val shader = ComposeShader(shader1, shader2, PorterDuff.Mode.DST_OVER)
            // ARGB_8888 keeps the alpha channel that the gradients rely on.
            val pic = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(pic)
            val paint = Paint()
            paint.shader = shader
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
            // The foreground is drawn on top of the image content, so the mask covers whatever the
            // ImageView shows.
            bg.background = context.getDrawable(R.drawable.title_mask_bg)
            bg.foreground = BitmapDrawable(context.resources, pic)
        } else {
            VivoLog.w(TAG, "createMaskLayer width or height less than 0")
        }
    }

    /**
     * 加载图片资源
     */
    fun loadImageData(context: Context, view: ImageView?, imageData: Bundle?) {
        // Any Throwable from loading, including errors from package lookups, is logged with its
        // message only and never rethrown. On failure the click handling in loadImageDataReal may
        // not run.
        try {
            loadImageDataReal(context, view, imageData)
        } catch (e: Throwable) {
            VivoLog.e(TAG, "loadImageDataReal error:" + e.message)
        }
    }

    /**
     * 设置网络图片加载器
     */
    fun setImageLoader(loader: ITemplateOnlineImageLoader) {
        // Replaces any earlier loader. No method here clears it.
        mImageLoader = loader
    }

    /**
     * 设置指定View为图片背景
     */
    fun setViewBackground(context: Context, view: ImageView?, imageData: Bundle?) {
        // Failures are logged at debug level only, unlike loadImageData, which logs them as
        // errors.
        try {
            setViewBackgroundReal(context, view, imageData)
        } catch (e: Throwable) {
            VivoLog.d(TAG, "setViewBackground error $e")
        }
    }
}
