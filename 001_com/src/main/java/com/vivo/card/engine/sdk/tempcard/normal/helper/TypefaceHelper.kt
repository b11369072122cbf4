/*
 * Turns a font family name into a Typeface built from one variable system font file, mapping the
 * name to a 'wght' axis value from 100 to 800, and caches each result by name. applyTypeface is
 * the entry for views, queryTypeface does the lookup and build, and getTypefaceMap exposes the
 * live cache.
 */
package com.vivo.card.engine.sdk.tempcard.normal.helper

import android.graphics.Typeface
import android.text.TextUtils
import android.widget.TextView
import app.ixrinex.FontBuilderFactory

object TypefaceHelper {

    const val TAG = "TypefaceHelper"

    private const val VIVO_SANS_SC_VF = "system/fonts/vivoSansSCVF.ttf"
    /**
     * Only successful builds are stored, so a name whose build returned null is rebuilt on its
     * next query.
     */
    private val typefaceMap = HashMap<String, Typeface>()

    /**
     * Null or empty inputs, or a failed build, leave the TextView's current typeface as it was.
     */
    fun applyTypeface(familyName: String?, textView: TextView?) {
        if(TextUtils.isEmpty(familyName) || textView == null) {
            return
        }
        val typeface = queryTypeface(familyName) ?: return
        textView.typeface = typeface
    }

    fun queryTypeface(font :String?) :Typeface? {
        if(font == null || TextUtils.isEmpty(font)) {
            return null
        }
        if(typefaceMap.containsKey(font)) {
            return typefaceMap[font]
        }
        // Every family uses the same font file and only the weight axis differs, e.g.
        // "sans-serif-medium" yields "'wght' 500".
        val typeFace = FontBuilderFactory.createBuilder(VIVO_SANS_SC_VF)
            .setFontVariationSettings("'wght' ${convertWeight(font)}").build()?:run{
                return null
            }
        typefaceMap[font] = typeFace
        return typeFace
    }
    /**
     * Unknown names such as "serif" fall back to 400, so they still get a regular-weight typeface
     * that is cached under their own name.
     */
    private fun convertWeight(familyName: String?): Int {
        if(familyName == null) {
            return 400
        }
        return when (familyName) {
            "sans-serif-thin" -> {
                100
            }
            "sans-serif-extralight" -> {
                200
            }
            "sans-serif-light" -> {
                300
            }
            "sans-serif" -> {
                400
            }
            "sans-serif-medium" -> {
                500
            }
            "sans-serif-semibold" -> {
                600
            }
            "sans-serif-bold" -> {
                700
            }
            "sans-serif-extrabold" -> {
                800
            }
            else -> {
                400
            }
        }
    }

    /**
     * Returns the cache object itself, so changes made by callers alter what queryTypeface later
     * returns.
     */
    fun getTypefaceMap(): HashMap<String, Typeface> {
        return typefaceMap
    }

}
