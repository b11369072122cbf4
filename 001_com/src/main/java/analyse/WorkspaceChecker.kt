/*
 * Checks the workspace's final position and focus after moving out and delegates the scroll-out
 * check to the workspace itself. A missing workspace passes both checks.
 */
package analyse

import android.text.TextUtils
import com.vivo.mirafen.ui.OriginMainViewManager

/*

# WorkspaceChecker

字段: 无

函数:
  - checkMovingOut(): CheckResult2
  - checkScrollOut(): CheckResult2

成员类: 无
*/
internal class WorkspaceChecker : SceneChecker {
    override fun checkMovingOut(): CheckResult {
        val workspace = OriginMainViewManager.getWorkspace() ?: return CheckResult(true)
        var result = true
        var errorMsg = ""
        // Keeping window focus after moving out counts as a failure.
        if (workspace.hasWindowFocus()) {
            errorMsg += "has focus when moving out"
            result = false
        }
        val windowLeft = workspace.windowX
        val scrollX = workspace.scrollX
        val screenWidth = workspace.screenWidth
        val contentWidth = workspace.contentWidth
        // The window must sit exactly one screen to the left; for example, a screenWidth of 1080
        // requires a windowX of -1080.
        if (windowLeft != -screenWidth) {
            errorMsg += "window X is not correct, windowX: $windowLeft"
            result = false
        }
        if (scrollX != contentWidth) {
            errorMsg += "scroll X is not correct, scrollX: $scrollX contentWidth:$contentWidth"
            result = false
        }
        return CheckResult(result, errorMsg)
    }

    override fun checkScrollOut(): CheckResult {
        val workspace = OriginMainViewManager.getWorkspace() ?: return CheckResult(true)
        // A null or empty string from the workspace means pass; any other text becomes the failure
        // message.
        val errorMsg = workspace.checkFlagInfoWhenScrollOut()
        if (!TextUtils.isEmpty(errorMsg)) {
            return CheckResult(false, errorMsg!!)
        }
        return CheckResult(true)
    }
}
