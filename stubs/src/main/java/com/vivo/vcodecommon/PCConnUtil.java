// Stand-in for the vivo VCode tracker's common library (com.vivo.vcodecommon; no registry serves it):
// the report to a connected PC test tool of what became of an event (rid, state, reason): no tool, so it is logged.
package com.vivo.vcodecommon;

import com.vivo.vcodecommon.logcat.LogUtil;

public final class PCConnUtil {
    private PCConnUtil() { }

    public static void eventReport(String rid, int state, String reason) {
        LogUtil.d(RuleUtil.genTag("PCConn"), "event " + rid + " state " + state + (reason == null ? "" : " " + reason));
    }
}
