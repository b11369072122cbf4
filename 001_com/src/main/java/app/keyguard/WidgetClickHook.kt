/*
 * Walks a view tree level by level and replaces each existing click listener with a wrapper that
 * runs a shared callback before the original handler. The current listener is read by reflection
 * through View's getListenerInfo and its mOnClickListener field, and the replacement is installed
 * with setOnClickListener.
 */
package app.keyguard

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.log.AppLog

object WidgetClickHook {
    fun hookClickListeners(targetView: View, clickCallback: () -> Unit) {
        val viewList = mutableListOf<View>()
        viewList.add(targetView)
        // Each pass moves the current level into tempList and gathers the children for the next
        // pass, so the loop ends at a level that adds no children.
        while (viewList.isNotEmpty()) {
            val tempList = mutableListOf<View>()
            tempList.addAll(viewList)
            viewList.clear()
            for (view in tempList.iterator()) {
                if (view is ViewGroup) {
                    viewList.addAll(view.children)
                }
                if (view.hasOnClickListeners()) {
                    try {
                        val getListenerInfo =
                            View::class.java.getDeclaredMethod("getListenerInfo")
                        getListenerInfo.isAccessible = true
                        val viewListenerInfo = getListenerInfo.invoke(view)
                        val wrapClick =
                            viewListenerInfo.javaClass.getDeclaredField("mOnClickListener")
                                .get(viewListenerInfo) as? View.OnClickListener
                        wrapClick?.let {
                            // Skipping listeners that are already wrapped means repeated calls
                            // never nest wrappers, so the callback runs once per click.
                            if (it !is ClickListenerWrapper) {
                                view.setOnClickListener(
                                    ClickListenerWrapper(
                                        clickCallback,
                                        it
                                    )
                                )
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        // A reflection failure is logged for that view only, and the walk goes on.
                        AppLog.error("WidgetClickHook", "invoke error: $e")
                    }
                }
            }
        }
    }

    class ClickListenerWrapper(
        private val hookFun: () -> Unit,
        private val originalListener: View.OnClickListener
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            hookFun()
            originalListener.onClick(v)
        }
    }
}
