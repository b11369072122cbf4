package retry;

import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/** Taps on a page's retry buttons; source "1" the error view's button, "3" the refresh button. */
public class RetryReporter {
    static final String EVENT_RETRY_CLICK = "004|110|01|203";

    public static void report(String source) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        ReportFacade.onTraceImmediateEvent(params, EVENT_RETRY_CLICK);
    }
}
