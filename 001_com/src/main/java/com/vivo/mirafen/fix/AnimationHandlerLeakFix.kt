/*
 * Works around the platform AnimationHandler keeping view roots in its mAnimatorRequestors set
 * after an activity is gone, only on API level 33. The constructor reads that set once by
 * reflection. If the level differs or the lookup fails, the set stays null and scheduleRemoval
 * does nothing. scheduleRemoval takes the decor view's parent and posts an
 * AnimatorRequestorsRemover to the main-thread handler 500 ms later, which removes that parent
 * from the set if it is still there.
 */
package com.vivo.mirafen.fix

import android.app.Activity
import android.os.Build
import android.util.ArraySet
import android.view.View
import android.view.ViewParent
import app.log.AppLog
import com.vivo.mirafen.utils.common.MainThreadHandler
import java.lang.ref.WeakReference
import java.lang.reflect.Field

/**
 * 修复 Android 13 中 AnimationHandler 的 mAnimatorRequestors 残留 ViewRootImpl 引用导致的内存泄漏。
 */
internal class AnimationHandlerLeakFix {
    /**
     * Live set owned by the AnimationHandler singleton, not a copy, so removing from it changes
     * the handler's state directly.
     */
    private var animatorRequestors: ArraySet<Any>? = null

    init {
        // Exact match, so 32 and 34 both skip the lookup and leave the set null.
        if (Build.VERSION.SDK_INT == 33) {
            initAnimatorRequestors()
        }
    }

    private fun initAnimatorRequestors() {
        try {
            val animationHandlerClz: Class<*> = Class.forName("android.animation.AnimationHandler")
            val getInstance = animationHandlerClz.getMethod("getInstance")
            getInstance.isAccessible = true
            // getInstance is static, so it is invoked with a null receiver.
            val animationHandler = getInstance.invoke(null)

            val animatorRequestors: Field =
                animationHandlerClz.getDeclaredField("mAnimatorRequestors")
            animatorRequestors.isAccessible = true
            val requestors = animatorRequestors[animationHandler]
            // Only an ArraySet is kept; any other type leaves the field null without logging an
            // error.
            if (requestors is ArraySet<*>) {
                this.animatorRequestors = requestors as ArraySet<Any>
                AppLog.debugLegacy(ISSUE_TAG, "Fix leak Android 13 AnimationHandler initialized successfully.")
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(ISSUE_TAG, "initialized failed.", e)
        }
    }

    fun scheduleRemoval(activity: Activity) {
        animatorRequestors?.let {
            val rootView: View? = activity.window?.decorView
            // The decor view's parent is the object the handler holds as a requestor; it is null
            // when the window or decor view is missing or not attached, and then nothing is
            // posted.
            val viewRootImpl: ViewParent? = rootView?.parent
            if (viewRootImpl != null) {
                // 延迟 500ms 后从 mAnimatorRequestors 中移除该 ViewRootImpl
                MainThreadHandler.handler.postDelayed(
                    AnimatorRequestorsRemover(it, viewRootImpl),
                    500L,
                )
            }
        }
    }

    class AnimatorRequestorsRemover(
        private val animatorRequestors: ArraySet<Any>,
        viewRootImpl: Any
    ) : Runnable {
        /**
         * Held weakly so the pending runnable does not keep the view root alive during the delay;
         * if it has been collected, run does nothing.
         */
        private val viewRootRef: WeakReference<Any> = WeakReference(viewRootImpl)

        override fun run() {
            val viewRoot = viewRootRef.get()
            if (viewRoot != null) {
                // remove returns false when the root had already left the set, which is logged as
                // no leak.
                if (animatorRequestors.remove(viewRoot)) {
                    AppLog.debugLegacy(ISSUE_TAG, "Fix leak remove hit : $viewRoot")
                } else {
                    AppLog.debugLegacy(ISSUE_TAG, "No memory leaks")
                }
            }
        }
    }

    private companion object {
        private const val ISSUE_TAG = "AnimationHandlerFixLeak"
    }
}
