/*
 * Brings the mirafen back to front after a deep link by moving a running task forward.
 * backToMirafen looks for a task topped by this app's own package and moves it forward. When none
 * is found it falls back to backToLauncherWithMirafen, which moves the launcher task forward and
 * broadcasts an action asking the launcher to switch to the mirafen. Both catch every Throwable
 * and only log it.
 */
package com.vivo.hiboard.news.monitor

import android.app.ActivityManager
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppContextProvider

object DeepLinkBackUtil {
    private const val TAG = "DeepLinkBackUtil"

    //根据包名去获取栈顶的活动taskid
    private fun getTopTaskidByPackageName(packageName: String): Int {
        // Returns the id of the first of at most 50 running tasks whose top activity is in the
        // package, or -1 when none matches or the lookup throws.
        var taskid = -1
        try {
            val mActivityManager = AppContextProvider.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val appTasks = mActivityManager.getRunningTasks(50)
            for (taskInfo in appTasks) {
                val topActivity = taskInfo.topActivity
                if (topActivity?.packageName == packageName) {
                    taskid = taskInfo.id
                    break
                }
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "start recentIntent is error", e)
        }
        return taskid
    }

    fun backToMirafen() {
        try {
            val packageName = AppContextProvider.getContext().packageName
            val toplaunchertaskid = getTopTaskidByPackageName(packageName)
            if (toplaunchertaskid == -1) {
                //说明未找到hiboard任务栈
                backToLauncherWithMirafen()
            } else {
                val mActivityManager = AppContextProvider.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // MOVE_TASK_WITH_HOME brings the home task along behind this one, and resource ids
                // 0 give no custom transition animation.
                mActivityManager.moveTaskToFront(toplaunchertaskid, ActivityManager.MOVE_TASK_WITH_HOME,
                        ActivityOptions.makeCustomAnimation(AppContextProvider.getContext(), 0, 0).toBundle())
            }
        } catch (e: Throwable) {
            AppLog.errorWithThrowable(TAG, "", e)
        }
    }

    fun backToLauncherWithMirafen() {
        try {
            val toplaunchertaskid = getTopTaskidByPackageName("com.evmerel.launcher2")
            // If the launcher task is missing too, nothing is moved and only an error is logged.
            if (toplaunchertaskid == -1) {
                //说明未找到桌面任务栈
                AppLog.error(TAG, "backToLauncherWithMirafen error because launcher2 is died!")
            } else {
                val mActivityManager = AppContextProvider.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                mActivityManager.moveTaskToFront(toplaunchertaskid, ActivityManager.MOVE_TASK_WITH_HOME,
                        ActivityOptions.makeCustomAnimation(AppContextProvider.getContext(), 0, 0).toBundle())
                //发送广播，让桌面直接切换到hiboard
                val intent = Intent()
                intent.action = "action_direct_move_to_mirafen"
                val bundle = Bundle()
                bundle.putString("move_to_mirafen_action", "move_to_mirafen_action_by_news_backprocess")
                intent.putExtras(bundle)
                AppContextProvider.getContext().sendBroadcast(intent)
            }
        } catch (e: Throwable) {
            AppLog.errorWithThrowable(TAG, "", e)
        }
    }
}
