// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// maps a player exception to an error code.
package com.vivo.playersdk.common;

import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class PlayerErrorCode {
    private PlayerErrorCode() {}
    public static int getErrorCodeFromSourceExcetion(Exception e) {
        if (e instanceof SocketTimeoutException) return 200002;
        if (e instanceof UnknownHostException) return 200003;
        if (e instanceof FileNotFoundException) return 200004;
        return 200001;
    }
    public static int getErrorCodeFromRenderExcetion(Exception e) { return 300001; }
    public static int getErrorCodeFromUnexceptedExcetion(Exception e) { return 400001; }
}
