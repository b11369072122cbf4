package videoplay;

import android.os.Bundle;

/**
 * Receives the player's state events (event code plus its data).
 */
public interface VideoPlayController {
    void onPlayerEvent(int eventCode, Bundle bundle);
}
