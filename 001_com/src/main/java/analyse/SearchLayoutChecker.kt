/*
 * Checks the news title layout after moving out. It must have full alpha, be visible unless a drag
 * is in progress, and show the widget add button exactly when widget support is reported.
 * Scroll-out always passes.
 */
package analyse

import android.view.View
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.basemodules.util.CompatibleUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.ui.OriginMainViewManager
import com.vivo.mirafen.ui.drag.DragStateManager

/*

# SearchLayoutChecker

字段: 无

函数:
  - checkMovingOut(): CheckResult2
  - checkScrollOut(): CheckResult2

成员类: 无

-----------------

*/
internal class SearchLayoutChecker : SceneChecker {
    override fun checkMovingOut(): CheckResult {
        val searchLayout = OriginMainViewManager.instance.newsTitleLayout
        var result = true
        var errorMsg = ""
        if (searchLayout.alpha != 1f) {
            errorMsg += "searchLayout alpha is ${searchLayout.alpha}"
            result = false
        }
        if (searchLayout.visibility != View.VISIBLE && !DragStateManager.isDragInProgress()) {
            // Messages after the first start with "|" so that concatenated failures stay readable.
            errorMsg += "|searchLayout visibility is ${searchLayout.visibility}"
            result = false
        }

        val needVisibleWidgetBtn =
            CompatibleUtils.isSupportMirafenWidget(MiraFenApplication.getApplication())
        // The !! throws if the button is absent; the manager's catch then ends the remaining
        // checks for that round.
        val widgetAddBtn = searchLayout.findViewById<View>(R.id.widget_add_btn)!!
        // Fails when support and visibility disagree: support true with the button GONE, or
        // support false with it VISIBLE.
        if (needVisibleWidgetBtn && widgetAddBtn.visibility != View.VISIBLE
            || !needVisibleWidgetBtn && widgetAddBtn.visibility == View.VISIBLE) {
            errorMsg += "|widgetAddBtn visibility is ${widgetAddBtn.visibility}" +
                    " supportWidget:$needVisibleWidgetBtn"
            result = false
        }
        return CheckResult(result, errorMsg)
    }

    override fun checkScrollOut(): CheckResult {
        return CheckResult(true)
    }
}
