package com.vivo.hiboard.news.skinmanager

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Creates the views of tags that the skin factory does not build itself: a full class name as
 * given, a bare one from the framework's view packages. Null hands the tag back to the inflater.
 */
object ViewInflater {
    private val PREFIXES = arrayOf("android.widget.", "android.view.", "android.webkit.")

    @JvmStatic
    fun createViewFromTag(context: Context, name: String, attrs: AttributeSet): View? {
        val names = if (name.contains('.')) listOf(name) else PREFIXES.map { it + name }
        for (className in names) {
            try {
                val clazz = Class.forName(className, false, context.classLoader).asSubclass(View::class.java)
                return clazz.getConstructor(Context::class.java, AttributeSet::class.java).newInstance(context, attrs)
            } catch (e: ClassNotFoundException) {
            } catch (e: NoSuchMethodException) {
            }
        }
        return null
    }
}
