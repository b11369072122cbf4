/*
 * Sends the user either to an installed game-center app or, if it is missing, to a web page. Both
 * jump methods check installation on HeavyWorkerThread. They then post back through
 * MainThreadUtils.post2 to start the activity, so the package check stays off the main thread
 * while the launch runs on it. The app path sends an ACTION_VIEW intent pinned to the game
 * package. Failures on that path are logged only; they do not fall back to the browser.
 */
package gamecenter2

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.log.AppLog
import app.threading.HeavyWorkerThread
import app.util.AppUtils2
import com.vivo.mirafen.basemodules.util.MainThreadUtils
import com.vivo.mirafen.operation.opype.gameCenter.model.GameCenterBean
import com.vivo.mirafen.operation.utils.OperationJumpUtils
import gamecenter.GameCenterItemBean

/**
 * 游戏PM
 */
class GameCenterPresenter {
    companion object {
        private const val TAG = "GameCenterPresenter"
    }

    /**
     * Browser target for jumpToGameCenter when the app is not installed or the deeplink is blank.
     */
    private var gameIndexUrl = "https://game.example/#/index"

    /**
     * openGameDetail appends gameId to this prefix for the browser fallback, so a gameId of 42
     * gives a URL ending in detail/42.
     */
    private var gameDetailUrl = "https://game.example/#/detail/"

    fun isGameInstalled(context: Context): Boolean {
        return AppUtils2.isAppInstalled(context, "com.vivo.game")
    }

    fun openGame(context: Context, gameItemBean: GameCenterItemBean) {
        AppLog.debugLegacy(TAG, "openGame: $gameItemBean")
        OperationJumpUtils.jumpToApp(context, gameItemBean.pkgName)
    }

    /**
     * 点击跳转到游戏中心
     *
     * @param context 上下文
     */
    fun jumpToGameCenter(context: Context, gameCenterBean: GameCenterBean) {
        // isGameInstalled runs here, on the worker thread. Its result is captured and read later
        // by the block posted to the main thread.
        HeavyWorkerThread.getInstance().execute {
            val isGameInstalled = isGameInstalled(context)
            MainThreadUtils.post2 {
                // A blank or whitespace-only deeplink counts as absent, so the browser page opens
                // even when the app is installed.
                if (isGameInstalled && !gameCenterBean.deeplink.isBlank()) {
                    try {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(gameCenterBean.deeplink)
                        )
                        // Pinning the package keeps other apps that handle the same URI from
                        // receiving the intent.
                        intent.setPackage("com.vivo.game")
                        // NEW_TASK lets startActivity work when context is not an Activity.
                        // CLEAR_TOP brings an existing instance of the target activity forward
                        // instead of stacking a new one.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        // If no activity in the package handles the URI, startActivity throws.
                        // That is only logged here; no browser fallback follows.
                        AppLog.errorWithThrowable(TAG, "jumpToGameCenter exception: ", e)
                    }
                } else {
                    OperationJumpUtils.jumpToBrowser(context, gameIndexUrl)
                }
            }
        }
    }

    /**
     * 跳转游戏详情页
     * @param gameItemBean 卡片实体类
     * @param isAutoDownload 是否直接下载游戏
     */
    fun openGameDetail(context: Context, gameItemBean: GameCenterItemBean, isAutoDownload: Boolean) {
        HeavyWorkerThread.getInstance().execute {
            val isGameInstalled = isGameInstalled(context)
            MainThreadUtils.post2 {
                // Unlike jumpToGameCenter, there is no deeplink check, so installation alone
                // selects the app path.
                if (isGameInstalled) {
                    try {
                        // The URI combines fixed parts with the item's pkgName, token and
                        // gameReferrer, and appendQueryParameter encodes each value.
                        val uri = Uri.Builder().scheme("vivogame").authority("game.example")
                            .appendPath("openjump").appendQueryParameter("j_type", "1")
                            .appendQueryParameter("action", if (isAutoDownload) "1" else "0")
                            .appendQueryParameter("pkgName", gameItemBean.pkgName)
                            .appendQueryParameter("t_from", "com.vivo.mirafen")
                            .appendQueryParameter("back_pkg", "com.vivo.mirafen")
                            .appendQueryParameter("spPkgName", "com.vivo.mirafen")
                            .appendQueryParameter("cpPkgName", gameItemBean.pkgName)
                            .appendQueryParameter("downloadToken", gameItemBean.token)
                            .appendQueryParameter("game_referrer", gameItemBean.gameReferrer).build()

                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = uri
                        intent.setPackage("com.vivo.game")
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        AppLog.errorWithThrowable(TAG, "openGameDetail exception: ", e)
                    }
                } else {
                    // Without the app, the detail page is opened in the browser, and
                    // isAutoDownload has no effect.
                    OperationJumpUtils.jumpToBrowser(context, gameDetailUrl + gameItemBean.gameId)
                }
            }
        }
    }
}
