/*
 * A full-size RelativeLayout that inflates a layout off the main thread and holds back binding
 * work until that layout exists. inflateViewAsync marks the layout id as loading and stores an
 * optional callback. On completion it clears the id, runs the callback, adds the view to the
 * parent, keeps it as the real content view, and runs any bind queued for that id.
 * waitBindViewHolder checks the same loading list, so the order of the two calls decides whether a
 * bind runs at once or waits.
 */
package com.vivo.mirafen.operation.baseview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import app.log.AppLog
import java.util.concurrent.ConcurrentHashMap

class BaseWrapperView constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    val TAG = "BaseWrapperView"
    private val mAsyncLoadingView: MutableList<Int> = ArrayList()
    private val mAsyncInflateCallback: ConcurrentHashMap<Int, InflateCallback> = ConcurrentHashMap()
    /**
     * Holds one runnable per layout id, so a second pending bind for the same id replaces the
     * first.
     */
    private val mPendingBindVHs: HashMap<Int, Runnable> = HashMap()
    private var mRealContentView: View? = null
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun getRealContentView(): View? {
        return mRealContentView
    }

    fun inflateViewAsync(layoutId: Int, parent: ViewGroup, iInflateViewCallback: InflateCallback? = null) {
        AppLog.info(TAG, "inflate view async, id: $layoutId")
        mAsyncLoadingView.add(layoutId)
        iInflateViewCallback?.let {
            mAsyncInflateCallback[layoutId] = it
        }
        AsyncLayoutInflater(parent.context).inflate(layoutId, parent) { view: View, id: Int, parent: ViewGroup? ->
            AppLog.info(TAG, "finish inflate view layout id: $layoutId")
            mAsyncLoadingView.remove(id)
            // The callback sees the view before it is attached to the parent.
            mAsyncInflateCallback[id]?.onInflated(view)
            mAsyncInflateCallback.remove(id)
            parent?.addView(view)
            mRealContentView = view
            // remove() takes the runnable out before running it, so a queued bind runs at most
            // once.
            if (mPendingBindVHs[id] != null) {
                mPendingBindVHs.remove(id)?.run()
            }
        }
    }

    interface InflateCallback {
        fun onInflated(view: View)
    }

    // Defers the bind until the layout with this id has finished inflating asynchronously.
    fun waitBindViewHolder(resId: Int, runnable: Runnable) {
        if (mAsyncLoadingView.contains(resId)) {
            AppLog.info(TAG, "pending bind item: $resId")
            mPendingBindVHs[resId] = runnable
        } else {
            AppLog.info(TAG, "bind item right now")
            runnable.run()
        }
    }
}
