/*
 * Turns an engine ErrorInfo into a PlayerError and hands it to a PlayerListener, but only when the
 * controller, the error info and the listener are all non-null.
 */
package autoplay;

import com.quadedor.news.player.KNPlayerErrorType;
import com.vivo.playengine.engine.listener.ErrorInfo;

import player.listener.PlayerListener;

public class ErrorReporter {
    public void reportError(ErrorInfo errorInfo, PlayerController2 playerController2, PlayerListener listener) {
        if (playerController2 != null && errorInfo != null && listener != null) {
            // Every error gets type ERROR_URL_INVALID whatever its cause; the engine's main code
            // is kept in mainCode so listeners can tell causes apart.
            PlayerError error = new PlayerError(KNPlayerErrorType.ERROR_URL_INVALID, errorInfo.errorMsg, errorInfo.main);
            listener.onError(error);
        }
    }
}
