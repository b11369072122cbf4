package app.expose;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.expose.model.BigDataReporter2;
import com.vivo.expose.model.ExposeAppData;
import com.vivo.expose.model.ExposeDataProvider;
import com.vivo.expose.model.ExposeInfo;
import com.vivo.expose.model.ExposeRecorder;
import com.vivo.expose.root.ReportOption;

import java.util.HashMap;

import exposeapi.Exposable;

/**
 * Records the exposures the roots find and hands them to the reporter: at once, or when the root's
 * exposure ends if its report option says so. One reporter config is kept per report kind.
 */
public final class ExposeReporter {

    private static final ExposeRecorder sRecorder = new ExposeRecorder();
    private static final ExposeRecorder sEndRecorder = new ExposeRecorder();
    private static final HashMap<ExposeInfo, BigDataReporter2> sConfigs = new HashMap<>();

    private ExposeReporter() {
    }

    /** A root starts exposing; exposure is tracked on the main thread. */
    public static void onExposeBegin() {
        ExposeLog.checkMainThread();
    }

    /** Records one exposed item; reports it at once unless the option waits for the exposure end. */
    static void recordExpose(@NonNull ExposeInfo type, Exposable exposable, @NonNull ExposeDataProvider provider,
                             @Nullable ReportOption option) {
        ExposeAppData data = provider.getExposeAppData();
        ExposeLog.logExposeData(type, "expose", data);
        boolean reportAtEnd = option != null && option.isReportAtExposeEnd();
        (reportAtEnd ? sEndRecorder : sRecorder).recordExpose(configOf(type), exposable, data, provider);
        if (!reportAtEnd) {
            reportExpose(exposable, type, option, false);
        }
    }

    /**
     * Hands the recorded exposures to the reporter. At the exposure end ({@code atEnd}) this only
     * happens for options that report at the end; otherwise for options that report at once.
     */
    public static void reportExpose(@Nullable Exposable exposable, @NonNull ExposeInfo type,
                                    @Nullable ReportOption option, boolean atEnd) {
        boolean reportAtEnd = option != null && option.isReportAtExposeEnd();
        if (reportAtEnd != atEnd) {
            return;
        }
        (atEnd ? sEndRecorder : sRecorder).flushAll();
    }

    private static BigDataReporter2 configOf(ExposeInfo type) {
        BigDataReporter2 config = sConfigs.get(type);
        if (config == null) {
            config = BigDataReporter2.fromExposeInfo(type);
            sConfigs.put(type, config);
        }
        return config;
    }
}
