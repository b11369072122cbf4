/*
 * Launches a mini game from a large banner by deep link. jumpToMiniGame opens the "more games"
 * link with a VIEW intent when the app "com.vivo.minigamecenter" is installed, otherwise hands the
 * no-app link to JumpUtils2. openMiniGame always goes through JumpUtils2 with the item's link and
 * package name.
 */
package minigame

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.log.AppLog
import app.minigame.MiniGameLargeItemBean
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.operation.opype.largebanner.miniGameLarge.model.MiniGameLargeBean
import com.vivo.mirafen.util.JumpUtils2

@Suppress("LongMethod")
class MiniGameLargeLauncher {

    companion object {
        private const val TAG = "MiniGameLargePresenter"
    }

    @Suppress("TooGenericExceptionCaught")
    fun jumpToMiniGame(context: Context, miniGameItemBean: MiniGameLargeBean?) {
        val isInstalledAppStore = AppUtils2.isAppInstalled(context, "com.vivo.minigamecenter")
        if (isInstalledAppStore) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(miniGameItemBean?.moreGameWithApkDp))
                // NEW_TASK lets a non-activity context start it; CLEAR_TASK first clears that
                // task's existing activities.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
            } catch (throwable: Exception) {
                // Any exception from parsing or starting is only logged, so the caller gets no
                // signal of failure.
                AppLog.debugLegacyWithThrowable(TAG, "start activity error", throwable)
            }
        } else {
            val isJumpSuccess = JumpUtils2.startToRpkOfDeeplink(context, miniGameItemBean?.moreGameNoApkDp, null)
            AppLog.debugLegacy(TAG, "JumpSuccess: $isJumpSuccess")
        }
    }

    fun openMiniGame(context: Context, miniGameLargeItemBean: MiniGameLargeItemBean) {
        AppLog.debugLegacy(TAG, "open mini game, jumpUrl: ${miniGameLargeItemBean.deepLink}")
        JumpUtils2.startToRpkOfDeeplink(
            context,
            miniGameLargeItemBean.deepLink,
            miniGameLargeItemBean.gamePkgName
        )
    }
}
