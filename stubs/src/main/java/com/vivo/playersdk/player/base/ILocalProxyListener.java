// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// the local proxy's listener of player states.
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

public interface ILocalProxyListener {
    void onStateChanged(Constants.PlayerState state);
}
