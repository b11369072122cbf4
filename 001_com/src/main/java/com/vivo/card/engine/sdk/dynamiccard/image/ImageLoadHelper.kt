/*
 * Binds images to Android views from several sources: URLs through the resolver's image loader,
 * drawables of another installed package, an app's launcher icon, assets of another package, and
 * color strings. Local loaders get the package's Resources from PackageManager, look up a
 * "drawable" entry by name and treat identifier 0 as not found. App icons go through a fallback
 * chain of getAppIcon and the getFullResIcon overloads, then processAppIcon redraws them
 * reflectively and crops them to their outline. Vector drawables can be recolored in place by
 * getColorDrawable with ThemeIconManager colors.
 */
package com.vivo.card.engine.sdk.dynamiccard.image

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.graphics.drawable.VectorDrawable
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import android.widget.ImageView

import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.resolver.DynamicCardResolver
import com.vivo.card.engine.sdk.dynamiccard.widget.RoundedDrawable
import com.vivo.card.engine.sdk.tempcard.normal.helper.ImageHelper
import com.vivo.framework.themeicon.ThemeIconManager

import java.lang.reflect.Field
import java.lang.reflect.Method

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ImageLoadHelper {
    const val TAG = "ImageLoadHelper"

    /**
     * Corner radius handed to the image loader for online images; only loadOnlineImage reads it.
     */
    private var imageRadius = 15f

    /**
     * Uses the view's measured size, which is 0x0 if the view has not been measured yet; with no
     * image loader set on the resolver, the safe call makes this do nothing.
     */
    fun loadOnlineImage(imageUrl: String, view: ImageView) {
        DynamicCardResolver.getInstance().imageLoader
            ?.bindOnlineImage(imageUrl, view, view.measuredWidth, view.measuredHeight, imageRadius)
    }

    /**
     * Keeps the existing background when the loader is missing or returns no bitmap.
     */
    fun loadOnlineImageAsBackground(url: String, view: View) {
        val bitmap = DynamicCardResolver.getInstance().imageLoader?.getOnlineBitmapSync(url)
        if (bitmap != null) {
            view.background = BitmapDrawable(null, bitmap)
        }
    }

    /**
     * Leaves the view unchanged when the drawable name does not resolve; an uninstalled package
     * makes getResourcesForApplication throw NameNotFoundException to the caller.
     */
    fun loadLocalImage(pkgName: String, imageFullPath: String, view: ImageView) {
        val context = view.context
        getLocalDrawable(context, pkgName, imageFullPath)?.let {
            view.setImageDrawable(it)
        }
    }

    /**
     * Follows the same path as loadLocalImage through getLocalDrawable.
     */
    fun loadLocalIconImage(pkgName: String, resPath: String, view: ImageView) {
        val context = view.context
        getLocalDrawable(context, pkgName, resPath)?.let {
            view.setImageDrawable(it)
        }
    }

    /**
     * Loads the drawable through Icon with the view's context and then passes it to
     * getColorDrawable, so vector drawables get theme colors while other drawables are set
     * unchanged.
     */
    fun loadLocalMinIconImage(pkgName: String, imageFullPath: String, view: ImageView) {
        val context = view.context
        val mPackageManager: PackageManager = context.packageManager
        val resources = mPackageManager.getResourcesForApplication(pkgName)
        // getIdentifier looks up an entry name such as "ic_card" under type "drawable" in pkgName
        // and returns 0 when the entry does not exist, which skips the update below.
        val identifier = resources.getIdentifier(imageFullPath, "drawable", pkgName)
        VivoLog.d(
            "ImageLoadHelperylqq",
            "loadLocalMinIconImage context " + context + ", packageManager " + mPackageManager + " ,resources " + resources +
                    ", imageFullPath " + imageFullPath + " identifier:" + identifier)
        if (identifier != 0) {
            val icon = Icon.createWithResource(pkgName, identifier)
            view.setImageDrawable(getColorDrawable(icon.loadDrawable(context)))
        }
    }

    /**
     * The try block catches any failure here, including an unknown package, and logs it; the
     * drawable is set without recoloring.
     */
    fun loadLocalImageAsBackground(pkgName: String, imageFullPath: String, view: View) {
        try {
            val context = view.context
            val mPackageManager: PackageManager = context.packageManager
            val resources = mPackageManager.getResourcesForApplication(pkgName)
            val identifier = resources.getIdentifier(imageFullPath, "drawable", pkgName)
            VivoLog.d(
                "ImageLoadHelperylqq",
                "loadLocalImageAsBackground context $context, packageManager $mPackageManager ,resources $resources, imageFullPath $imageFullPath identifier:$identifier"
            )
            if (identifier != 0) {
                val icon = Icon.createWithResource(pkgName, identifier)
                view.background = icon.loadDrawable(context)
            }
        } catch (e: Exception) {
            VivoLog.e(TAG, "loadLocalImageAsBackground exception :", e)
        }
    }

    /**
     * Unlike loadLocalMinIconImage, this reads the drawable straight from the other package's
     * Resources instead of going through Icon, then recolors vectors.
     */
    fun loadLocalMinImage(pkgName: String, imageFullPath: String, view: ImageView) {
        val context = view.context
        val mPackageManager: PackageManager = context.packageManager
        val resources = mPackageManager.getResourcesForApplication(pkgName)
        val identifier = resources.getIdentifier(imageFullPath, "drawable", pkgName)
        VivoLog.d(
            "ImageLoadHelperylqq",
            "loadLocalMinImage context " + context + ", packageManager " + mPackageManager + " ,resources " + resources +
                    ", imageFullPath " + imageFullPath + " identifier:" + identifier)
        if (identifier != 0) {
            // The single-argument getDrawable loads the drawable with no theme applied.
            val drawable: Drawable = resources.getDrawable(identifier)
            view.setImageDrawable(getColorDrawable(drawable))
        }
    }

    /**
     * Background variant of loadLocalMinImage: same lookup, recolors vectors and replaces the
     * view's background.
     */
    fun loadLocalMinImageAsBackground(pkgName: String, imageFullPath: String, view: View) {
        val context = view.context
        val mPackageManager: PackageManager = context.packageManager
        val resources = mPackageManager.getResourcesForApplication(pkgName)
        val identifier = resources.getIdentifier(imageFullPath, "drawable", pkgName)
        VivoLog.d(
            "ImageLoadHelperylqq",
            "loadLocalBaseImageAsBackground context " + context + ", packageManager " + mPackageManager + " ,resources " + resources +
                    ", imageFullPath " + imageFullPath + " identifier:" + identifier)
        if (identifier != 0) {
            val drawable: Drawable = resources.getDrawable(identifier)
            VivoLog.i("YLQQ", "drawable is VectorDrawable: " + (drawable is VectorDrawable) + ", " + drawable)
            view.background = getColorDrawable(drawable)
        }
    }

    /**
     * Returns null when the name has no drawable identifier; NameNotFoundException for an unknown
     * package is not caught here.
     */
    private fun getLocalDrawable(context: Context, pkgName: String, imageFullPath: String): Drawable? {
        val mPackageManager: PackageManager = context.packageManager
        val resources = mPackageManager.getResourcesForApplication(pkgName)
        val identifier = resources.getIdentifier(imageFullPath, "drawable", pkgName)
        if (identifier != 0) {
            val icon = Icon.createWithResource(pkgName, identifier)
            return icon.loadDrawable(context)
        }
        return null
    }

    /**
     * The icon is fetched with the view's context but redrawn with the resolver's originContext;
     * if processAppIcon returns null, the view keeps its previous image.
     */
    fun loadAppIconImage(pkgName: String, view: ImageView) {
        val context = view.context
        getAppIcon(context, pkgName)?.let {
            val originContext = DynamicCardResolver.getInstance().originContext
            val iconBitmap = processAppIcon(originContext, it, pkgName, true)
            if (iconBitmap != null) {
                view.setImageDrawable(iconBitmap)
            }
        }
    }

    @SuppressLint("QueryPermissionsNeeded", "SecDev_Quality_DR_38")
    private fun getAppIcon(context: Context, packageName: String): Drawable? {
        val pm = context.packageManager
        var drawable: Drawable? = null
        val intent = Intent()
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.setPackage(packageName)
        intent.action = Intent.ACTION_MAIN

        var infos: List<ResolveInfo>? = null
        var appInfo: PackageItemInfo? = null
        try {
            infos = pm.queryIntentActivities(intent, 0)
            appInfo = pm.getApplicationInfo(packageName, 0)
        } catch (e: Exception) {
            VivoLog.e(TAG, "query activity error", e)
        }

        if (appInfo != null) {
            drawable = appInfo.loadIcon(pm)
        }

        if (!infos.isNullOrEmpty()) {
            drawable = getFullResIcon(context, pm, infos[0])
        }

        if (drawable == null) {
            if (appInfo != null) {
                drawable = appInfo.loadIcon(pm)
            }
            if (drawable == null) {
                // Last fallback, the platform's default application icon.
                drawable = getFullResDefaultActivityIcon()
            }
        }
        return drawable
    }

    /**
     * Loads android.R.mipmap.sym_def_app_icon from the system Resources through the Resources/Int
     * overload.
     */
    private fun getFullResDefaultActivityIcon(): Drawable? {
        val system = Resources.getSystem()
        return getFullResIcon(system, android.R.mipmap.sym_def_app_icon)
    }

    /**
     * Tries ResolveInfo.loadIcon first. If that gives null, it reads the activity's icon resource
     * directly. Without a PackageManager or ResolveInfo it goes straight to the default icon.
     */
    private fun getFullResIcon(context: Context, pm: PackageManager?, info: ResolveInfo?): Drawable? {
        var drawable: Drawable? = null
        if (pm != null && info != null) {
            drawable = info.loadIcon(pm)
        }
        if (drawable == null) {
            drawable = if (pm != null && info != null) {
                getFullResIcon(pm, info.activityInfo)
            } else {
                getFullResDefaultActivityIcon()
            }
        }
        return drawable
    }

    /**
     * If the owning application's Resources cannot be found, or the activity declares no icon
     * resource (iconResource 0), this returns the system default icon.
     */
    private fun getFullResIcon(pm: PackageManager, info: ActivityInfo): Drawable? {
        val resources: Resources? = try {
            pm.getResourcesForApplication(info.applicationInfo)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        if (resources != null) {
            val iconId = info.iconResource
            if (iconId != 0) {
                return getFullResIcon(resources, iconId)
            }
        }
        return getFullResDefaultActivityIcon()
    }

    /**
     * A missing resource or an IndexOutOfBoundsException while loading gives null, which the elvis
     * operator replaces with the system default icon.
     */
    private fun getFullResIcon(resources: Resources, iconId: Int): Drawable? {
        return try {
            resources.getDrawable(iconId, null)
        } catch (e: Resources.NotFoundException) {
            null
        } catch (e: IndexOutOfBoundsException) {
            null
        } ?: getFullResDefaultActivityIcon()
    }

    /**
     * Returns null for an empty package name or a null icon. It returns srcIcon unchanged when the
     * context has no application context. In every other case the result depends on the reflective
     * redraw: any failure there leaves outBitmap null, and the method returns null, not the source
     * icon.
     */
    private fun processAppIcon(
        context: Context,
        srcIcon: Drawable?,
        packageName: String?,
        addBorder: Boolean
    ): Drawable? {
        if (TextUtils.isEmpty(packageName)) {
            VivoLog.e(TAG, "packageName is null")
            return null
        }

        if (srcIcon == null) {
            VivoLog.e(TAG, "do not get original app icon")
            return null
        }

        if (context.applicationContext == null) {
            VivoLog.e(TAG, "context is not right context: $context")
            return srcIcon
        }

        var outBitmap: Bitmap? = null
        try {
            // IconRedrawManger is found by name at runtime. getInstance is invoked statically with
            // the context. createIconBitmap takes the context, the icon, the package name, a
            // second String passed as null, and the border flag.
            val c = Class.forName("com.vivo.content.IconRedrawManger")
            val getInstanceMethod: Method = c.getMethod("getInstance", Context::class.java)
            getInstanceMethod.isAccessible = true
            val manager = getInstanceMethod.invoke(null, context)
            val processMethod: Method = c.getMethod(
                "createIconBitmap",
                Context::class.java,
                Drawable::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType
            )
            processMethod.isAccessible = true
            outBitmap = processMethod.invoke(manager, context, srcIcon, packageName, null, addBorder) as Bitmap?
        } catch (e: Exception) {
            VivoLog.d(TAG, "processIcon fail", e)
        }

        var clipBitmap: Bitmap? = null
        // computeOutlineRect fills outRect with the area to keep, and the bitmap is cropped to it;
        // for example, a 192x192 bitmap with rect (12,12)-(180,180) becomes a 168x168 bitmap.
        outBitmap?.let {
            val outRect = Rect()
            ImageHelper.computeOutlineRect(outBitmap, outRect)
            clipBitmap =
                Bitmap.createBitmap(outBitmap, outRect.left, outRect.top, outRect.width(), outRect.height())
        }
        // Wrapping with the context's Resources makes the drawable use that display's density.
        return clipBitmap?.let { BitmapDrawable(context.resources, clipBitmap) }
    }

    /**
     * The string must be exactly "packageName|assetPath"; for example, "com.example.app|img/a.png"
     * opens img/a.png from that package's assets, while an input with no '|' or more than one
     * decodes nothing and logs a failure. The decode runs on Dispatchers.IO, and the view is only
     * touched on Dispatchers.Main.
     */
    @Deprecated("not used")
    fun loadAssetImage(assetImageStr: String, view: ImageView) {
        GlobalScope.launch(Dispatchers.IO) {
            var bitmap: Bitmap? = null
            val context = DynamicCardResolver.getInstance().context
            try {
                val strings = assetImageStr.split("|")
                if (strings.size == 2) {
                    val packageName = strings[0]
                    val assetName = strings[1]
                    val assetContext = context.createPackageContext(packageName, 0)
                    val inputStream = assetContext.assets.open(assetName)
                    bitmap = BitmapFactory.decodeStream(inputStream)
                }
            } catch (e: Exception) {
                VivoLog.e("DynamicCardService.DataHelper", "get asset image fail", e)
            }

            withContext(Dispatchers.Main) {
                bitmap?.let {
                    view.setImageBitmap(it)
                } ?: VivoLog.e("DynamicCardService.DataHelper", "failed to get image from: $assetImageStr")
            }
        }
    }

    /**
     * radius defaults to 0; an unparsable color leaves the background unchanged.
     */
    fun loadColorImageAsBackground(colorStr: String, radius: Int = 0, view: View) {
        getColorDrawable(colorStr, radius)?.let {
            view.background = it
        }
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" (for example, "#80FF0000"
     * is half-transparent red); any other string throws, which is logged and returns null.
     */
    fun getColorDrawable(colorStr: String, radius: Int = 0): Drawable? {
        return try {
            val colorInt = Color.parseColor(colorStr)
            RoundedDrawable(radius, colorInt)
        } catch (e: Exception) {
            VivoLog.e(TAG, "parse color fail: $colorStr", e)
            null
        }
    }

    /**
     * Non-vector drawables and null are returned as they are. For a VectorDrawable, the method
     * reaches its internal state by reflection and changes path fill colors on that same instance,
     * then returns it. After an exception it is returned with whatever paths were already
     * recolored.
     */
    fun getColorDrawable(drawable: Drawable?): Drawable? {
        if (drawable == null || drawable !is VectorDrawable) {
            return drawable
        }
        try {
            val vectorState = Class.forName("android.graphics.drawable.VectorDrawable\$VectorDrawableState")
            val vFullPath = Class.forName("android.graphics.drawable.VectorDrawable\$VFullPath")
            val mVectorState = VectorDrawable::class.java.getDeclaredField("mVectorState")
            mVectorState.isAccessible = true
            val state = mVectorState.get(drawable)
            val mVGTargetsMap: Field = vectorState.getDeclaredField("mVGTargetsMap")
            mVGTargetsMap.isAccessible = true
            // mVGTargetsMap maps the names given in the vector XML to their internal group or path
            // objects, so paths are found by their declared names.
            val gTarget = mVGTargetsMap.get(state) as ArrayMap<String, Any>
            val formalParams1 = arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
            val formalParams2 = arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
            val setFillColor: Method = vFullPath.getDeclaredMethod("setFillColor", *formalParams2)
            setFillColor.isAccessible = true
            val setStrokeColor: Method = vFullPath.getDeclaredMethod("setStrokeColor", *formalParams1)
            setStrokeColor.isAccessible = true
            // Matching is by substring, so a name such as "icon_mainColor_path_2" gets the main
            // color; a name containing several markers gets the first that matches in the order
            // fore, main, back, and names without a marker keep their colors.
            for (key in gTarget.keys) {
                if (key.contains("foreColor_path")) {
                    setFillColor.invoke(gTarget[key], ThemeIconManager.getInstance().iconForeColor)
                } else if (key.contains("mainColor_path")) {
                    setFillColor.invoke(gTarget[key], ThemeIconManager.getInstance().iconMainColor)
                } else if (key.contains("backColor_path")) {
                    setFillColor.invoke(gTarget[key], ThemeIconManager.getInstance().iconBackColor)
                }
            }
        } catch (e: Exception) {
            VivoLog.e(TAG, "error", e)
        }
        return drawable
    }
}
