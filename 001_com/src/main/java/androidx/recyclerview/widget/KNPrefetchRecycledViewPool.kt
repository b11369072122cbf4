/*
 * Keeps, for each view type that has a registered policy, at least a threshold number of
 * ViewHolders ready in this pool by creating the missing ones off the main thread. setRecyclerView
 * posts the setup through ThreadUtils2's handler. The setup installs this pool on the RecyclerView
 * and wraps the RecyclerView's context so that inflation on worker threads gets its own
 * LayoutInflater, then runs a first check. Each later layout change posts the check again. The
 * check adds up holders already pooled, creations still running and on-screen holders flagged
 * removed or updated, and launches one creation per missing holder. Subclasses can veto
 * prefetching and supply a fallback holder when creation fails.
 */
package androidx.recyclerview.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.WorkerThread
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.LayoutParams
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.quadedor.news.base.utils.DebugLogUtils
import com.quadedor.news.base.utils.ThreadUtils2
import java.lang.reflect.Field
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log4.LogUtil2

/**
 * 异步预加载ViewHolder Pool
 */
abstract class KNPrefetchRecycledViewPool : RecycledViewPool() {
    companion object {
        const val TAG = "KNPrefetchRecycledViewPool"
    }

    /**
     * Set only inside setRecyclerView's posted block; both checks return early while these are
     * null, so nothing is prefetched before that block runs.
     */
    private var adapter: Adapter<*>? = null
    private var recyclerView: RecyclerView? = null
    private val policies = SparseArray<PrefetchPolicy>()
    /**
     * Scratch counts per view type, reused on every check and cleared both before and after use.
     */
    private val pendingRecycledViews = SparseIntArray()

    /**
     * Posting instead of calling directly runs the check after the current layout pass, when the
     * children's holder flags are settled.
     */
    private val onLayoutChangeListener =
        View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> v.post(prefetchRunnable) }

    private val prefetchRunnable = Runnable {
        checkIfPrefetch()
    }

    private fun checkIfPrefetch() {
        if (!isAllowedPrefetch()) {
            LogUtil2.debug(TAG, "checkIfPrefetch not allowed prefetch")
            return
        }
        pendingRecycledViews.clear()
        val recyclerView = this.recyclerView ?: return

        // 统计即将被回收的ViewHolder数量
        for (index in (recyclerView.childCount - 1) downTo 0) {
            val holder = (recyclerView.getChildAt(index).layoutParams as LayoutParams).mViewHolder
            // Holders flagged removed or updated are counted as if they were already in the pool,
            // so the top-up does not create holders for them too.
            val mustBindMarker = holder.isRemoved || holder.isUpdated
            if (mustBindMarker) {
                pendingRecycledViews.put(
                    holder.itemViewType,
                    pendingRecycledViews.get(holder.itemViewType) + 1
                )
            }
        }

        // Only view types with a policy are topped up; counts for other types are ignored.
        for (index in 0 until policies.size()) {
            val type = policies.keyAt(index)
            checkIfPrefetch(recyclerView, type, pendingRecycledViews.get(type))
        }
        pendingRecycledViews.clear()
    }

    /**
     * mScrap is the inherited per-type map; creating the entry on demand means mMaxScrap and
     * mScrapHeap are never read from a missing entry.
     */
    private fun getScrapDataForType(viewType: Int): ScrapData {
        var scrap = mScrap.get(viewType)
        if (scrap == null) {
            scrap = ScrapData()
            mScrap.put(viewType, scrap)
        }
        return scrap
    }

    /**
     * The full-heap check only logs in debug builds; the superclass call still decides whether the
     * holder is kept.
     */
    override fun putRecycledView(scrap: ViewHolder) {
        if (DebugLogUtils.isDebug()) {
            val scrapData = getScrapDataForType(scrap.itemViewType)
            if (scrapData.mScrapHeap.size() >= scrapData.mMaxScrap) {
                LogUtil2.debug(
                    TAG,
                    "putRecycledView 缓存已满：ViewType:${scrap.itemViewType} MaxScrap:${scrapData.mMaxScrap} $scrap"
                )
            }
        }
        super.putRecycledView(scrap)
    }

    fun addPolicy(policy: PrefetchPolicy) {
        // One policy per view type; adding another policy for the same type replaces the first.
        policies.put(policy.viewType, policy)
    }

    fun removePolicy(itemViewType: Int) {
        policies.remove(itemViewType)
    }

    @SuppressLint("DiscouragedPrivateApi", "PrivateApi")
    fun setRecyclerView(recyclerView: RecyclerView, adapter: Adapter<*>) {
        ThreadUtils2.getHandler().post {
            // Detaching from the previous RecyclerView means only the most recently set view
            // triggers checks.
            this.recyclerView?.removeOnLayoutChangeListener(onLayoutChangeListener)

            recyclerView.addOnLayoutChangeListener(onLayoutChangeListener)
            recyclerView.recycledViewPool = this
            // Skipping an already wrapped context keeps repeated calls from nesting wrappers.
            if (recyclerView.context !is AsyncInflaterContextWrapper) {
                try {
                    // Replacing View.mContext makes adapter inflation through parent.context reach
                    // the wrapper. On failure the error is logged, and it is rethrown only in
                    // debug builds.
                    val field: Field = View::class.java.getDeclaredField("mContext")
                    field.isAccessible = true
                    field.set(recyclerView, AsyncInflaterContextWrapper(recyclerView.context))
                } catch (e: Exception) {
                    LogUtil2.errorWithThrowable(TAG, "reflect replace View#mContext failed", e)
                    if (DebugLogUtils.isDebug()) {
                        throw e
                    }
                }
            }

            this.recyclerView = recyclerView
            this.adapter = adapter

            checkIfPrefetch()
        }
    }

    private fun checkIfPrefetch(parent: RecyclerView, viewType: Int, pendingRecycledSize: Int) {
        val adapter = adapter ?: return
        val policy = policies.get(viewType) ?: return

        if (!policy.isAllowedPrefetch()) {
            return
        }
        val scrapData = getScrapDataForType(viewType)
        // 如果maxRecycled更小，会真实回收，并且被释放
        if (scrapData.mMaxScrap < policy.thresholdSize * 2) {
            setMaxRecycledViews(viewType, policy.thresholdSize * 2)
        }

        // 计算当前缓冲池中的ViewHolder的数量(包含pending的数量)
        val currentSize =
            scrapData.mScrapHeap.size() + policy.pendingSize.get() + pendingRecycledSize
        // Example: thresholdSize 3, one holder in the heap, none pending and one pending recycle
        // give currentSize 2, so one creation is launched; a currentSize at or above the threshold
        // launches none.
        for (i in currentSize until policy.thresholdSize) {
            // Counting up before the launch lets a check that runs while this creation is still in
            // flight include it in currentSize.
            policy.pendingSize.incrementAndGet()
            // The coroutine starts on Main, moves only the creation to IO and returns to Main to
            // put the holder into the pool.
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    try {
                        adapter.createViewHolder(parent, viewType)
                    } catch (e: Exception) {
                        LogUtil2.errorWithThrowable(TAG, "Prefetch create viewHolder error, $viewType", e)
                        // The subclass's fallback becomes the result; a null return means nothing
                        // is put into the pool.
                        onAsyncCreateFailed(viewType, e)
                    }
                }?.run {
                    // Pool-level permission is checked again when creation finishes, because it
                    // may have changed while the holder was being built.
                    if (isAllowedPrefetch()) {
                        putRecycledView(this)
                        LogUtil2.debug(TAG, "Prefetch create viewHolder success, put viewType:$viewType")
                    } else {
                        LogUtil2.debug(TAG, "Prefetch create viewHolder success, but not allowed put")
                    }
                }
                // Runs after both success and failure, so the in-flight count drops once per
                // launch.
                policy.pendingSize.decrementAndGet()
            }
        }
    }

    /**
     * Returns a LayoutInflater cloned once for the base context when called off the main thread;
     * on the main thread it delegates unchanged.
     */
    private class AsyncInflaterContextWrapper(base: Context) : ContextWrapper(base) {
        @Volatile
        var asyncLayoutInflater: LayoutInflater? = null
        override fun getSystemService(name: String): Any? {
            // 非主线程时返回克隆出的 LayoutInflater
            if (LAYOUT_INFLATER_SERVICE == name &&
                Looper.getMainLooper().thread !== Thread.currentThread()
            ) {
                // Double-checked lazy creation on the volatile field lets concurrent worker
                // threads share a single clone.
                if (asyncLayoutInflater == null) {
                    synchronized(this) {
                        if (asyncLayoutInflater == null) {
                            asyncLayoutInflater =
                                (super.getSystemService(name) as LayoutInflater)?.cloneInContext(
                                    baseContext
                                )
                        }
                    }
                }
                return asyncLayoutInflater
            }
            return super.getSystemService(name)
        }
    }

    /**
     * Subclass veto checked before each check and again before each prefetched holder is put into
     * the pool.
     */
    protected open fun isAllowedPrefetch(): Boolean {
        return true
    }

    /**
     * thresholdSize is the target holder count, and the pool's max scrap for the type is raised to
     * twice this value; pendingSize counts creations in flight.
     */
    open class PrefetchPolicy(val viewType: Int, val thresholdSize: Int) {

        val pendingSize = AtomicInteger()

        open fun isAllowedPrefetch(): Boolean {
            return true
        }
    }

    /**
     * Called on the IO dispatcher when createViewHolder throws.
     */
    @WorkerThread
    protected abstract fun onAsyncCreateFailed(viewType: Int, e: Exception): ViewHolder?
}
