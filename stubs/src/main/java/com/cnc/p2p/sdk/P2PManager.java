// Stand-in for the ChinaNetCenter P2P/PCDN SDK (com.cnc.p2p.sdk; not served by any registry): the P2P engine is
// absent, so init fails (false) and loadUrl gives no proxy address (null: callers play the source URL).
package com.cnc.p2p.sdk;

import android.content.Context;

public final class P2PManager {
    private static final P2PManager INSTANCE = new P2PManager();

    private P2PManager() { }

    public static P2PManager getInstance() { return INSTANCE; }

    public boolean init(Context context) { return false; }

    public void uninit() { }

    public String loadUrl(String url) { return null; }
}
