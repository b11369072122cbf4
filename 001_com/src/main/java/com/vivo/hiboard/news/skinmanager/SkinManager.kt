/*
 * Keeps one current set of skin resources and re-applies it to registered listeners and their view
 * trees. Registering an activity installs an inflater factory. For each inflated view, the factory
 * records the resource ids of its background, src and textColor attributes as a tag and skins the
 * view at once. changeSkin loads the new resources, then on the main thread notifies each
 * listener. It also walks each registered activity's decor view breadth-first, resolving every
 * recorded id by name against the current resources. Views inflated before register carry no tag,
 * so their attributes are never re-skinned.
 */
package com.vivo.hiboard.news.skinmanager

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.vivo.mirafen.BaseApplication
import com.vivo.hiboard.utils.log.HiLogger

import java.util.LinkedList
import com.vivo.mirafen.news.skinmanager.SkinChangeListener

object SkinManager {
    private const val TAG = "TAG_SkinManager"
    const val DEFAULT_SKIN_PACKAGENAME = "com.vivo.mirafen"
    const val NIGHT_SKIN_PACKAGENAME = "com.vivo.mirafen.nightskin"
    const val DEFAULT_SKIN_NAME = "defaultskin"
    const val NIGHT_SKIN_NAME = "nightskin"


    /**
     * changeSkin is synchronized and may run off the UI thread, so all listener and view work is
     * posted through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val DEFAULTRES: Resources = BaseApplication.getApplication().resources!! //默认包资源
    /**
     * While this equals DEFAULTRES, changeViewSkin resolves names against each view's own
     * resources instead.
     */
    private var currentRes = DEFAULTRES //当前使用的皮肤包资源
    private var currentResPkgName = DEFAULT_SKIN_PACKAGENAME
    private var currentSkinName = DEFAULT_SKIN_NAME
    /**
     * add does not check for duplicates, and entries stay until unregister removes them.
     */
    private val cacheSkinActivityList = mutableListOf<SkinChangeListener>()

    fun getDEFAULTRES() = DEFAULTRES

    fun register(skinListener: SkinChangeListener) {
        HiLogger.d(TAG, "register ac: $skinListener")
        if (skinListener is Activity) {
            // Android's LayoutInflater throws IllegalStateException if a factory was already set
            // on this inflater.
            skinListener.layoutInflater.factory = SkinViewFactory()
        }
        cacheSkinActivityList.add(skinListener)
    }

    /**
     * 切换皮肤
     *
     * @param skinName 皮肤名称
     */
    @Synchronized
    fun changeSkin(context: Context, skinName: String) {
        HiLogger.d(TAG, "change skin, skinName=$skinName")
        // The name is stored even when loading fails, so listeners still receive it while the
        // previous resources stay in use.
        currentSkinName = skinName
        val (skinRes, skinResPkgName) = SkinResLoader.loadSkinRes(context, skinName)
        // Resources and package are switched together only when both loaded, which keeps
        // currentRes and currentResPkgName consistent.
        if (skinRes != null && !TextUtils.isEmpty(skinResPkgName)) {
            currentRes = skinRes
            currentResPkgName = skinResPkgName!!
        }
        HiLogger.d(TAG, "skinRes: $skinRes, skinResPkgName: $skinResPkgName")
        mainHandler.post {
            val it = cacheSkinActivityList.iterator()
            while (it.hasNext()) {
                val ac = it.next()
                ac.onSkinChange(currentSkinName)
                if (ac is Activity) {
                    // true walks the whole tree, not just the decor view.
                    changeViewSkin(ac.window.decorView, true)
                }
            }
        }
    }

    /**
     * Breadth-first walk that uses a queue instead of recursion; with isRecursive false only
     * rootView is handled, which is how the inflater factory skins a single new view.
     */
    private fun changeViewSkin(rootView: View, isRecursive: Boolean) {
        val workQueue = LinkedList<View>()
        workQueue.addLast(rootView)
        var currentView = workQueue.pollFirst()
        while (currentView != null) {
            // Listener views get onSkinChange("") before their attributes change and the real skin
            // name afterwards.
            val isSkinChangeListener = currentView is SkinChangeListener
            if (isSkinChangeListener) {
                (currentView as SkinChangeListener).onSkinChange("")
            }
            // The map comes from SkinViewFactory; untagged views only get listener callbacks and
            // have their children queued.
            val entryMap = currentView.getTag(SkinViewFactory.ATTR_FLAG) as Map<String, Int>?
            //应用View的皮肤
            val resetSkinResouce = if (currentRes == DEFAULTRES) {
                currentView.resources
            } else {
                currentRes
            }
            if (entryMap != null) {
                try {
                    val backgroundId = entryMap[SkinViewFactory.ATTR_BACKGROUND]
                    if (backgroundId != null && backgroundId != SkinViewFactory.ATTR_DEFAULT_VALUE) {
                        // The numeric id is turned into name, type and package so the same entry
                        // can be looked up by name in the skin package.
                        val (resName, resType, resPackage) = SkinResLoader.getSkinResEntry(backgroundId)
                        //排除对话框资源
                        if (TextUtils.equals(resName, "vigour_dialog_middle_light")) {
                            // continue skips the remaining attributes, the second listener
                            // callback and the children, so this whole subtree is left as it is.
                            currentView = workQueue.pollFirst()
                            continue
                        }
                        if (!TextUtils.isEmpty(resName) && TextUtils.equals(resType, "color")) {
                            val color = SkinResLoader.getColor(resName, resType, resPackage, currentResPkgName, resetSkinResouce)
                            if (color != null) {
                                currentView.setBackgroundColor(color)
                            }
                        } else if (!TextUtils.isEmpty(resName) && TextUtils.equals(resType, "drawable")) {
                            // A drawable background replaces the view's background entirely, while
                            // a color one goes through setBackgroundColor.
                            currentView.setBackgroundDrawable(SkinResLoader.getDrawable(resName, resType, currentResPkgName, resetSkinResouce))
                        }
                    }
                } catch (e: Exception) {
                }
                // Each attribute sits in its own try, so a lookup failure on one still lets the
                // others apply.
                try {
                    val srcId = entryMap[SkinViewFactory.ATTR_SRC]
                    // src is only applied to ImageView, and textColor below only to TextView, even
                    // if other views declared them.
                    if (srcId != null && srcId != SkinViewFactory.ATTR_DEFAULT_VALUE && currentView is ImageView) {
                        val (resName, resType) = SkinResLoader.getSkinResEntry(srcId)
                        if (!TextUtils.isEmpty(resName) && TextUtils.equals(resType, "drawable")) {
                            (currentView as ImageView).setImageDrawable(SkinResLoader.getDrawable(resName, resType, currentResPkgName, resetSkinResouce))
                        }
                    }
                } catch (e: Exception) {
                }
                try {
                    val textColorId = entryMap[SkinViewFactory.ATTR_TEXTCOLOR]
                    if (textColorId != null && textColorId != SkinViewFactory.ATTR_DEFAULT_VALUE && currentView is TextView) {
                        val (resName, resType, resPackage) = SkinResLoader.getSkinResEntry(textColorId)
                        if (!TextUtils.isEmpty(resName) && TextUtils.equals(resType, "color")) {
                            val color = SkinResLoader.getColor(resName, resType, resPackage, currentResPkgName, resetSkinResouce)
                            if (color != null) {
                                (currentView as TextView).setTextColor(color)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
            if (isSkinChangeListener) {
                (currentView as SkinChangeListener).onSkinChange(currentSkinName)
            }
            // In non-recursive mode the loop stops after the root, before any child is queued.
            if (!isRecursive) {
                break
            }
            // Children go to the end of the queue, so a root with children A and B visits root, A,
            // B, then A's children.
            if (currentView is ViewGroup) {
                val viewChildCount = currentView.childCount
                for (i in 0 until viewChildCount) {
                    workQueue.addLast(currentView.getChildAt(i))
                }
            }
            currentView = workQueue.pollFirst()
        }
    }

    fun unregister(skinListener: SkinChangeListener) {
        cacheSkinActivityList.remove(skinListener)
    }

    /**
     * The id is always named through DEFAULTRES and then looked up in the current skin; the result
     * is null when SkinResLoader finds no color.
     */
    fun getColor(context: Context, resId: Int): Int? {
        val (resName, resType, resPackage) = SkinResLoader.getSkinResEntry(resId, DEFAULTRES)
        return SkinResLoader.getColor(resName, resType, resPackage, currentResPkgName, currentRes)
    }

    /**
     * Same name-based lookup as getColor, but for drawables.
     */
    fun getDrawable(context: Context, resId: Int): Drawable? {
        val (resName, resType) = SkinResLoader.getSkinResEntry(resId, DEFAULTRES)
        return SkinResLoader.getDrawable(resName, resType, currentResPkgName, currentRes)
    }

    private class SkinViewFactory : LayoutInflater.Factory2 {
        override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet):
                View? {
            // register installs this through the factory setter, not the Factory2 one, so the
            // inflater calls the three-argument overload; this one leaves creation to the
            // inflater.
            return null
        }

        override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
            // Six plain names are built directly; any other tag goes to
            // ViewInflater.createViewFromTag, whose result may be null.
            var result: View?
            if (TextUtils.equals(name, VIEW)) {
                result = View(context, attrs)
            } else if (TextUtils.equals(name, TEXTVIEW)) {
                result = TextView(context, attrs)
            } else if (TextUtils.equals(name, IMAGEVIEW)) {
                result = ImageView(context, attrs)
            } else if (TextUtils.equals(name, FRAMELAYOUT)) {
                result = FrameLayout(context, attrs)
            } else if (TextUtils.equals(name, LINEARLAYOUT)) {
                result = LinearLayout(context, attrs)
            } else if (TextUtils.equals(name, RELATIVELAYOUT)) {
                result = RelativeLayout(context, attrs)
            } else {
                result = ViewInflater.createViewFromTag(context, name, attrs)
            }

            val entryMap = mutableMapOf<String, Int>()
            // getAttributeResourceValue returns ATTR_DEFAULT_VALUE (0) when the attribute is
            // absent or not a resource reference, and 0 is never a valid resource id.
            var backgroundId = attrs.getAttributeResourceValue(NAMESPACE_ANDROID, ATTR_BACKGROUND, ATTR_DEFAULT_VALUE)
            if (backgroundId != ATTR_DEFAULT_VALUE) {
                entryMap[ATTR_BACKGROUND] = backgroundId
            }
            var srcId = attrs.getAttributeResourceValue(NAMESPACE_ANDROID, ATTR_SRC, ATTR_DEFAULT_VALUE)
            if (srcId != ATTR_DEFAULT_VALUE) {
                entryMap[ATTR_SRC] = srcId
            }
            var textColorId = attrs.getAttributeResourceValue(NAMESPACE_ANDROID, ATTR_TEXTCOLOR, ATTR_DEFAULT_VALUE)
            if (textColorId != ATTR_DEFAULT_VALUE) {
                entryMap[ATTR_TEXTCOLOR] = textColorId
            }
            // Only views with at least one referenced attribute are tagged. Those views are
            // skinned immediately, so views inflated while a non-default skin is active start in
            // that skin.
            if (entryMap.isNotEmpty()) {
                if (result != null) {
                    result.setTag(ATTR_FLAG, entryMap)
                    // Non-recursive, since the view is still on its own and has no children yet.
                    changeViewSkin(result, false)
                }
            }
            return result
        }

        companion object {
            private const val TAG = "TAG_SkinViewFactory"
            /**
             * Attributes are read from the android: namespace only.
             */
            const val NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android"
            const val ATTR_BACKGROUND = "background"
            const val ATTR_SRC = "src"
            const val ATTR_TEXTCOLOR = "textColor"
            const val ATTR_DEFAULT_VALUE = 0
            /**
             * As a tag key its top byte is 0x7F; View.setTag(int, Object) rejects keys whose top
             * byte is below 2.
             */
            const val ATTR_FLAG = Int.MAX_VALUE
            private const val VIEW = "View"
            private const val TEXTVIEW = "TextView"
            private const val IMAGEVIEW = "ImageView"
            private const val FRAMELAYOUT = "FrameLayout"
            private const val LINEARLAYOUT = "LinearLayout"
            private const val RELATIVELAYOUT = "RelativeLayout"
        }
    }
}
