/*
 * Verifies that the root view is left clean and fully shown after moving out. checkMovingOut runs
 * a leftover-UI check and a visibility check and merges them, while scroll-out always passes. A
 * missing workspace or root view makes each sub-check pass.
 */
package analyse

import android.view.View
import com.vivo.mirafen.news.R
import com.vivo.mirafen.opwindow.DefaultCardOpWindow
import com.vivo.mirafen.ui.OriginMainViewManager

/*

# RootViewChecker

字段: 无

函数:
  - checkLayoutClear(): CheckResult2
  - checkViewVisibility(): CheckResult2
  - checkMovingOut(): CheckResult2
  - checkScrollOut(): CheckResult2

成员类: 无

-----------------

*/
internal class RootViewChecker : SceneChecker {

    /**
     * Each failed condition appends its text with no separator and sets result to false, so
     * several failures produce one run-on message.
     */
    private fun checkLayoutClear(): CheckResult {
        var result = true
        var errorMsg = ""
        val mainView = OriginMainViewManager.instance
        val workspace = mainView.getWorkspace() ?: return CheckResult(true)
        val rootView = workspace.rootView ?: return CheckResult(true)
        if (mainView.isWidgetCancelLayoutVisible) {
            errorMsg += "widget cancel layout is visible when out"
            result = false
        }
        // A non-null result from findViewById means the view is still attached to the tree,
        // whatever its own visibility.
        if (rootView.findViewById<View?>(R.id.icon_parent) != null) {
            errorMsg += "icon_parent is visible when out"
            result = false
        }
        val popupWindow = DefaultCardOpWindow.getInstance()
        if (popupWindow.isShowing) {
            errorMsg += "popup window is still showing"
            result = false
        }
        if (rootView.findViewById<View?>(R.id.widget_drag_fake_icon) != null) {
            errorMsg += "widget drag fake icon is visible when out"
            result = false
        }
        return CheckResult(result, errorMsg)
    }

    private fun checkViewVisibility(): CheckResult {
        val workspace = OriginMainViewManager.getWorkspace() ?: return CheckResult(true)
        val rootView = workspace.rootView ?: return CheckResult(true)
        var result = true
        var errorMsg = ""
        // The comparisons are exact floats, so an alpha of 0.99 mid-animation already fails.
        // Visibility is logged as the raw int, e.g. 8 for View.GONE.
        if (workspace.alpha != 1f) {
            errorMsg += "workspace alpha is ${workspace.alpha}"
            result = false
        }
        if (workspace.visibility != View.VISIBLE) {
            errorMsg += "workspace visibility is ${workspace.visibility}"
            result = false
        }
        if (rootView.alpha != 1f) {
            errorMsg += "rootView alpha is ${rootView.alpha}"
            result = false
        }
        if (rootView.getVisibility() != View.VISIBLE) {
            errorMsg += "rootView visibility is ${rootView.getVisibility()}"
            result = false
        }
        return CheckResult(result, errorMsg)
    }

    /**
     * Both sub-checks always run. For example, a leftover popup plus a workspace alpha of 0.5
     * yields false and both messages concatenated.
     */
    override fun checkMovingOut(): CheckResult {
        val result1 = checkLayoutClear()
        val result2 = checkViewVisibility()
        val result = result1.result && result2.result
        val errorMsg = result1.errorMsg + result2.errorMsg
        return CheckResult(result, errorMsg)
    }

    override fun checkScrollOut(): CheckResult {
        return CheckResult(true)
    }
}
