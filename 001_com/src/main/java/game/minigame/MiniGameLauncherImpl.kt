/*
 * Launches a game by passing its jump URL and package name to a deeplink helper. Opens the mini
 * game center with a view intent when the center package is installed. Otherwise it uses a
 * quick-app deeplink that carries the source package and type, and only logs whether that jump
 * worked.
 */
package game.minigame

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.game.card.GameCardInfo
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.util.JumpUtils2

class MiniGameLauncherImpl:MiniGameLauncher {
    companion object {
        private const val TAG = "MiniGamePresenter"
    }
    override fun launchGame(context: Context, gameItemBean: GameCardInfo) {
        AppLog.debugLegacy(TAG, "open mini game, jumpUrl: ${gameItemBean.jumpUrl}")
        JumpUtils2.startToRpkOfDeeplink(context, gameItemBean.jumpUrl, gameItemBean.pkgName)
    }

    override fun openMiniGameCenter(context: Context){
        if (AppUtils2.isAppInstalled(context, "com.vivo.minigamecenter")){
            try {
                val intent2 = Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "vmini://vivo.com/main?sourcePkg=com.vivo.mirafen&sourceType=carousel_card"
                    )
                )
                // NEW_TASK lets startActivity work from a context that is not an activity;
                // CLEAR_TASK clears the target's existing task first.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                context.startActivity(intent2)
            } catch (e: Exception) {
                // A failed start, such as no activity handling the URI, is logged and not thrown,
                // and the quick-app route is not tried.
                AppLog.debugLegacyWithThrowable(
                    TAG,
                    "start activity error", e
                )
            }
        } else{
            // 未安装小游戏中心时通过快应用打开
            val jumpSuccess = JumpUtils2.startToRpkOfDeeplink(
                context,
                "hap://app/com.vivo.quickgamecenter?__SRC__={\"packageName\":\"com.vivo.mirafen\",\"type\":\"carousel_card\",\"extra\": {\"source\":\"carousel_card\"}}",
                null
            )
            AppLog.debugLegacy(TAG, "JumpSuccess: $jumpSuccess")
        }
    }
}
