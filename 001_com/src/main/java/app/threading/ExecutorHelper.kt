package app.threading

import android.os.Process
import app.log.AppLog
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 通用后台任务执行器
 *
 * Every task carries a name; while it runs, the worker thread is renamed after it so a stack
 * dump or a crash shows which task was running. Pools keep no thread once idle for 30 seconds.
 */
object ExecutorHelper {
    private const val TAG = "ExecutorHelper"
    private const val KEEP_ALIVE_SECONDS = 30L

    private val cpuCount = Runtime.getRuntime().availableProcessors()

    /** Work pool: between 4 and 8 threads, queue without bound. */
    private val workPool: ThreadPoolExecutor =
        newPool("ExecutorHelper-work", cpuCount.coerceIn(4, 8), Process.THREAD_PRIORITY_DEFAULT)

    /** Pool for blocking disk and binder calls, so they do not hold up the work pool. */
    private val ioPool: ThreadPoolExecutor =
        newPool("ExecutorHelper-io", 4, Process.THREAD_PRIORITY_DEFAULT)

    /** Java callers reach the helper through these fields as well as through INSTANCE. */
    @JvmField
    val instance: ExecutorHelper = this

    @JvmField
    val executor: ExecutorHelper = this

    @JvmField
    val executor2: Executor2 = Executor2

    /** Kotlin callers that were written against the Java view write ExecutorHelper.INSTANCE. */
    val INSTANCE: ExecutorHelper
        get() = this

    /** Runs the task on the work pool. */
    fun execute(runnable: Runnable) {
        execute(runnable, "")
    }

    /** Runs the task on the work pool; name identifies it in the thread name and in logs. */
    fun execute(runnable: Runnable, name: String) {
        workPool.execute(NamedTask(runnable, name))
    }

    /** Runs the task on the work pool and returns its Future. */
    fun submit(runnable: Runnable, name: String): Future<*> {
        return workPool.submit(NamedTask(runnable, name))
    }

    /** Queues the task on the work pool; same as [execute]. */
    fun post(runnable: Runnable, name: String) {
        execute(runnable, name)
    }

    /** Runs a blocking (disk, provider, binder) task on the io pool. */
    fun io(runnable: Runnable, name: String) {
        ioPool.execute(NamedTask(runnable, name))
    }

    /** The work pool as a plain Executor, for libraries and schedulers that take one. */
    fun getExecutor(): Executor = workPool

    /** The work pool, handed to SDKs that run their tasks on the app's threads. */
    fun getWorkExecutor(): Executor = workPool

    /** The work pool, handed to SDKs that run their tasks on the app's threads. */
    fun threadPool(): Executor = workPool

    /**
     * Second executor for long, low-priority background work (start-up tasks, media scans,
     * calls that wait on another app). Its threads run at background priority.
     */
    object Executor2 {
        private val backgroundPool: ThreadPoolExecutor =
            newPool("ExecutorHelper-background", 2, Process.THREAD_PRIORITY_BACKGROUND)

        @JvmStatic
        fun execute(runnable: Runnable, name: String) {
            backgroundPool.execute(NamedTask(runnable, name))
        }

        @JvmStatic
        fun backgroundExecutor(): Executor = backgroundPool
    }

    private fun newPool(prefix: String, threads: Int, priority: Int): ThreadPoolExecutor {
        val factory = object : ThreadFactory {
            private val number = AtomicInteger(1)

            override fun newThread(r: Runnable): Thread {
                val thread = Thread({
                    Process.setThreadPriority(priority)
                    r.run()
                }, prefix + "#" + number.getAndIncrement())
                return thread
            }
        }
        val pool = ThreadPoolExecutor(
            threads, threads, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, LinkedBlockingQueue(), factory
        ) { r, e -> AppLog.error(TAG, "task rejected: $r, shutdown=${e.isShutdown}") }
        pool.allowCoreThreadTimeOut(true)
        return pool
    }

    /** Renames the worker thread after the task while it runs, then restores the name. */
    private class NamedTask(private val task: Runnable, private val name: String) : Runnable {
        override fun run() {
            if (name.isEmpty()) {
                task.run()
                return
            }
            val thread = Thread.currentThread()
            val oldName = thread.name
            thread.name = "$oldName:$name"
            try {
                task.run()
            } finally {
                thread.name = oldName
            }
        }

        override fun toString(): String = "NamedTask($name)"
    }
}
