// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): the SDK's store of past connection behaviour for route choice; this stand-in keeps none
// (okhttp3 chooses routes), so restore and clear only log.
package com.vivo.network.okhttp3.vivo.optimalroutingmodel;

import android.util.Log;

public class ConnectHistoricalBehaviorDataBase {
    private static final ConnectHistoricalBehaviorDataBase INSTANCE = new ConnectHistoricalBehaviorDataBase();

    public static ConnectHistoricalBehaviorDataBase getInstance() { return INSTANCE; }

    public void restoreConnectHistoricalBehaviorInfoToMemory() { Log.d("ConnectHistory", "no connect history kept"); }

    public void clearConnectHistoricalBehaviorDatabase() { Log.d("ConnectHistory", "no connect history kept"); }
}
