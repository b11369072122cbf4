package tracereport;

import java.util.HashMap;
import java.util.Map;

/** Trace report state kept per page flag; a page drops its entry when it is destroyed. */
public class TraceReportManager {

    private static final TraceReportManager INSTANCE = new TraceReportManager();

    private final Map<String, Object> pageTraces = new HashMap<>();

    public static TraceReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void remove(String pageFlag) {
        pageTraces.remove(pageFlag);
    }
}
