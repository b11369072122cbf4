/*
 * Holds one playback error: its type, its message and the engine's main code; code starts at -1
 * and the constructor leaves it unchanged.
 */
package autoplay;

import com.quadedor.news.player.KNPlayerErrorType;

public class PlayerError {
    public int code = -1;
    public String message;
    public String mainCode;
    public KNPlayerErrorType type;

    public PlayerError(KNPlayerErrorType errorType, String errorMessage, String mainCode) {
        this.type = errorType;
        this.message = errorMessage;
        this.mainCode = mainCode;
    }
}
