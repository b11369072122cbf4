package notecore;

import com.quadedor.vv.note.report.KxkNoteReportBean;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports that a note was shown on a page, once per note and page instance (pageKey), so rebinding
 * the same note on the same page does not count it again.
 */
public class NoteExposureReporter {

    private static final String EVENT_NOTE_EXPOSE = "330|001|02|203";

    private static final NoteExposureReporter INSTANCE = new NoteExposureReporter();

    private final Map<Integer, String> reported = new HashMap<>();

    public static NoteExposureReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(OnlineVideo video, int pageKey) {
        if (video == null || video.videoId == null || video.videoId.equals(reported.get(pageKey))) {
            return;
        }
        reported.put(pageKey, video.videoId);
        KxkNoteReportBean bean = new KxkNoteReportBean();
        bean.contentId = video.videoId;
        bean.requestId = video.ugcReqId;
        bean.algId = video.traceId;
        ReportFacade.onTraceImmediateEvent(EVENT_NOTE_EXPOSE, bean);
    }
}
