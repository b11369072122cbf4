package diffing

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Configuration object holding the executors and item callback used for diffing lists.
 *
 * @param <T> Type of the lists that will be diffed.
 */
class AsyncDifferConfig<T> internal constructor(
    /**
     * Thread executor, used for the main thread work.
     */
    @field:RestrictTo(RestrictTo.Scope.LIBRARY) val mainThreadExecutor: Executor?,
    /**
     * Thread executor, used for the background diff calculation.
     */
    val backgroundThreadExecutor: Executor,
    /**
     * ItemCallback for calculating the diff between two non-null items in the list.
     */
    val diffCallback: DiffUtil.ItemCallback<T>
){
    /**
     * Builder class for [AsyncDifferConfig].
     *
     * @param <T> Type of the lists that will be diffed.
     */
    class Builder<T>
        (
        private val mDiffCallback: DiffUtil.ItemCallback<T>
    ) {
        private var mainThreadExecutor: Executor? = null
        private var backgroundThreadExecutor: Executor? = null

        /**
         * Build the config.
         *
         * @return A new AsyncDifferConfig.
         */
        fun build(): AsyncDifferConfig<T> {
            // An executor set on the builder wins; otherwise every config built anywhere shares
            // one process-wide pool of two threads.
            if (backgroundThreadExecutor == null) {
                // The lock keeps two builders on different threads from each creating a pool; the
                // pool is never shut down.
                synchronized(lock) {
                    if (sDiffExecutor == null) {
                        sDiffExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                // Read after the synchronized block, so it is non-null here and the later !!
                // holds.
                backgroundThreadExecutor = sDiffExecutor
            }

            // A null main thread executor is passed through unchanged; the consumer must supply
            // its own default.
            return AsyncDifferConfig(
                mainThreadExecutor,
                backgroundThreadExecutor!!,
                mDiffCallback
            )
        }

        companion object {
            // Shared background executor, created lazily on first build
            private var sDiffExecutor: Executor? = null
            private val lock = Any()
        }
    }
}
