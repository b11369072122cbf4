package videoplay;

import android.os.Bundle;

/**
 * Receives the player's error events (error code plus its data).
 */
public interface VideoPlayListener {
    void onErrorEvent(int eventCode, Bundle bundle);
}
