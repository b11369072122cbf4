// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// the UnitedPlayer the app's player pool extends; a given handler becomes the looper the SDK player
// calls its listeners on.
package com.vivo.playersdk.player;

import android.content.Context;
import android.os.Handler;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;

public class ProxyPlayer extends UnitedPlayer {
    public ProxyPlayer(Context context) {
        super(context);
    }

    public ProxyPlayer(Context context, Constants.PlayerType type) {
        super(context, type);
    }

    public ProxyPlayer(Context context, PlayerParams params) {
        super(context, params);
    }

    public ProxyPlayer(Context context, Constants.PlayerType type, PlayerParams params) {
        super(context, type, params);
    }

    public ProxyPlayer(Context context, Constants.PlayerType type, PlayerParams params, Handler handler) {
        super(context, type, params, handler);
    }
}
