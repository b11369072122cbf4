package rd;

import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

import java.util.Map;

import stat.MediaStatManager;

/** Reports a search result row that came into view. */
public final class ExposeItemReporter {

    static final String EVENT_ITEM_EXPOSE = "028|005|05|203";

    private ExposeItemReporter() {
    }

    /** The row at the list position was shown; rows that are no search result are skipped. */
    public static void report(int position, Object item) {
        if (!(item instanceof UgcSearchResultBean)) {
            return;
        }
        UgcSearchResultBean bean = (UgcSearchResultBean) item;
        Map<String, String> param = MediaStatManager.getInstance().getReportParam();
        param.put("position", String.valueOf(position));
        param.put("view_type", String.valueOf(bean.viewType));
        if (bean.onlineVideo != null) {
            param.put("content_id", String.valueOf(bean.onlineVideo.videoId));
        }
        ReportFacade.onTraceDelayEvent(EVENT_ITEM_EXPOSE, param);
    }
}
