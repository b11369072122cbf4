/*
 * A RecyclerView subclass that, as it is constructed, uses reflection to swap the parent's private
 * fling runner for an inner subclass that logs fling progress. It also grabs a handle on the
 * parent's private last-touch Y field so callers can read it through getLastTouchY. Nested
 * pre-scroll dispatch is logged with the vertical amount consumed, and the other overrides pass
 * straight through to the parent.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import androidx.annotation.RestrictTo
import app.log.AppLog
import java.lang.reflect.Field

@RestrictTo(RestrictTo.Scope.TESTS)
open class RootRecyclerView @JvmOverloads @Throws(NoSuchFieldException::class) constructor(context: Context, attrs: AttributeSet? = null,
                               defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    private var mLastTouchY: Field? = null

    init {
        // Swap RecyclerView's private fling runner for a logging copy
        try {
            val mViewFlinger = RecyclerView::class.java.getDeclaredField("mViewFlinger");
            mViewFlinger?.isAccessible = true;
            // The replacement is an inner class, so it is bound to this view. Any reflection
            // failure is only logged, and the parent's own flinger stays in place.
            mViewFlinger?.set(this, CloneViewFlinger());
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "mViewFlinger set value error" , e);
        }


        // Unlike the flinger swap, this lookup is not caught, so a missing field escapes the
        // constructor as the declared NoSuchFieldException.
        mLastTouchY = RecyclerView::class.java.getDeclaredField("mLastTouchY")
        mLastTouchY?.isAccessible = true;
    }


    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
        val result = super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
        // Index 1 of consumed is the vertical share taken by the nested parent. When consumed is
        // null, the log shows null.
        AppLog.debugLegacy(TAG, "dispatchNestedPreScroll 消耗：" + consumed?.get(1));
        return result;
    }

    @Throws(IllegalAccessException::class)
    fun getLastTouchY(): Int {
        // Reads the parent's private field on this instance through the handle prepared in init.
        return mLastTouchY?.get(this) as Int
    }

    override fun scrollStep(dx: Int, dy: Int, consumed: IntArray?) {
        if (consumed != null) {
            consumed.get(1)
        }
        super.scrollStep(dx, dy, consumed)
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return super.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        super.stopNestedScroll(type)
    }

    /**
     * printLog is set by smoothScrollBy and cleared by the next stop. So only a stop that ends a
     * smooth scroll logs a stack trace.
     */
    private inner class CloneViewFlinger : RecyclerView.ViewFlinger(){
        var printLog = false;
        override fun postOnAnimation() {
            super.postOnAnimation()
        }

        override fun run() {
            super.run()
            AppLog.debugLegacy(TAG, "ViewFlinger run currY:" + mOverScroller.currY);
        }

        override fun smoothScrollBy(dx: Int, dy: Int, duration: Int, interpolator: Interpolator?) {
            super.smoothScrollBy(dx, dy, duration, interpolator)
            AppLog.debugLegacy(TAG, "ViewFlinger smoothScrollBy $dy");
            printLog = true
        }

        override fun stop() {
            AppLog.debugLegacy(TAG, "ViewFlinger stop currY:" + mOverScroller.currY);
            super.stop()
            if(printLog) {
                printLog = false
                // The exception is never thrown. It only captures the current call stack for the
                // log.
                AppLog.debugLegacyWithThrowable(TAG, "调用栈", RuntimeException());
            }
        }
    }

    companion object {
        const val TAG = "RootRecyclerView";
    }

}
