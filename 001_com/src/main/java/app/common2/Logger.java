/*
 * Thin wrapper that forwards debug and error messages, with an optional Throwable, to VLog under
 * the given tag.
 */
package app.common2;

import vivo.util.VLog;

public class Logger {
    public static void debug(String module, String msg){
        VLog.d(module,msg);
    }

    public static void error(String module, String msg){
        VLog.e(module,msg);
    }

    public static void errorWithException(String module, String msg, Throwable tr){
        VLog.e(module,msg,tr);
    }

}
