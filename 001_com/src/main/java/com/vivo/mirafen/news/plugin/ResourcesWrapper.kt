/*
 * Serves Android resource lookups from a host Resources first and falls back to a second, optional
 * Resources only when the host lookup throws. Almost every override follows one pattern: call
 * super, catch NotFoundException, and ask minorResources; if minorResources is null, the original
 * exception is rethrown, so callers see the host's failure. getIdentifier works differently,
 * because a missing name there yields 0 rather than an exception, so it chains checks on 0
 * instead. minorResources can be replaced at any time, and each fallback reads its current value
 * when it runs.
 */
package com.vivo.mirafen.news.plugin

import android.content.res.AssetFileDescriptor
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.graphics.Movie
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.annotation.RequiresApi
import androidx.core.content.res.ResourcesCompat
import java.io.IOException
import java.io.InputStream
import org.xmlpull.v1.XmlPullParserException

/**
 * The super constructor receives baseResource's assets, display metrics and configuration, so
 * super calls resolve against the same asset set as baseResource; with pluginResources null the
 * wrapper behaves like the host alone.
 */
class ResourcesWrapper(val baseResource: Resources, pluginResources: Resources?) : Resources(baseResource.assets, baseResource.displayMetrics, baseResource.configuration) {
    /**
     * Volatile so that a replacement set from another thread is seen by later lookups; each
     * fallback expression reads the field once, so a swap mid-call cannot mix two sources in one
     * call.
     */
    @Volatile
    var minorResources = pluginResources

    override fun getAnimation(id: Int): XmlResourceParser {
        return try {
            super.getAnimation(id)
        } catch (e: NotFoundException) {
            // Example: an id missing from the host but present in minorResources returns
            // minorResources' parser; an id missing from both throws minorResources' own
            // NotFoundException, not e.
            minorResources?.getAnimation(id) ?: throw e
        }
    }

    override fun getBoolean(id: Int): Boolean {
        return try {
            super.getBoolean(id)
        } catch (e: NotFoundException) {
            minorResources?.getBoolean(id) ?: throw e
        }
    }

    override fun getColor(id: Int): Int {
        return try {
            super.getColor(id)
        } catch (e: NotFoundException) {
            minorResources?.getColor(id) ?: throw e
        }
    }

    override fun getColorStateList(id: Int): ColorStateList {
        return try {
            super.getColorStateList(id)
        } catch (e: NotFoundException) {
            minorResources?.getColorStateList(id) ?: throw e
        }
    }

    /**
     * The fallback runs only if the host call throws NotFoundException; otherwise the host
     * configuration is returned unchanged.
     */
    override fun getConfiguration(): Configuration? {
        return try {
            super.getConfiguration()
        } catch (e: NotFoundException) {
            minorResources?.getConfiguration() ?: throw e
        }
    }

    override fun getDimension(id: Int): Float {
        return try {
            super.getDimension(id)
        } catch (e: NotFoundException) {
            minorResources?.getDimension(id) ?: throw e
        }
    }

    override fun getDimensionPixelOffset(id: Int): Int {
        return try {
            super.getDimensionPixelOffset(id)
        } catch (e: NotFoundException) {
            minorResources?.getDimensionPixelOffset(id) ?: throw e
        }
    }

    override fun getDimensionPixelSize(id: Int): Int {
        return try {
            super.getDimensionPixelSize(id)
        } catch (e: NotFoundException) {
            minorResources?.getDimensionPixelSize(id) ?: throw e
        }
    }

    override fun getDisplayMetrics(): DisplayMetrics? {
        return try {
            super.getDisplayMetrics()
        } catch (e: NotFoundException) {
            minorResources?.getDisplayMetrics() ?: throw e
        }
    }

    override fun getDrawable(id: Int): Drawable? {
        return try {
            super.getDrawable(id)
        } catch (e: NotFoundException) {
            // The elvis operator covers the whole safe call, so a null Drawable from
            // minorResources also causes e to be rethrown rather than null being returned.
            minorResources?.getDrawable(id) ?: throw e
        }
    }

    /**
     * Same host-then-fallback lookup as getDrawable(id), but the return type is non-null, so
     * callers do not need a null check.
     */
    fun getDrawableCanonical(id: Int): Drawable {
        return try {
            super.getDrawable(id)
        } catch (e: NotFoundException) {
            minorResources?.getDrawable(id) ?: throw e
        }
    }

    @RequiresApi(15)
    override fun getDrawableForDensity(id: Int, density: Int): Drawable? {
        return try {
            super.getDrawableForDensity(id, density)
        } catch (e: NotFoundException) {
            minorResources?.getDrawableForDensity(id, density) ?: throw e
        }
    }

    override fun getFraction(id: Int, base: Int, pbase: Int): Float {
        return try {
            super.getFraction(id, base, pbase)
        } catch (e: NotFoundException) {
            minorResources?.getFraction(id, base, pbase) ?: throw e
        }
    }

    override fun getIdentifier(name: String?, defType: String?, defPackage: String?): Int {
        var result = 0
        // The lookup goes to baseResource directly rather than super, and 0 is Android's "no such
        // resource" value, so each later step runs only while nothing has been found yet.
        result = baseResource.getIdentifier(name, defType, defPackage)
        if (result == 0) {
            // A name defined in both sources resolves to the host's id, because the host is asked
            // first; with minorResources null, the elvis operator keeps the result at 0.
            result = minorResources?.getIdentifier(name, defType, defPackage) ?: 0
        }
        if (result == 0) {
            // The last attempt retries the same name in minorResources under defPackage with
            // ".feature" appended. Example: "title"/"string"/"a.b" is looked up in the host, then
            // in minorResources under "a.b", then under "a.b.feature".
            result = minorResources?.getIdentifier(name, defType, defPackage + ".feature") ?: 0
        }
        return result
    }

    override fun getIntArray(id: Int): IntArray {
        return try {
            super.getIntArray(id)
        } catch (e: NotFoundException) {
            minorResources?.getIntArray(id) ?: throw e
        }
    }

    override fun getInteger(id: Int): Int {
        return try {
            super.getInteger(id)
        } catch (e: NotFoundException) {
            minorResources?.getInteger(id) ?: throw e
        }
    }

    override fun getLayout(id: Int): XmlResourceParser {
        return try {
            super.getLayout(id)
        } catch (e: NotFoundException) {
            minorResources?.getLayout(id) ?: throw e
        }
    }

    override fun getMovie(id: Int): Movie? {
        return try {
            super.getMovie(id)
        } catch (e: NotFoundException) {
            minorResources?.getMovie(id) ?: throw e
        }
    }

    override fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any?): String {
        return try {
            // The spread operator forwards formatArgs as individual varargs; without it the array
            // would be passed as a single format argument.
            super.getQuantityString(id, quantity, *formatArgs)
        } catch (e: NotFoundException) {
            minorResources?.getQuantityString(id, quantity, *formatArgs) ?: throw e
        }
    }

    override fun getQuantityText(id: Int, quantity: Int): CharSequence {
        return try {
            super.getQuantityText(id, quantity)
        } catch (e: NotFoundException) {
            minorResources?.getQuantityText(id, quantity) ?: throw e
        }
    }

    override fun getResourceEntryName(resid: Int): String? {
        return try {
            super.getResourceEntryName(resid)
        } catch (e: NotFoundException) {
            minorResources?.getResourceEntryName(resid) ?: throw e
        }
    }

    override fun getResourceName(resid: Int): String? {
        return try {
            super.getResourceName(resid)
        } catch (e: NotFoundException) {
            minorResources?.getResourceName(resid) ?: throw e
        }
    }

    override fun getResourcePackageName(resid: Int): String? {
        return try {
            super.getResourcePackageName(resid)
        } catch (e: NotFoundException) {
            minorResources?.getResourcePackageName(resid) ?: throw e
        }
    }

    override fun getResourceTypeName(resid: Int): String? {
        return try {
            super.getResourceTypeName(resid)
        } catch (e: NotFoundException) {
            minorResources?.getResourceTypeName(resid) ?: throw e
        }
    }

    override fun getString(id: Int): String {
        return try {
            super.getString(id)
        } catch (e: NotFoundException) {
            minorResources?.getString(id) ?: throw e
        }
    }

    override fun getStringArray(id: Int): Array<String> {
        return try {
            super.getStringArray(id)
        } catch (e: NotFoundException) {
            minorResources?.getStringArray(id) ?: throw e
        }
    }

    override fun getText(id: Int): CharSequence {
        return try {
            super.getText(id)
        } catch (e: NotFoundException) {
            minorResources?.getText(id) ?: throw e
        }
    }

    override fun getTextArray(id: Int): Array<CharSequence> {
        return try {
            super.getTextArray(id)
        } catch (e: NotFoundException) {
            minorResources?.getTextArray(id) ?: throw e
        }
    }

    override fun getValue(id: Int, outValue: TypedValue?, resolveRefs: Boolean) {
        try {
            super.getValue(id, outValue, resolveRefs)
        } catch (e: NotFoundException) {
            // getValue returns Unit, which is non-null, so whenever minorResources exists its
            // result stands and outValue is filled by it; e is rethrown only when minorResources
            // is null.
            minorResources?.getValue(id, outValue, resolveRefs) ?: throw e
        }
    }

    @RequiresApi(15)
    override fun getValueForDensity(id: Int, density: Int, outValue: TypedValue?, resolveRefs: Boolean) {
        try {
            super.getValueForDensity(id, density, outValue, resolveRefs)
        } catch (e: NotFoundException) {
            minorResources?.getValueForDensity(id, density, outValue, resolveRefs) ?: throw e
        }
    }

    override fun getXml(id: Int): XmlResourceParser {
        return try {
            super.getXml(id)
        } catch (e: NotFoundException) {
            minorResources?.getXml(id) ?: throw e
        }
    }

    override fun obtainAttributes(set: AttributeSet?, attrs: IntArray?): TypedArray? {
        return try {
            super.obtainAttributes(set, attrs)
        } catch (e: NotFoundException) {
            minorResources?.obtainAttributes(set, attrs) ?: throw e
        }
    }

    override fun obtainTypedArray(id: Int): TypedArray {
        return try {
            super.obtainTypedArray(id)
        } catch (e: NotFoundException) {
            minorResources?.obtainTypedArray(id) ?: throw e
        }
    }

    /**
     * The caller owns the returned stream and must close it, whichever source opened it.
     */
    override fun openRawResource(id: Int): InputStream {
        return try {
            super.openRawResource(id)
        } catch (e: NotFoundException) {
            minorResources?.openRawResource(id) ?: throw e
        }
    }

    override fun openRawResourceFd(id: Int): AssetFileDescriptor? {
        return try {
            super.openRawResourceFd(id)
        } catch (e: NotFoundException) {
            minorResources?.openRawResourceFd(id) ?: throw e
        }
    }

    /**
     * Unlike the other overrides, this one catches XmlPullParserException; the fallback parses the
     * same attrs into the same outBundle.
     */
    override fun parseBundleExtra(tagName: String?, attrs: AttributeSet?, outBundle: Bundle?) {
        try {
            super.parseBundleExtra(tagName, attrs, outBundle)
        } catch (e: XmlPullParserException) {
            minorResources?.parseBundleExtra(tagName, attrs, outBundle) ?: throw e
        }
    }

    override fun parseBundleExtras(parser: XmlResourceParser?, outBundle: Bundle?) {
        try {
            super.parseBundleExtras(parser, outBundle)
        } catch (e: XmlPullParserException) {
            // The same parser object is handed to minorResources in whatever position the failed
            // host attempt left it; both XML and I/O failures take this path.
            minorResources?.parseBundleExtras(parser, outBundle) ?: throw e
        } catch (e: IOException) {
            minorResources?.parseBundleExtras(parser, outBundle) ?: throw e
        }
    }

    override fun updateConfiguration(config: Configuration?, metrics: DisplayMetrics?) {
        try {
            // The host is updated first and minorResources second, so both see the same
            // configuration and metrics. If the host update throws NotFoundException,
            // minorResources is not updated, and the exception is swallowed.
            super.updateConfiguration(config, metrics)
            minorResources?.updateConfiguration(config, metrics)
        } catch (e: NotFoundException) {
            // ignored
        }
    }

    @RequiresApi(21)
    override fun getDrawable(id: Int, theme: Theme?): Drawable? {
        return try {
            super.getDrawable(id, theme)
        } catch (e: NotFoundException) {
            minorResources?.getDrawable(id, theme) ?: throw e
        }
    }

    @RequiresApi(21)
    override fun getDrawableForDensity(id: Int, density: Int, theme: Theme?): Drawable? {
        return try {
            // This overload goes through ResourcesCompat on baseResource itself instead of super,
            // so the host lookup uses baseResource's own implementation.
            ResourcesCompat.getDrawableForDensity(baseResource, id, density, theme)
        } catch (e: NotFoundException) {
            // minorResources is resolved before the call, so a null fallback rethrows the host's
            // exception without calling ResourcesCompat again.
            ResourcesCompat.getDrawableForDensity(minorResources ?: throw e, id, density, theme)
        }
    }

    override fun getValue(name: String?, outValue: TypedValue?, resolveRefs: Boolean) {
        try {
            super.getValue(name, outValue, resolveRefs)
        } catch (e: NotFoundException) {
            minorResources?.getValue(name, outValue, resolveRefs) ?: throw e
        }
    }

    override fun getQuantityString(id: Int, quantity: Int): String {
        return try {
            super.getQuantityString(id, quantity)
        } catch (e: NotFoundException) {
            minorResources?.getQuantityString(id, quantity) ?: throw e
        }
    }

    override fun getString(id: Int, vararg formatArgs: Any?): String {
        return try {
            super.getString(id, *formatArgs)
        } catch (e: NotFoundException) {
            minorResources?.getString(id, *formatArgs) ?: throw e
        }
    }

    override fun getText(id: Int, def: CharSequence?): CharSequence? {
        return try {
            super.getText(id, def)
        } catch (e: NotFoundException) {
            // As with getDrawable, a null result from minorResources causes e to be rethrown
            // instead of null being returned.
            minorResources?.getText(id, def) ?: throw e
        }
    }

    override fun openRawResource(id: Int, value: TypedValue?): InputStream {
        return try {
            super.openRawResource(id, value)
        } catch (e: NotFoundException) {
            // The value argument is passed through to minorResources unchanged, so its contents
            // depend on whichever source served the stream.
            minorResources?.openRawResource(id, value) ?: throw e
        }
    }
}
