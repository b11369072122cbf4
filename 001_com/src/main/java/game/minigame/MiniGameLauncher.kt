/*
 * Declares how to launch one mini game or open the mini game center.
 */
package game.minigame

import android.content.Context
import app.game.card.GameCardInfo

interface MiniGameLauncher {
    fun launchGame(context: Context, gameItemBean: GameCardInfo)
    fun openMiniGameCenter(context: Context)
}
