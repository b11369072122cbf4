package commentreport;

import com.quadedor.vv.report.ReportFacade;

/** Reports of the image search of the comment editor. */
public class ImageSearchReporter {

    /** A tap on the image search box. */
    public static void reportSearchClick() {
        ReportFacade.onTraceDelayEvent("053|007|01|203");
    }
}
