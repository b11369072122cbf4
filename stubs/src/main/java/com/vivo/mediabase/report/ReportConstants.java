// Stand-in for the vivo media base library (com.vivo.mediabase; not served by any registry):
// report event names.
package com.vivo.mediabase.report;

public final class ReportConstants {
    private ReportConstants() { }
    public static final String REPORT_NAME_DOWNLOAD_INFO = "download_info";
}
