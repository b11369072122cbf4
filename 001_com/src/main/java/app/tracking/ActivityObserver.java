/*
 * Turns activity lifecycle callbacks into tracking events. A launch event fires when the first
 * activity starts and an exit event when the last one stops. A page exposure fires either on
 * resume or on pause, depending on each page's configured timing. Each callback records counts,
 * names and start times on the calling thread, then hands event building to the shared task
 * executor. Resume stores a start time keyed by class name, and pause removes it to compute the
 * time spent on the page.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.PublicEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.worker.TaskExecutor;

public class ActivityObserver {

    private static final String tag = RuleUtil.genTag("ActivityObserver");

    /**
     * A single eagerly created instance that callers reach through getInstance.
     */
    private static final ActivityObserver instance = new ActivityObserver();

    /**
     * The static app id is used in every event id lookup and every event. Tasks read it when they
     * run on the executor, not when they are queued.
     */
    private static String appId;

    private ActivityObserver() {

    }

    public static ActivityObserver getInstance() {
        return instance;
    }

    /**
     * Counts activities that have started but not yet stopped. The move from 0 to 1 fires launch,
     * and the move from 1 to 0 fires exit.
     */
    private final AtomicInteger activityCount = new AtomicInteger();

    /**
     * Holds the local class name of the last resumed activity. It is set on the callback thread,
     * and queued tasks read it when they run, not when they were queued.
     */
    private String currentPage;

    /**
     * Maps a full class name to its resume time in milliseconds. Pause removes the entry, so each
     * start time feeds at most one duration.
     */
    private final Map<String, Long> pageStartTimes = new ConcurrentHashMap<>();

    /**
     * Only resume, pause, start and stop do any work; every other lifecycle hook is empty.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(final Activity activity) {
            // Both names are captured here because the task runs later on the executor. The local
            // name is matched against page configs, and the full name is the start-time key.
            final String localName = activity.getLocalClassName();
            final String className = activity.getClass().getName();
            LogUtil.d(tag, " pause : " + localName);

            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String eventId = CommonEventUtil.getExposureEventId(appId);
                    ModuleConfig.PageConfig pageConfig = getPageConfig(localName, eventId);
                    if (pageConfig != null) {
                        // Timing "0" means the exposure was already sent on resume. In that case
                        // pause returns early, before the start time is removed.
                        if ("0".equals(pageConfig.getExposureTiming())) {
                            LogUtil.d(tag, " exposure is before , can not excute ");
                            return;
                        }

                        // Removing the entry means a second pause without a new resume finds no
                        // start time and sends nothing.
                        Object startTimeObj = pageStartTimes.remove(className);
                        Long startTime = startTimeObj != null && startTimeObj instanceof Long
                                ? (Long) startTimeObj : null;
                        if (startTime == null) {
                            LogUtil.d(tag, " exposure have not start time , can not excute ");
                            return;
                        }

                        Map<String, String> params = new HashMap<>();
                        params.put("page",localName);
                        // Duration is the current time minus the resume time. For example, a
                        // resume at 1000 and a pause task running at 4500 gives "3500".
                        params.put("duration",String.valueOf(System.currentTimeMillis() - startTime));
                        Tracker.onPublicEvent(new PublicEvent(appId,eventId,params));
                    }
                }
            });
        }

        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityPostDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPostPaused(Activity activity) {

        }

        @Override
        public void onActivityPostResumed(Activity activity) {

        }

        @Override
        public void onActivityPostSaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityPostStarted(Activity activity) {

        }

        @Override
        public void onActivityPostStopped(Activity activity) {

        }

        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityPreDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPrePaused(Activity activity) {

        }

        @Override
        public void onActivityPreResumed(Activity activity) {

        }

        @Override
        public void onActivityPreSaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityPreStarted(Activity activity) {

        }

        @Override
        public void onActivityPreStopped(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogUtil.d(tag, " resume : " + activity.getLocalClassName());
            ActivityObserver.this.currentPage = activity.getLocalClassName();

            // The start time is recorded before the task is queued, so a later pause can find it
            // even if this task has not run yet.
            pageStartTimes.put(activity.getClass().getName(), System.currentTimeMillis());

            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String eventId = CommonEventUtil.getExposureEventId(appId);
                    // Reads currentPage when the task runs, so if another resume has happened in
                    // between, the page is that later activity.
                    ModuleConfig.PageConfig pageConfig = getPageConfig(currentPage, eventId);
                    if (pageConfig != null) {
                        // Timing "1" means the exposure is sent on pause with a duration, so
                        // resume sends nothing.
                        if ("1".equals(pageConfig.getExposureTiming())) {
                            LogUtil.d(tag, " exposure is after , can not excute ");
                            return;
                        }

                        Map<String, String> params = new HashMap<>();
                        params.put("page",currentPage);
                        Tracker.onPublicEvent(new PublicEvent(appId,eventId,params));
                    }
                }
            });
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            String localName = activity.getLocalClassName();
            LogUtil.d(tag, " start : " + localName + " and count = " + activityCount.get());
            // getAndIncrement returns the old count, so only the call that finds zero queues a
            // launch. A count going from 0 to 1 fires; a count going from 1 to 2 does not.
            if (activityCount.getAndIncrement() == 0) {
                //触发应用启动
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        String eventId;
                        // On a first launch the first-launch event id is used in place of the
                        // ordinary launch id. Either id must still have its auto flag set for
                        // anything to be sent.
                        if (SystemUtil.isFirstLaunch(appId)) {
                            eventId = CommonEventUtil.getPubFirstLaunchEventId(appId);
                        } else {
                            eventId = CommonEventUtil.getLaunchEventId(appId);
                        }
                        if (isEventAuto(eventId)) {
                            Map<String, String> params = new HashMap<>();
                            PublicEvent event = new PublicEvent(appId, eventId, params);
                            params.put("page", currentPage);
                            Tracker.onPublicEvent(event);
                        }
                    }
                });
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtil.d(tag, " stop : " + activity.getLocalClassName() + " and count = " + activityCount.get());
            // decrementAndGet returns the new count, so exit is queued only when the last started
            // activity stops.
            if (activityCount.decrementAndGet() == 0) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        String eventId = CommonEventUtil.getExitEventId(appId);
                        if (isEventAuto(eventId)) {
                            Map<String, String> params = new HashMap<>();
                            PublicEvent event = new PublicEvent(appId, eventId, params);
                            params.put("page", currentPage);
                            Tracker.onPublicEvent(event);
                        }
                    }
                });
            }
        }
    };

    /**
     * Returns the first page config whose name equals pageName. It returns null when tracking is
     * disabled, the event has no config, the event's auto flag is not "1", the page list is null
     * or empty, or no page name matches.
     */
    private ModuleConfig.PageConfig getPageConfig(String pageName, String eventId) {
        if (!TrackerConfig.isTrackerEnabled()) {
            return null;
        }
        ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(appId, eventId);
        if (eventConfig == null) {
            return null;
        }
        if (!"1".equals(eventConfig.getAutoFlag())) {
            LogUtil.w(tag, " eventConfig is not auto , eventId = " + eventId);
            return null;
        }
        List<ModuleConfig.PageConfig> pageConfigs = eventConfig.getPageConfigs();
        if (pageConfigs == null || pageConfigs.size() == 0) {
            LogUtil.w(tag, " pageConfigs is null , eventId = " + eventId);
            return null;
        }
        for (ModuleConfig.PageConfig config : pageConfigs) {
            if (pageName.equals(config.getPageName())) {
                return config;
            }
        }
        LogUtil.w(tag, " pageConfigs is not exit , eventId = " + eventId);
        return null;
    }

    /**
     * Applies the same auto-flag test as getPageConfig, with no tracker-enabled check and no page
     * lookup. Only the exact string "1" counts as auto.
     */
    private boolean isEventAuto(String eventId) {
        ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(appId, eventId);
        if (eventConfig == null) {
            return false;
        }
        boolean auto = "1".equals(eventConfig.getAutoFlag());
        if (!auto) {
            LogUtil.w(tag, " eventConfig is not auto , eventId = " + eventId);
        }
        return auto;
    }

    /**
     * Returns the local class name of the last resumed activity, or null before any resume.
     */
    public String getCurrentPage() {
        return currentPage;
    }

}
