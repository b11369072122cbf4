// Stand-in for the vivo analytics SDK (com.vivo.analytics; no registry serves it; its trace stash and web commands stand in the tree):
// the SDK's log switch that LogUtil reads.
package com.vivo.analytics.util;

public final class LogConfig {
    private LogConfig() { }

    public static boolean sLogEnabled = true;
}
