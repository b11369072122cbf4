/*
 * Reports analytics events through a VCodeReporter chosen once, when the singleton is created: the
 * tracker-based reporter when its classes can be loaded, otherwise a no-op. report validates the
 * event ID and picks the single or trace path. Each path hands the work to ThreadUtil.execute, and
 * the task reports only if the system user-experience setting is on when it runs.
 */
package cymetia;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import tips.util.ThreadUtil;
import tips.util.TipsLog;

import com.vivo.tipssdk.TipsSdk;
import com.vivo.vcode.TrackerConfig;

import java.util.Map;

public class EventReporter {
    private static final String TAG = "TipsStatisticsReporter";

    private VCodeReporter vCodeReporter;

    /**
     * Loading failures of the tracker library are caught here so the app still runs without it;
     * init is then called once on whichever reporter was chosen.
     */
    private EventReporter() {
        try {
            //检测VCode接入方案
            vCodeReporter = createNetReporter();
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            TipsLog.info(TAG, "com.vivo.vcode.TrackerConfig not found");
        }
        //VCode不可用时使用空实现
        if (vCodeReporter == null) {
            vCodeReporter = new VCodeReporter() {
                @Override
                public void init() {
                    TipsLog.info(TAG, "default vCodeReporter");
                }

                @Override
                public void reportSingleEvent(String eventId, Map<String, String> params) {
                }

                @Override
                public void reportTraceEvent(String eventId, Map<String, String> params) {
                }
            };
        }
        vCodeReporter.init();
    }

    /**
     * The holder class defers construction until the first getInstance call, and JVM class
     * initialization makes that construction happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final EventReporter INSTANCE = new EventReporter();
    }

    public static EventReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void dispatchSingleEvent(final String eventId, final Map<String, String> params) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (isUserExperienceEnabled(TipsSdk.getInstance().getAppContext())) {
                    vCodeReporter.reportSingleEvent(eventId, params);
                }
            }
        });
    }

    /**
     * Reads the system setting as an int with default 0, so a missing setting counts as disabled;
     * only the value 1 enables reporting.
     */
    public static boolean isUserExperienceEnabled(Context context) {
        return 1 == Settings.System.getInt(context.getContentResolver(), "user_experience_improve_plan", 0);
    }

    private void dispatchTraceEvent(final String eventId, final Map<String, String> params) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (isUserExperienceEnabled(TipsSdk.getInstance().getAppContext())) {
                    vCodeReporter.reportTraceEvent(eventId, params);
                }
            }
        });
    }

    //使用VCode-net：先访问TrackerConfig，确认VCode可用
    private VCodeReporter createNetReporter() throws ClassNotFoundException {
        // The class itself is loaded here: the constant MODE_SCREEN is inlined and would load nothing.
        Class<?> config = TrackerConfig.class;
        return new VCodeNetReporter();
    }

    /**
     * Empty or null event IDs are logged and dropped. Action 1 selects a trace event, and any
     * other value selects a single event.
     */
    public void report(String eventId, int action, Map<String, String> params) {
        if (TextUtils.isEmpty(eventId)) {
            TipsLog.error(TAG, "report: eventId is empty");
            return;
        }
        if (action != 1) {
            dispatchSingleEvent(eventId, params);
        } else {
            dispatchTraceEvent(eventId, params);
        }
    }
}
