package report;

/** Where the current detail session was opened from (its source-from value); null when opened in the app. */
public class ReportContext {
    private static volatile String sSourceFrom;

    public static String getSourceFrom() {
        return sSourceFrom;
    }

    public static void setSourceFrom(String sourceFrom) {
        sSourceFrom = sourceFrom;
    }
}
