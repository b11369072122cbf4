/*
 * Fetches today's sport figures for a health card, from either a bound sport service or a step
 * content provider. It turns them into a SportVipcInfo and pushes that to the card via
 * refreshCardData. The bound flag, binder, intent and retry counter are static, so every helper
 * instance shares one connection state, while each instance keeps its own card, mode and
 * ServiceConnection. getSportService binds lazily and returns null until onServiceConnected stores
 * the binder. That callback then registers change listeners and schedules a short step poll, and
 * each later update calls getSportInfo again.
 */
package com.vivo.mirafen.card.cardimpl.customcard.health.model;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import app.log.AppLog;
import app.sport.ipc.SportEventListener;
import app.sport.ipc.SportServiceBinder;
import app.sport.ipc.TodayListener;
import app.threading.HeavyWorkerThread;

import com.vivo.health.sport.compat.bean.SportState;
import com.vivo.health.sport.compat.bean.TodaySportAIDLBean;
import com.vivo.health.sport.compat.event.SportGPSStateEvent;
import com.vivo.health.sport.compat.event.SportMoveEvent;
import com.vivo.health.sport.compat.event.SportStateEvent;
import com.vivo.health.sport.compat.event.SportTimeEvent;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.card.cardimpl.customcard.health.HealthCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.SportVipcInfo;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.AccountManager;

import org.json.JSONObject;

public class SportDataHelper {
    private HealthCard card;
    /**
     * Upper bound for retryCount in stepDataRunnable. Three means at most three checks in total.
     */
    private static int maxRetryCount = 3;
    /**
     * Shared by all instances and reset to zero only when a connection is established.
     */
    private static int retryCount = 0;
    /**
     * Copied unchanged into the model field of each info built by getSportInfo.
     */
    private int mode;

    public SportDataHelper(HealthCard card, int mode) {
        this.card = card;
        this.mode = mode;
        AppLog.debugLegacy("SportDataHelper", "SportDataHelper mdoe: " + mode);
    }

    private static boolean isServiceBound = false;
    private static SportServiceBinder sportService;
    private static Intent serviceIntent;

    /**
     * Callback of this instance, but it writes the static binding state that all helpers read.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppLog.debugLegacy("SportDataHelper", "onServiceConnected: ");
            isServiceBound = true;
            // A fresh connection restarts the retry budget for the step poll.
            retryCount = 0;
            sportService = SportServiceBinder.SportServiceBinderStub.asInterface(service);
            startDataRefresh();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLog.debugLegacy("SportDataHelper", "onServiceDisconnected: ");
            // The binder is dropped so getSportService will try to bind again on its next call.
            isServiceBound = false;
            sportService = null;
        }
    };

    private void bindSportService() {
        // An existing binding is released first, so the new bindService call replaces it instead
        // of stacking a second one.
        if (isServiceBound && sportService != null) {
            unBindHealthService();
        }
        // The explicit component intent is built once and then reused by all instances.
        if (serviceIntent == null) {
            serviceIntent = new Intent();
            serviceIntent.setClassName("com.vivo.health", "com.vivo.health.sport.compat.SportCompatService");
        }
        // With BIND_AUTO_CREATE the service is created if needed. The result arrives later through
        // serviceConnection, not from this call.
        AppContextProvider.getContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Listeners are registered at once. The step check waits 500 ms, which gives the service a
     * moment before it is first asked for today's steps.
     */
    private void startDataRefresh() {
        HeavyWorkerThread.getInstance().post(registerUpdateRunnable);
        HeavyWorkerThread.getInstance().postDelayed(stepDataRunnable, 500);
    }

    // Retries a few times while the service still reports no steps for today
    private Runnable stepDataRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                SportServiceBinder binder = getSportService();
                if (binder != null) {
                    AppLog.debugLegacy("SportDataHelper", "tryGetHealthDataRunnable: step: " + binder.getTodaySport().getTodayStepCount() + ", count:" + retryCount);
                    // While steps stay at zero, the check reposts itself 500 ms later. With
                    // retryCount at 0, the counter becomes 1 and then 2, which reschedules twice.
                    // At 3 it stops, so there are three checks in all. The first non-zero count
                    // instead pushes full data once.
                    if (binder.getTodaySport().getTodayStepCount() <= 0) {
                        if (++retryCount < maxRetryCount) {
                            HeavyWorkerThread.getInstance().postDelayed(stepDataRunnable, 500);
                        }
                    } else {
                        getSportInfo();
                    }
                }
            } catch (Throwable e) {
                AppLog.error("SportDataHelper", "tryGetHealthDataRunnable: " + e.getMessage());
            }
        }
    };


    // Update listeners are only registered when the service status is at least 101
    private Runnable registerUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Goes through the static accessor and the cached binder directly, so this step
                // never triggers a new bind.
                if (isServiceBound() && sportService != null && sportService.getStatus() >= 101) {
                    // Each run registers new stub instances under this app's package name. A today
                    // update triggers a full getSportInfo refresh.
                    sportService.registerTodayListener(BaseModuleApplication.getApplication().getPackageName(), new TodayListener.TodayListenerStub() {
                        @Override
                        public void onTodayUpdate(TodaySportAIDLBean todaySportAIDLBean) {
                            AppLog.debugLegacy("SportDataHelper", "health update bean");
                            getSportInfo();
                        }
                    });
                    sportService.registerSportListener(BaseModuleApplication.getApplication().getPackageName(), new SportEventListener.SportEventListenerStub() {

                        @Override
                        public void onTimeEvent(SportTimeEvent sportTimeEvent) {
                        }

                        // Only state changes cause a refresh. The time, GPS and move events below
                        // are ignored.
                        @Override
                        public void onStateEvent(SportStateEvent sportStateEvent) {
                            AppLog.debugLegacy("SportDataHelper", "health update sportStateEvent: " + sportStateEvent.toString());
                            getSportInfo();
                        }

                        @Override
                        public void onGpsStateEvent(SportGPSStateEvent sportGPSStateEvent) {
                        }

                        @Override
                        public void onMoveEvent(SportMoveEvent sportMoveEvent) {
                        }
                    });
                }
            } catch (Throwable e) {
                AppLog.error("SportDataHelper", "registerUpdateDataListener: e: " + e.getMessage());
            }
        }
    };

    /**
     * Returns the cached binder when bound. Otherwise it starts a bind and returns null, so
     * callers must treat null as not yet available.
     */
    public SportServiceBinder getSportService() {
        if (isServiceBound && sportService != null) {
            return sportService;
        }
        bindSportService();
        return null;
    }

    public void getStepByProvider() {
        // Nothing happens, and no data is pushed, unless the assistant app declares step sharing
        // in its metadata.
        if (isSupportStepShare()) {
            ContentProviderClient client = null;
            Cursor cursor = null;
            try {
                Uri uri = Uri.parse("content://com.vivo.assistant.step.provider");
                client = AppContextProvider.getContext().getContentResolver()
                        .acquireContentProviderClient(uri);
                // A missing provider means nothing is pushed on this call.
                if (client == null) {
                    return;
                }
                int steps = 0;
                int retCode = 0;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appId", "com.vivo.health");
                jsonObject.put("queryType", 2);
                // The JSON string is passed in the selection argument. It names the requesting app
                // and query type 2, and the provider is expected to parse it.
                cursor = client.query(uri, null, jsonObject.toString(), null, null);
                // An empty or null cursor pushes nothing. Only the first row is read.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int stepsIndex = cursor.getColumnIndex("step_count");
                    int retCodeIndex = cursor.getColumnIndex("ret_code");
                    steps = cursor.getInt(stepsIndex);
                    // retCode is logged but does not affect what is pushed.
                    retCode = cursor.getInt(retCodeIndex);
                    AppLog.debugLegacy("SportDataHelper", "sql getStepByProviderRunnable: " + steps + "," + retCode);
                    // Provider data carries only steps. Privacy is set true and the model is fixed
                    // to type 6, whatever this helper's mode is.
                    SportVipcInfo info = new SportVipcInfo();
                    info.setPrivacy(true);
                    info.setSteps(steps);
                    info.setModel(SportVipcInfo.MODEL_TYPE_6);
                    AppLog.debugLegacy("SportDataHelper", "getStepByProviderRunnable: " + info);
                    if (card != null) card.refreshCardData(info);
                }
            } catch (Exception e) {
                AppLog.error("SportDataHelper", "getStepByProviderRunnable: " + e.getMessage());
            } finally {
                if (cursor != null) cursor.close();
                if (client != null) client.release();
            }
        }
    }

    /**
     * Builds a full snapshot from the binder, pushes it to the card and returns it. It returns
     * null when the service is not yet bound or when any call throws.
     */
    public SportVipcInfo getSportInfo() {
        try {
            SportServiceBinder binder = getSportService();
            if (binder != null) {
                SportVipcInfo info = new SportVipcInfo();
                // Privacy comes from the service's isActive flag, and login comes from the local
                // account manager.
                boolean isPrivacy = binder.isActive();
                info.setPrivacy(isPrivacy);

                boolean isLogin = AccountManager.getInstance().isLogin();
                info.setLogin(isLogin);

                SportState state = binder.getSportState();
                // The locked variants count the same as their plain states. For example,
                // SPORTING_LOCKED sets the sporting flag, and PAUSED_LOCKED sets the paused flag.
                info.setSportState(state == SportState.SPORTING || state == SportState.SPORTING_LOCKED);
                info.setSportPaused(state == SportState.PAUSED || state == SportState.PAUSED_LOCKED);

                TodaySportAIDLBean todaySport = binder.getTodaySport();
                info.setSteps(todaySport.getTodayStepCount());
                // Divides by 1000 as a double, so a distance of 2500 becomes 2.5.
                info.setDistance(todaySport.getTodayDistance() / 1000d);
                info.setCalorie(todaySport.getTodayCalorie());
                info.setModel(mode);
                card.refreshCardData(info);
                AppLog.debugLegacy("SportDataHelper", "getSportAIDLData: mPrivacyState: info: " + info);
                return info;
            }
        } catch (Throwable e) {
            AppLog.error("SportDataHelper", "getSportAIDLData: " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns FALSE when unbound or on a RemoteException. Because the return type is boxed, the
     * binder's answer is passed through as Boolean.
     */
    public Boolean isPrivacyAgreed() {
        try {
            SportServiceBinder binder = getSportService();
            if (binder != null) {
                return binder.isActive();
            }
        } catch (RemoteException e) {
            AppLog.errorWithThrowable("SportDataHelper", "isPrivacyAgree: ", e);
        }
        return Boolean.FALSE;
    }

    public boolean isSupportStepShare() {
        boolean resStepShare = false;
        try {
            // 128 is PackageManager.GET_META_DATA. Without it, metaData would not be filled in.
            ApplicationInfo info = AppContextProvider.getContext().getPackageManager().getApplicationInfo("com.vivo.assistant", 128);
            // No metaData bundle leaves the result false.
            resStepShare = info.metaData != null && info.metaData.getBoolean("vivo.assistant.support.step.data.share");
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable("SportDataHelper", "isSupportForStepShare: ", e);
        }
        return resStepShare;

    }


    /**
     * Only cancels queued tasks. Registered listeners and the service binding stay in place.
     */
    public void stopRefreshStep() {
        AppLog.debugLegacy("HealthDataManager", "stopRefreshStep");
        HeavyWorkerThread.getInstance().removeTask(registerUpdateRunnable);
        HeavyWorkerThread.getInstance().removeTask(stepDataRunnable);
    }

    /**
     * Clears the static state here, because onServiceDisconnected is not called for an explicit
     * unbind.
     */
    public void unBindHealthService() {
        AppLog.debugLegacy("SportDataHelper", "unBindHealthService: ");
        AppContextProvider.getContext().unbindService(serviceConnection);
        isServiceBound = false;
        sportService = null;
    }

    /**
     * Package-level view of the shared bound flag. The binder itself may still be null when this
     * returns true.
     */
    static boolean isServiceBound() {
        return isServiceBound;
    }
}
