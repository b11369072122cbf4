/*
 * Implements VCodeReporter on top of the tracker library, calling its TrackerConfig and Tracker
 * entry points through reflection with setAccessible so that non-public members can be reached.
 * init registers the module identifier with the flags from VCodeConfigProvider, then initializes
 * the tracker with a ModuleInfo. Each report method builds an event object and passes it to a
 * static Tracker method. Every Exception, such as a missing method or a failing call, is caught
 * and logged at info level, so none reaches callers.
 */
package cymetia;

import android.app.Application;

import tips.util.TipsLog;

import com.vivo.tipssdk.TipsSdk;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

public class VCodeNetReporter implements VCodeReporter {

    private static final String TAG = "VCodeNetType";

    @Override
    public void init() {
        TipsLog.info(TAG, "VCodeNetType initVCode:1320  1.3.2.0  com.vivo.tipssdk  ");
        try {
            byte mode = TrackerConfig.MODE_SCREEN;
            // The method is invoked with a null receiver, so setIdentifier must be static; its
            // second argument is the identifier flag set.
            Method setIdentifierMethod = TrackerConfig.class.getDeclaredMethod("setIdentifier", String.class, int.class);
            setIdentifierMethod.setAccessible(true);
            setIdentifierMethod.invoke(null, "YOUR_VCODE_MODULE_ID", VCodeConfigProvider.computeIdentifierFlags());

            Object moduleInfoObj;
            String module_no = "YOUR_VCODE_MODULE_ID";
            String version_code = String.valueOf(1320);
            String version_name = "1.3.2.0";
            String package_name = "com.vivo.tipssdk";
            int level = ModuleInfo.TYPE_NET;
            Constructor<ModuleInfo> constructor = ModuleInfo.class.getConstructor(String.class, String.class, String.class, String.class, int.class);
            moduleInfoObj = constructor.newInstance(module_no, version_code, version_name, package_name, 1);

            Method initByComponentMethod = TrackerConfig.class.getDeclaredMethod("initByComponent", Application.class, boolean.class, ModuleInfo.class);
            initByComponentMethod.setAccessible(true);
            // The application context is cast to Application; if it is not one, the
            // ClassCastException lands in the catch below and initialization is skipped.
            initByComponentMethod.invoke(null, (Application) TipsSdk.getInstance().getAppContext(), Boolean.FALSE, moduleInfoObj);
        } catch (Exception e) {
            TipsLog.info(TAG, "initVCode:" + e);
        }
    }

    @Override
    public void reportSingleEvent(String eventId, Map<String, String> params) {
        TipsLog.info(TAG, "reportSingleEvent");
        try {
            Object reportSingleEventObj;
            Object appId = "YOUR_VCODE_MODULE_ID";
            Object typeId = eventId;
            Object timeStamp = System.currentTimeMillis();
            Object level = 0;
            Constructor constructor = SingleEvent.class.getConstructor(String.class, String.class, long.class, int.class, Map.class);
            // Builds a SingleEvent from the module ID, the event ID, the current time in
            // milliseconds, level 0 and the caller's params.
            reportSingleEventObj = constructor.newInstance(appId, typeId, timeStamp, level, params);
            String operationType = Tracker.OPERATION_TYPE;
            // The SingleEvent is delivered through the static Tracker overload named onTraceEvent
            // that takes a SingleEvent.
            Method reportSingleEventMethod = Tracker.class.getDeclaredMethod("onTraceEvent", SingleEvent.class);
            reportSingleEventMethod.setAccessible(true);
            reportSingleEventMethod.invoke(null, reportSingleEventObj);
        } catch (Exception e) {
            TipsLog.info(TAG, "reportSingleEvent:" + e);
        }
    }

    @Override
    public void reportTraceEvent(String eventId, Map<String, String> params) {
        TipsLog.info(TAG, "reportTraceEvent");
        try {
            Object reportTraceEventObj;
            Object appId = "YOUR_VCODE_MODULE_ID";
            Object typeId = eventId;
            Constructor constructor = TraceEvent.class.getConstructor(String.class, String.class, Map.class);
            // Trace events carry only the module ID, the event ID and params, with no timestamp.
            reportTraceEventObj = constructor.newInstance(appId, typeId, params);
            String operationType = Tracker.OPERATION_TYPE;
            Method reportTraceEventMethod = Tracker.class.getDeclaredMethod("onTraceEvent", TraceEvent.class);
            reportTraceEventMethod.setAccessible(true);
            reportTraceEventMethod.invoke(null, reportTraceEventObj);
        } catch (Exception e) {
            TipsLog.info(TAG, "reportTraceEvent:" + e);
        }
    }
}
