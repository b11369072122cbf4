/*
 * Runs the registered startup tasks in four groups, chosen by each task's type. launch sorts the
 * tasks into FIFO queues and runs the main-thread immediate tasks inline. It hands the background
 * immediate tasks to a shared background executor, then blocks the calling thread on a latch for
 * up to three seconds. Delayed main-thread tasks are then posted as one-shot idle handlers on the
 * main looper, and delayed background tasks go to the same executor. Tasks must be registered
 * before launch, and each launch rebuilds the latch from the current count of immediate tasks.
 */
package com.vivo.mirafen.news.launch

import android.content.Context
import android.os.Looper
import app.log.AppLog
import app.threading.ExecutorHelper
import java.util.LinkedList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

object StartUpTaskManager {
    const val TAG = "StartUpTaskManager"

    /**
     * launch reads this list but never clears it, so the order within each queue follows
     * registration order.
     */
    private val tasks = ArrayList<StartupTask>()
    /**
     * launch sizes this to the number of immediate tasks. Each immediate task counts it down once,
     * whether it succeeds or throws, so the wait in launch ends early once all of them have
     * finished.
     */
    var immediateTasksLatch: CountDownLatch? = null

    private val backgroundExecutor: Executor = ExecutorHelper.executor2.backgroundExecutor()

    private fun executeImmediateTasks(
        context: Context,
        mainImmediateTasks: LinkedList<StartupTask>,
        backImmediateTasks: LinkedList<StartupTask>
    ) {
        // Main-thread immediate tasks run one after another on the caller's thread, so all of them
        // have counted down before launch starts waiting.
        while (mainImmediateTasks.isNotEmpty()) {
            val task = mainImmediateTasks.poll()
            try {
                task.executeByTaskType(context)
            } catch (e: Exception) {
                AppLog.errorWithThrowable(
                    TAG,
                    task.name + " mainImmediateTasks init failed",
                    e
                )
            } finally {
                AppLog.error(TAG, task.name + " mainImmediateTasks init success")
                // Counting down in finally keeps a throwing task from holding the latch open until
                // the timeout.
                immediateTasksLatch?.countDown()
            }

        }

        while (backImmediateTasks.isNotEmpty()) {
            val task = backImmediateTasks.poll()
            // Each background task is submitted on its own and this call returns at once, so its
            // countdown happens later on an executor thread.
            backgroundExecutor.execute {
                try {
                    task.executeByTaskType(context)
                } catch (e: Exception) {
                    AppLog.errorWithThrowable(
                        TAG,
                        task.name + " backImmediateTasks init failed",
                        e
                    )
                } finally {
                    AppLog.error(TAG, task.name + " backImmediateTasks init success")
                    immediateTasksLatch?.countDown()
                }
            }
        }
    }

    private fun waitForImmediateTasksThenStartDelay(
        context: Context,
        mainDelayTasks: LinkedList<StartupTask>,
        backDelayTasks: LinkedList<StartupTask>
    ) {
        while (mainDelayTasks.isNotEmpty()) {
            val task = mainDelayTasks.poll()
            // Each delayed main task gets its own idle handler, so it runs only once the main
            // message queue has no pending messages.
            Looper.getMainLooper().queue.addIdleHandler {
                try {
                    task.executeByTaskType(context)
                } catch (e: Exception) {
                    AppLog.errorWithThrowable(
                        TAG,
                        task.name + "  mainDelayTasks init failed",
                        e
                    )
                } finally {
                    AppLog.error(TAG, task.name + "  mainDelayTasks init success")
                }

                // Returning false removes the handler after this single run, so the task is not
                // repeated on later idle passes.
                return@addIdleHandler false
            }
        }

        while (backDelayTasks.isNotEmpty()) {
            val task = backDelayTasks.poll()
            // Delayed background tasks are not tied to idle time. They are queued on the executor
            // as soon as the immediate phase ends or times out.
            backgroundExecutor.execute {
                try {
                    task.executeByTaskType(context)
                } catch (e: Exception) {
                    AppLog.errorWithThrowable(
                        TAG,
                        task.name + "  backDelayTasks init failed",
                        e
                    )
                } finally {
                    AppLog.error(TAG, task.name + "  backDelayTasks init success")
                }
            }
        }
    }

    fun launch(context: Context) {
        val mainImmediateTasks = LinkedList<StartupTask>()
        val mainDelayTasks = LinkedList<StartupTask>()
        val backImmediateTasks = LinkedList<StartupTask>()
        val backDelayTasks = LinkedList<StartupTask>()
        tasks.forEach {
            when (it.type) {
                StartupTask.TYPE.MAIN_THREAD_IMMEDIATE -> {
                    mainImmediateTasks.offer(it)
                }
                StartupTask.TYPE.MAIN_THREAD_DELAY -> {
                    mainDelayTasks.offer(it)
                }
                StartupTask.TYPE.BACKGROUND_IMMEDIATE -> {
                    backImmediateTasks.offer(it)
                }

                StartupTask.TYPE.BACKGROUND_DELAY -> {
                    backDelayTasks.offer(it)
                }
            }
        }

        mainImmediateTasks.forEach {
            AppLog.debugLegacy(TAG, "mainImmediateTasks list: ${it.name}")
        }
        mainDelayTasks.forEach {
            AppLog.debugLegacy(TAG, "mainDelayTasks list: ${it.name}")
        }

        backImmediateTasks.forEach {
            AppLog.debugLegacy(TAG, "backImmediateTasks list: ${it.name}")
        }

        backDelayTasks.forEach {
            AppLog.debugLegacy(TAG, "backDelayTasks list: ${it.name}")
        }

        // Example: two MAIN_THREAD_IMMEDIATE and three BACKGROUND_IMMEDIATE tasks give a latch of
        // 5. After the main pair run inline it stands at 3, and it falls to 0 as the background
        // ones finish.
        val immediateTaskCount = mainImmediateTasks.size + backImmediateTasks.size
        val delayTaskCount = mainDelayTasks.size + backDelayTasks.size
        // A count of zero makes the later await return at once.
        immediateTasksLatch = CountDownLatch(immediateTaskCount)

        AppLog.error(
            TAG,
            "immediateTasksLatch numbers:$immediateTaskCount  delayTaskCount:$delayTaskCount"
        )

        executeImmediateTasks(context, mainImmediateTasks, backImmediateTasks)

        // The boolean result of await is ignored, so the delayed tasks are scheduled whether the
        // immediate ones finished or the timeout expired.
        try {
            AppLog.debugLegacy(TAG, "await ImmediateTasks start")
            // Give the immediate tasks at most 3 seconds before the delayed ones are scheduled
            immediateTasksLatch?.await(3000, TimeUnit.MILLISECONDS)
            AppLog.debugLegacy(TAG, "await ImmediateTasks end ,so can run delay tasks")
        } catch (e: InterruptedException) {
            AppLog.error(TAG, "init error: ${e.message}")
            // This restores the interrupt flag that the exception cleared, so callers can still
            // see it. The delayed tasks are still scheduled after this.
            Thread.currentThread().interrupt()
        }


        waitForImmediateTasksThenStartDelay(context, mainDelayTasks, backDelayTasks)
    }

    /**
     * The duplicate check uses equals, which StartupTask does not override. By default, the same
     * instance is skipped, but a separate instance with the same name is added.
     */
    fun register(task: StartupTask) {
        if (tasks.contains(task)) {
            AppLog.debugLegacy(TAG, "registered,so return")
            return
        }
        tasks.add(task)
    }
}
