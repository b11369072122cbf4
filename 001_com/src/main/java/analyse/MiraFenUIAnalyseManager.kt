/*
 * Runs UI consistency checks after an exit in mode 2 and reports the failures. registerChecks
 * fills the checker list. onExit schedules checkOnMovingOut, which combines each checker's
 * moving-out and scroll-out results, logs them and passes failures to reportError. All checkers
 * and rounds share the single lastResult field.
 */
package analyse

import android.text.TextUtils
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.setting.NewsSettingStorage
import com.vivo.mirafen.ui.OriginMainViewManager

/*

# MiraFenUIAnalyseManager

字段:
  - `checkers` ArrayList<SceneChecker>
  - `lastResult` CheckResult2?

函数:
  - checkOnMovingOut(): Unit
    检测精简桌面滑出过程中的ui
  - onEnter(enterMode: Int): Unit
  - reportError(errorMsg: String): Unit
  - onExit(exitMode: Int): Unit
  - registerChecks(): Unit

成员类: 无
*/
internal object MiraFenUIAnalyseManager {
    /**
     * Filled only by registerChecks, which appends on every call and never clears, so checkers run
     * in insertion order.
     */
    private val checkers = ArrayList<SceneChecker>()
    /**
     * Holds the result from whichever checker ran last, possibly in an earlier round; it is null
     * until the first checker finishes.
     */
    private var lastResult: CheckResult? = null


    /**
     * 检测精简桌面滑出过程中的ui
     */
    private fun checkOnMovingOut() {
        // While the workspace is still moving, the whole round is dropped and lastResult stays
        // unchanged.
        if (OriginMainViewManager.getWorkspace()?.isWorkspaceMoving() == true) {
            return
        }
        // An exception from any checker ends the round there; later checkers do not run and the
        // error is only logged.
        try {
            checkers.forEach { checker ->
                val result1 = checker.checkMovingOut()
                val scrollOutResult = checker.checkScrollOut()
                // Example: moving-out fails with "has focus when moving out" and scroll-out passes
                // with "", so the result is false and the message is that text alone, because the
                // two messages are joined with no separator.
                var result = result1.result && scrollOutResult.result
                val errorMsg =
                    StringBuilder().run {
                        append(result1.errorMsg)
                        append(scrollOutResult.errorMsg)
                        toString()
                    }
                AppLog.debugLegacy("MiraFenUIAnalyseManager", "检测结果： $result errorMsg: $errorMsg")
                // 与上次结果相同则跳过本项检测
                if (lastResult?.result == result && TextUtils.equals(lastResult?.errorMsg, errorMsg)) {
                    // This return skips only this checker when its result matches lastResult;
                    // the remaining checkers still run this round.
                    return@forEach
                }
                lastResult = CheckResult(result, errorMsg)
                if (!result) {
                    reportError(errorMsg)
                }
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable("MiraFenUIAnalyseManager", "check onMovingOutMiraFen scene", e)
        }
    }

    /**
     * errorMsg不为空时，埋点错误信息
     */
    private fun reportError(errorMsg: String?) {
        // A failing check with an empty message is therefore never reported.
        if (TextUtils.isEmpty(errorMsg)) {
            return
        }
        FFPMReporter.getInstance().reportEvent(
            87,
            FFPMLevel.LevelThree(), 1, FFPMTrouble.TroubleOne(), errorMsg, null
        )
    }

    /**
     * 注册检测项
     */
    fun registerChecks() {
        // Checkers run in this order, which matters because lastResult is shared in
        // checkOnMovingOut.
        checkers.add(WorkspaceChecker())
        checkers.add(RootViewChecker())
        checkers.add(SearchLayoutChecker())
        checkers.add(CardVisibilityChecker())
        if (NewsSettingStorage.isNewsEnabled()) {
            checkers.add(NoopSceneChecker())
        }
    }

    /**
     * 精简桌面进入后触发
     */
    @Suppress("UNUSED_PARAMETER")
    fun onEnter(enterMode: Int) {
    }


    /**
     * 精简桌面退出前触发
     */
    fun onExit(exitMode: Int) {
        // Only mode 2 schedules a check; every other mode returns without doing anything.
        when (exitMode) {
            2 -> {
                // 延迟100ms执行滑出检测
                HeavyWorkerThread.getInstance().postDelayed({
                    checkOnMovingOut()
                }, 100.toLong())
            }
            else -> return
        }
    }
}
