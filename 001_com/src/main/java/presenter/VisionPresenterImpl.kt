package presenter

import android.content.Intent
import android.text.TextUtils
import app.log.AppLog
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication

/**
 * Opens vision-window deeplinks from the application context, pinned to the partner package
 * when one is given (same rules as OperationJumpUtils.jumpToDeeplink).
 */
class VisionPresenterImpl : VisionPresenter {

    override fun openDeeplink(pkgName: String?, deeplink: String?) {
        if (TextUtils.isEmpty(deeplink)) {
            AppLog.debugLegacy(TAG, "openDeeplink, empty deeplink")
            return
        }
        try {
            val intent = Intent.parseUri(deeplink, 0)
            // Only action, data and the optional package decide the target.
            intent.setComponent(null)
            intent.setSelector(null)
            if (pkgName != null && pkgName.contains(".")) {
                intent.setPackage(pkgName)
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            BaseModuleApplication.getApplication().startActivity(intent)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "openDeeplink error, pkg: $pkgName", e)
        }
    }

    companion object {
        private const val TAG = "VisionPresenterImpl"
    }
}
