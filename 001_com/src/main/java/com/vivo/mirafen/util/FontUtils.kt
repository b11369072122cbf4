/*
 * Picks Typeface objects for text: a variable system fallback font tuned by weight with width or
 * optical size, a platform typeface fetched by reflection by weight, and bundled asset fonts set
 * on TextViews. Which path runs depends on two checks made on every call: whether the OS is at
 * least 14 (SystemPropertyUtil2) and whether the symlink at FONT_PATH points to the default font
 * (isBbkDefaultFont). Loaded faces go into one shared HashMap cache under two key schemes. Asset
 * faces are kept in their own nullable fields and are loaded on first use.
 */
package com.vivo.mirafen.util

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Build
import android.provider.Settings
import android.system.ErrnoException
import android.system.Os
import android.widget.TextView
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication

object FontUtils {
    /**
     * Symlink whose target names the current system font; it is read with readlink, never opened.
     * On API levels above 30 it sits under the vfonts directory.
     */
    private val FONT_PATH = if (Build.VERSION.SDK_INT > 30) "/data/vfonts/VivoFont.ttf" else "/data/fonts/VivoFont.ttf"
    private var dinTypeface: Typeface? = null
    private var barlowTypeface: Typeface? = null
    private var bebasTypeface: Typeface? = null
    /**
     * Shared by loadTypeface, whose keys are path plus settings (for example
     * "system/fonts/DroidSansFallbackMonster.ttf'wght' 500"), and getVivoTypeface, whose keys are
     * type plus weight (for example "default50"). getTypefaceCache exposes it.
     */
    private val typefaceCache = HashMap<String, Typeface>()

    @Suppress("TooGenericExceptionCaught", "DEPRECATION", "SwallowedException")
    private fun loadTypeface(path: String, fontVariationSettings: String): Typeface? {
        // The settings are part of the key, so the same file with different axes is cached
        // separately.
        val key = "$path$fontVariationSettings"
        if (typefaceCache.containsKey(key)) {
            return typefaceCache[key]
        }
        return try {
            // Only the API 26+ builder applies variation settings. createFromFile ignores them,
            // but the key still includes them.
            val typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Typeface.Builder(path).apply {
                    if (fontVariationSettings.isNotBlank()) {
                        setFontVariationSettings(fontVariationSettings)
                    }
                }.build()
            } else {
                Typeface.createFromFile(path)
            }
            // A null from build() throws here and is caught below, so a failure is neither cached
            // nor fatal, and the next call tries again.
            typefaceCache[key] = typeface!!
            typeface
        } catch (e: Exception) {
            AppLog.debugLegacy("TypefaceUtils", "getTypeface exception: ${e.message}")
            null
        }
    }

    // 适用于OS14以下，可变字重字宽
    @JvmOverloads
    fun getFallbackTypefaceByWdth(wght: Int, wdth: Int? = null): Typeface {
        if (!isBbkDefaultFont()) {
            return Typeface.DEFAULT
        }
        if (SystemPropertyUtil2.isOsAtLeast14()) {
            return Typeface.DEFAULT
        }
        // Weight is scaled by ten and width maps as (5 - wdth) * 100. For example wght 50 and wdth
        // 2 give "'wght' 500,'wdth' 300". Without wdth only the weight axis is set.
        val variationSetting = if (wdth != null) {
            "'wght' ${wght * 10},'wdth' ${(5 - wdth) * 100}"
        } else {
            "'wght' ${wght * 10}"
        }
        return loadTypeface("system/fonts/DroidSansFallbackMonster.ttf", variationSetting) ?: Typeface.DEFAULT
    }

    // 适用于OS14以上，可变字重字号
    @Suppress("MagicNumber")
    fun getFallbackTypefaceByOpsz(wght: Int, opsz: Int): Typeface {
        if (!isBbkDefaultFont()) {
            return Typeface.DEFAULT
        }
        if (!SystemPropertyUtil2.isOsAtLeast14()) {
            return Typeface.DEFAULT
        }
        // Optical size is held to 10..22, so 8 becomes 10 and 30 becomes 22. Unlike the width
        // variant, wght is passed unscaled.
        val clampedOpsz = if (opsz < 10) {
            10
        } else if (opsz > 22) {
            22
        } else {
            opsz
        }
        val variationSetting = "'wght' $wght,'opsz' $clampedOpsz"
        return loadTypeface("system/fonts/DroidSansFallbackMonster.ttf", variationSetting) ?: Typeface.DEFAULT
    }

    /**
     * Shares bebasTypeface with setBebasTypeface, so the asset is loaded at most once for both.
     */
    fun getBebasTypeface(): Typeface? {
        if (bebasTypeface == null) {
            bebasTypeface = Typeface.createFromAsset(
                    AppContextProvider.getContext().assets, "fonts/Bebas-Regular.ttf")
        }
        return bebasTypeface
    }

    /**
     * 查询typeface是否命中了系统字体缓存
     */
    fun getTypefaceCache(): HashMap<String, Typeface> {
        // Returns the live map, not a copy, so callers see and can change the shared cache.
        return typefaceCache
    }

    /**
     * OS14及以上返回vivo系统字体，否则回退到可变字重字宽的字体
     */
    @JvmOverloads
    fun getDefaultTypefaceWithWdth(wght: Int, wdth: Int? = null): Typeface {
        // On OS 14+ the default font uses the "default" cache key, and a global setting
        // cur_old_def_font_type of 1 uses "vivoqihei". Any other font gets Typeface.DEFAULT. Below
        // OS 14 the width-variable fallback is used. The type string only changes the cache key,
        // because the reflective call takes just the weight.
        return if (SystemPropertyUtil2.isOsAtLeast14()) {
            if (isBbkDefaultFont()) {
                // Building this log message already runs the lookup, so the return on the next
                // line is usually a cache hit.
                AppLog.debugLegacy("FontUtils", "getVivoDefaultTypeface default：" + getVivoTypeface(wght, "default"))
                getVivoTypeface(wght, "default")
            } else if (Settings.Global.getInt(BaseModuleApplication.getApplication().contentResolver, "cur_old_def_font_type", 0) == 1) {
                AppLog.debugLegacy("FontUtils", "getVivoDefaultTypeface qihei " + getVivoTypeface(wght, "vivoqihei"))
                getVivoTypeface(wght, "vivoqihei")
            } else {
                AppLog.debugLegacy("FontUtils", "getVivoDefaultTypeface other")
                Typeface.DEFAULT
            }
        } else {
            getFallbackTypefaceByWdth(wght, wdth)
        }
    }

    /**
     * 按字重获取默认字体，字宽取默认值
     */
    fun getDefaultTypefaceByWght(wght: Int): Typeface = getDefaultTypefaceWithWdth(wght)

    /**
     * 按字重获取默认字体，同getDefaultTypefaceByWght
     */
    fun getTypeface(wght: Int): Typeface = getDefaultTypefaceByWght(wght)

    /**
     * This and the next two functions are aliases of getDefaultTypefaceByWght.
     */
    fun getTypefaceByWeight(wght: Int): Typeface = getDefaultTypefaceByWght(wght)

    fun getTypefaceByWght(wght: Int): Typeface = getDefaultTypefaceByWght(wght)

    fun getDefaultTypeface(wght: Int): Typeface = getDefaultTypefaceByWght(wght)

    /**
     * 按字重获取系统vivo字体，取不到时为Typeface.DEFAULT
     */
    fun getVivoTypeface(wght: Int): Typeface = getVivoTypeface(wght, "vivo")

    /**
     * Calls the hidden static Typeface.getVivoTypeface(int) by reflection. Only a real Typeface
     * result is cached. Any other result or exception falls through to Typeface.DEFAULT, which is
     * not cached, so the lookup is retried on later calls.
     */
    @Suppress("MagicNumber")
    @SuppressLint("SoonBlockedPrivateApi")
    private fun getVivoTypeface(wght: Int, type: String): Typeface {
        val key = type + wght
        if (typefaceCache.containsKey(key)) {
            AppLog.debugLegacy("FontUtils", "mVivoTypefaces containsKey key:$key, mVivoTypefaces size:${typefaceCache.size}")
            return typefaceCache[key]!!
        }
        try {
            val cls = Class.forName("android.graphics.Typeface")
            val method = cls.getDeclaredMethod("getVivoTypeface", *arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))
            method.isAccessible = true
            val typeface = method.invoke(cls, wght)
            if (typeface is Typeface) {
                typefaceCache[key] = typeface
                return typeface
            }
        } catch (e: Exception) {
            AppLog.error("FontUtils", "getVivoTypeface error :${e.message}")
        }
        return Typeface.DEFAULT
    }

    /**
     * True only when the link target contains "Roboto-Regular". An unreadable link yields false.
     */
    @SuppressLint("LongLogTag")
    @Suppress("SwallowedException")
    fun isRobotoFont(): Boolean {
        val font_path: String
        try {
            font_path = Os.readlink(FONT_PATH) ?: ""
        } catch (e: ErrnoException) {
            e.printStackTrace()
            return "".contains("Roboto-Regular")
        }
        AppLog.debugLegacy("FontUtils", "Font Path: $font_path")
        return font_path.contains("Roboto-Regular")
    }

    /**
     * True only when the FONT_PATH link target contains "DroidSansFallbackBBK". A readlink error
     * counts as false. The result is not cached, so every caller pays a readlink.
     */
    @Suppress("DEPRECATION", "TooGenericExceptionCaught")
    fun isBbkDefaultFont(): Boolean {
        val fontPath: String = try {
            Os.readlink(FONT_PATH) ?: ""
        } catch (e: ErrnoException) {
            AppLog.debugLegacyWithThrowable("FontUtils", "readlink FONT_PATH", e)
            ""
        }
        return fontPath.contains("DroidSansFallbackBBK")
    }

    /**
     * Applies the face only below OS 14 with the default font. Otherwise the TextView keeps its
     * current typeface.
     */
    fun setBarlowExtraBold(textview: TextView) {
        if (SystemPropertyUtil2.isOsAtLeast14()) {
            AppLog.debugLegacy("FontUtils", "support os4.0, return.")
            return
        }

        if (!isBbkDefaultFont()) {
            AppLog.debugLegacy("FontUtils", "is not default font, return.")
            return
        }
        if (barlowTypeface == null) {
            barlowTypeface = Typeface.createFromAsset(
                    AppContextProvider.getContext().assets, "fonts/Barlow-ExtraBold.ttf")
        }
        textview.typeface = barlowTypeface
    }

    /**
     * The system Barlow face at the given weight (scaled by ten like the fallback font); the
     * default face of that weight when the font file cannot be loaded.
     */
    fun getBarlowTypeface(wght: Int): Typeface {
        // Has no OS or font check. The weight is scaled by ten, so 70 becomes "'wght' 700". If
        // loading fails, it falls back to the default face for that weight.
        return loadTypeface("system/fonts/BarlowSemiCondensed-ExtraBold.ttf", "'wght' ${wght * 10}")
                ?: getDefaultTypefaceByWght(wght)
    }

    //方法还在使用，先加一个屏蔽避免告警信息
    @Suppress("unused")
    fun setBebasTypeface(textview: TextView) {
        if (SystemPropertyUtil2.isOsAtLeast14()) {
            AppLog.debugLegacy("FontUtils", "support os4.0, return.")
            return
        }

        if (!isBbkDefaultFont()) {
            AppLog.debugLegacy("FontUtils", "is not default font, return.")
            return
        }
        if (bebasTypeface == null) {
            bebasTypeface = Typeface.createFromAsset(
                AppContextProvider.getContext().assets, "fonts/Bebas-Regular.ttf")
        }
        textview.typeface = bebasTypeface
    }

    /**
     * Same gating and lazy asset load as setBarlowExtraBold.
     */
    fun setDinBoldTypeface(textview: TextView) {
        if (SystemPropertyUtil2.isOsAtLeast14()) {
            AppLog.debugLegacy("FontUtils", "support os4.0, return.")
            return
        }

        if (!isBbkDefaultFont()) {
            AppLog.debugLegacy("FontUtils", "is not default font, return.")
            return
        }
        if (dinTypeface == null) {
            dinTypeface = Typeface.createFromAsset(
                    AppContextProvider.getContext().assets, "fonts/D-DIN-Bold.ttf")
        }
        textview.typeface = dinTypeface
    }
}
