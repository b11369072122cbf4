// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// the older player base the media report control reads (formats, duration, readiness) and sends
// its report events through.
package com.vivo.playersdk.player.base;

import android.util.Log;

import java.util.Map;

public abstract class BasePlayer implements IMediaPlayer {
    /** True once the media is prepared, so format and duration can be read. */
    public boolean isMediaReady() {
        Object s = getCurrentPlayState();
        return s != null && s != com.vivo.playersdk.common.Constants.PlayerState.IDLE
                && s != com.vivo.playersdk.common.Constants.PlayerState.INITIALIZED
                && s != com.vivo.playersdk.common.Constants.PlayerState.PREPARING
                && s != com.vivo.playersdk.common.Constants.PlayerState.ERROR
                && s != com.vivo.playersdk.common.Constants.PlayerState.END;
    }

    /** The SDK's data-report channel is absent; events are logged and dropped. */
    public void reportEvent(String eventId, Map<String, Object> params) {
        Log.d("BasePlayer", "report " + eventId + " " + params);
    }
}
