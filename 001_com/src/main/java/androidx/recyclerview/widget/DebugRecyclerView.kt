/*
 * Extends RecyclerView to time layout passes and to log view-holder appear and disappear
 * callbacks. After inflation, it uses reflection to replace RecyclerView's private view-info
 * callback with its own callback and its view-info store with a DebugViewInfoStore, so post-layout
 * processing runs through the logging code. Timing is switched on for a pass by setting the tag
 * stored under the view's own id to true. dispatchLayout clears that tag after every pass, so the
 * flag must be set again before each pass that should be timed.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo
import com.vivo.mirafen.ktx.getViewIdName

open class DebugRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(
    context, attrs, defStyleAttr
) {

    companion object {
        const val TAG = "DebugRecyclerView"
    }

    var dispatchLayoutStep = 0

    override fun dispatchLayout() {
        val startTime = SystemClock.uptimeMillis()
        super.dispatchLayout()
        // A missing tag under this view's id counts as false.
        val debugModel = getTag(id) as Boolean? ?: false
        if (debugModel &&
            "news_feed" == getViewIdName(this)
        ) {
            val time = SystemClock.uptimeMillis() - startTime
            // Only passes taking at least one millisecond are logged, and the message measures the
            // time again, so it can be slightly larger than time.
            if (time > 0) {
                app.log.AppLog.error(TAG, "NewsFeed dispatchLayout 耗时：${SystemClock.uptimeMillis() - startTime}")
            }
        }
        if (debugModel) {
            setTag(id, false)
        }
        dispatchLayoutStep = 0
    }

    /**
     * Handles each holder that the view-info store reports after layout: it animates disappearing
     * and appearing holders with a log line, runs a change or persistence animation for persistent
     * ones, and recycles unused ones.
     */
    private val viewInfoProcessCallback: ViewInfoStore.ProcessCallback =
        object : ViewInfoStore.ProcessCallback {
            override fun processDisappeared(
                viewHolder: ViewHolder?,
                info: ItemHolderInfo,
                postInfo: ItemHolderInfo?
            ) {
                app.log.AppLog.debugLegacy(TAG, "processDisappeared")
                // Takes the holder out of scrap before it is animated out.
                mRecycler.unscrapView(viewHolder)
                animateDisappearance(viewHolder!!, info, postInfo)
            }

            override fun processAppeared(
                viewHolder: ViewHolder?,
                preInfo: ItemHolderInfo?,
                info: ItemHolderInfo?
            ) {
                app.log.AppLog.debugLegacy(TAG, "processAppeared")
                animateAppearance(viewHolder!!, preInfo, info!!)
            }

            override fun processPersistent(
                viewHolder: ViewHolder, preInfo: ItemHolderInfo, postInfo: ItemHolderInfo
            ) {
                // A change animation is used when the data set changed after layout; otherwise a
                // persistence animation is used.
                viewHolder.setIsRecyclable(false)
                if (mDataSetHasChangedAfterLayout) {
                    // run a change animation
                    if (mItemAnimator.animateChange(viewHolder, viewHolder, preInfo, postInfo)) {
                        postAnimationRunner()
                    }
                } else {
                    if (mItemAnimator.animatePersistence(viewHolder, preInfo, postInfo)) {
                        postAnimationRunner()
                    }
                }
            }

            override fun unused(viewHolder: ViewHolder) {
                mLayout.removeAndRecycleView(viewHolder.itemView, mRecycler)
            }
        }

    override fun onFinishInflate() {
        try {
            super.onFinishInflate()
            val callBackClass = RecyclerView::class.java
            // If either field name is not found, getDeclaredField throws and the error leaves
            // onFinishInflate.
            val fieldCallback = callBackClass.getDeclaredField("mViewInfoProcessCallback")
            fieldCallback.isAccessible = true
            fieldCallback[this] = viewInfoProcessCallback

            val fieldViewInfoStore = callBackClass.getDeclaredField("mViewInfoStore")
            fieldViewInfoStore.isAccessible = true
            fieldViewInfoStore[this] = DebugViewInfoStore()
        } catch (e: Throwable) {
            throw e
        }
    }

    override fun startInterceptRequestLayout() {
        super.startInterceptRequestLayout()
    }

    override fun stopInterceptRequestLayout(performLayoutChildren: Boolean) {
        super.stopInterceptRequestLayout(performLayoutChildren)
    }

}
