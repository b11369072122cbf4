package monitor;

import com.quadedor.vv.small.monitor.SmallTabPlayReportBean;

/**
 * Timing report of the first video played on the small video tab: the video it follows and the
 * report bean the tab's pages stamp their times into (null when no video is tracked).
 */
public class SmallTabPlayMonitor {
    private static final SmallTabPlayMonitor INSTANCE = new SmallTabPlayMonitor();

    private volatile String videoId;
    private volatile SmallTabPlayReportBean reportBean;

    public static SmallTabPlayMonitor getInstance() {
        return INSTANCE;
    }

    public String getVideoId() {
        return videoId;
    }

    public SmallTabPlayReportBean getReportBean() {
        return reportBean;
    }

    /** The report was sent: nothing is tracked any more. */
    public void reset() {
        videoId = null;
        reportBean = null;
    }
}
