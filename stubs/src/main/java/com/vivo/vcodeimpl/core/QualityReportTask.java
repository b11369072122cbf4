// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// the job that sends the SDK's quality report; with no server it only logs why it ran.
package com.vivo.vcodeimpl.core;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

public class QualityReportTask implements Runnable {
    private final String reason;

    public QualityReportTask(String reason) { this.reason = reason; }

    @Override public void run() { LogUtil.i(RuleUtil.genTag("QualityReportTask"), "quality report skipped (no server), reason " + reason); }
}
