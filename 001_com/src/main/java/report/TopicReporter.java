package report;

import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.topic.report.TopicDateReportBean;

/**
 * Reports of a topic page: leaving it, a tab shown, a video shown in the grid and a video tapped. The tab is
 * sent as given (the pages send their tab position or type plus one).
 */
public class TopicReporter {

    static final String EVENT_VIDEO_CLICK = "004|106|01|203";
    static final String EVENT_VIDEO_EXPOSE = "004|106|02|203";
    static final String EVENT_TAB_EXPOSE = "004|107|02|203";
    static final String EVENT_PAGE_EXIT = "004|108|02|203";

    private TopicReporter() {
    }

    public static void reportVideoExpose(String topicId, String videoId, String tab, boolean isImageSet) {
        ReportFacade.onTraceImmediateEvent(EVENT_VIDEO_EXPOSE, bean(topicId, videoId, tab, isImageSet));
    }

    public static void reportVideoClick(String topicId, String videoId, String tab, boolean isImageSet) {
        ReportFacade.onTraceImmediateEvent(EVENT_VIDEO_CLICK, bean(topicId, videoId, tab, isImageSet));
    }

    /**
     * @param layoutMode TopicDateReportBean.TWO_SPAN or THREE_SPAN
     * @param pageHash   the page instance the tab belongs to
     */
    public static void reportTabExpose(String topicId, String layoutMode, String tab, boolean fromSearch, int pageHash) {
        TopicDateReportBean bean = new TopicDateReportBean();
        bean.topicId = topicId;
        bean.layoutMode = layoutMode;
        bean.tabName = tab;
        ReportFacade.onTraceImmediateEvent(EVENT_TAB_EXPOSE, bean);
    }

    /**
     * The topic page was left after staying on it for stayedSeconds.
     */
    public static void reportPageExit(String topicId, String layoutMode, long stayedSeconds, boolean fromSearch, int pageHash) {
        TopicDateReportBean bean = new TopicDateReportBean();
        bean.topicId = topicId;
        bean.layoutMode = layoutMode;
        bean.duration = String.valueOf(stayedSeconds);
        ReportFacade.onTraceImmediateEvent(EVENT_PAGE_EXIT, bean);
    }

    private static TopicDateReportBean bean(String topicId, String videoId, String tab, boolean isImageSet) {
        TopicDateReportBean bean = new TopicDateReportBean();
        bean.topicId = topicId;
        bean.contentId = videoId;
        bean.tabName = tab;
        bean.contentType = isImageSet ? TopicDateReportBean.CONTENT_IMAGE_SET : TopicDateReportBean.CONTENT_VIDEO;
        return bean;
    }
}
