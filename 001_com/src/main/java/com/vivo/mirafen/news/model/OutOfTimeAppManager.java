/*
 * Keeps a process-wide list of packages that a time-manager provider reports as out of time, and
 * tells registered listeners on the main thread when a package enters or leaves that list. It also
 * reports foreground enter and leave events to the screen-time service. The singleton constructor
 * checks support once. When support is present, it starts an OutOfTimeAppObserver whose callback
 * diffs each new list against mOutOfTimeApps, then loads the current list on HeavyWorkerThread.
 * Screen-time events are sent only after isScreenTimeSwitchOpen and isSupportMiraFenOutOftime (or
 * the setters) have filled the cached switch and support values.
 */
package com.vivo.mirafen.news.model;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.MainThread;

import app.log.AppLog;
import app.outoftime.OutOfTimeAppObserver;
import app.outoftime.OutOfTimeUtils;
import app.threading.HeavyWorkerThread;

import com.vivo.mirafen.basemodules.util.MainThreadUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.util.ArrayList;
import java.util.List;

public class OutOfTimeAppManager {
    public static final int SCREEN_TIME_ENTER_TYPE_MOVEIN_MIRAFEN = 1;
    public static final int SCREEN_TIME_ENTER_TYPE_MOVEOUT_MIRAFEN = 0;
    public static final int SCREEN_TIME_STATUS_NORMAL = 1;
    public static final int SCREEN_TIME_STATUS_OUTOFTIME = 2;
    private static final String TAG = "Hi.OutOfTimeAppManager";
    private static final int SCREEN_TIME_SWTICH_STATUS_CLOSE = 0;
    private static final int SCREEN_TIME_SWTICH_STATUS_OPEN = 1;
    private static OutOfTimeAppManager mInstance;
    private Context mContext = null;
    /**
     * Main-looper handler: lists computed on the worker or observer thread are posted through it,
     * so listeners are called on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OutOfTimeAppObserver mOutOfTimeAppObserver;
    /**
     * Listeners in registration order; registerListener skips duplicates and adds nothing when the
     * feature is unsupported.
     */
    private ArrayList<OutOfTimeAppListener> mListeners = new ArrayList<>();
    private ArrayList<String> mOutOfTimeApps = new ArrayList<>(); //数据库中全部的定时禁用应用
    /**
     * The constructor overwrites this. When it is false, no listeners are registered, icons and
     * labels pass through unchanged and isInOutOfTimeApps returns false.
     */
    private boolean mSupportOutOfTime = true;
    /**
     * Three states: null means not yet determined, and nofityForegroundEventForScreenTime treats
     * null as unsupported.
     */
    private Boolean isScreenTimeSupportMiraFen = null;
    /**
     * -1 means the secure setting has not been read yet; otherwise it holds the setting's value,
     * with 1 meaning open.
     */
    private int mScreenTimeSwitchStatus = -1;
    private boolean isScreenTimeSupportNewSolution = false;
    /**
     * Holds the last eventType sent. -1, also restored by resetLastScreenTimeStatus, lets the next
     * event of either type through.
     */
    private int mLastScreenTimeStatus = -1; //同一状态，不切换
    public static final String TIME_MANAGER_URI = "content://com.vivo.familycare.local.TimeManagerAppProvider";
    /**
     * Static, so the settings observer is registered at most once per process.
     */
    private static boolean isRegisterSettingListener = false;
    /**
     * Observer that isScreenTimeSwitchOpen registers on the time-manager switch setting.
     */
    private final ScreentimeSettingObserver mSettingObserver = new ScreentimeSettingObserver();

    private OutOfTimeAppManager() {
        mContext = BaseModuleApplication.getApplication(); //取不到Application时直接关闭功能
        if (null != mContext) {
            mSupportOutOfTime = OutOfTimeUtils.isTimeManagerSupported(mContext);
            AppLog.debugLegacy(TAG, "mSupportOutOfTime: " + mSupportOutOfTime);
            if (mSupportOutOfTime) {
                initOutOfTimeApp();
            }
        } else {
            mSupportOutOfTime = false;
        }
    }

    /**
     * Creates the singleton lazily with double-checked locking on the class; the first call runs
     * the support check and, if supported, starts observing and loading.
     */
    public static OutOfTimeAppManager getInstance() {
        if (null == mInstance) {
            synchronized (OutOfTimeAppManager.class) {
                if (null == mInstance) {
                    mInstance = new OutOfTimeAppManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The observer is started before the initial load; both paths replace mOutOfTimeApps and post
     * their dispatches to the main thread.
     */
    private void initOutOfTimeApp() {
        registerObserver();
        queryOutOfTimeApps();
    }

    /**
     * 通知屏幕时间应用负一屏的前后台事件，同一事件类型不重复通知
     **/
    public synchronized void nofityForegroundEventForScreenTime(Context context, final int eventType, final int status) {
        // Nothing is sent unless isScreenTimeSwitchOpen has read the switch as open and
        // isSupportMiraFenOutOftime (or the setter) has set support to true. A null support value
        // counts as unsupported.
        if (mScreenTimeSwitchStatus != SCREEN_TIME_SWTICH_STATUS_OPEN ||
                isScreenTimeSupportMiraFen == null || !isScreenTimeSupportMiraFen) {
            AppLog.debugLegacy(TAG, "nofityForegroundEventForScreenTime: mScreenTimeSwitchStatus = " + mScreenTimeSwitchStatus + ", isScreenTimeSupportMiraFen = " + isScreenTimeSupportMiraFen);
            return;
        }
        // Example: two MOVEIN (1) events in a row send only the first; a following MOVEOUT (0) is
        // sent and lets MOVEIN through again.
        if (mLastScreenTimeStatus == eventType) {
            AppLog.debugLegacy(TAG, "nofityForegroundEventForScreenTime: same eventType return!!! " + eventType);
            return;
        }
        // Recorded before the send, so a send that later fails on the worker thread still blocks a
        // repeat of the same eventType.
        mLastScreenTimeStatus = eventType;
        // The path follows the flag last set by isSupportMiraFenOutOftime or
        // setNewScreenTimeSupport.
        if (isScreenTimeSupportNewSolution) {
            notifyForegroundEvent(context, eventType, status);
        } else {
            notifyForegroundEventOld(context, eventType);
        }
    }

    /**
     * 新的屏幕时间方案：通过ContentProvider通知
     *
     **/
    private void notifyForegroundEvent(Context context, final int eventType, final int status) {
        // Calls the provider's notify_foreground_event method with the package name, event type,
        // status and current time; the returned out_of_time flag is only logged.
        Runnable notifyTimeJob = new Runnable() {
            @Override
            public void run() {
                try {
                    AppLog.debugLegacy(TAG, "notifyForegroundEvent: new solution eventType = " + eventType + ", status = " + status);
                    ContentResolver contentResolver = context.getContentResolver();
                    Bundle data = new Bundle();
                    data.putString("pkgName", "com.vivo.mirafen");
                    data.putInt("eventType", eventType);
                    data.putInt("status", status);
                    data.putLong("timeStamp", System.currentTimeMillis());
                    Bundle bundle = contentResolver.call(Uri.parse(TIME_MANAGER_URI), "notify_foreground_event", null, data);
                    boolean outOfTime;
                    if (bundle != null) {
                        outOfTime = bundle.getBoolean("out_of_time");
                        AppLog.debugLegacy(TAG, "notifyForegroundEvent out_of_time: " + outOfTime);
                    }
                } catch (Exception e) {
                    // Any exception from resolving or calling the provider is logged and
                    // swallowed, so the caller never learns of a failure.
                    AppLog.errorWithThrowable(TAG, " notifyForegroundEvent e = ", e);
                }
            }
        };
        // On the main thread the provider call moves to HeavyWorkerThread so the main thread does
        // not wait on it. On other threads it runs directly, still inside the caller's lock.
        if (MainThreadUtils.isMainThread()) {
            HeavyWorkerThread.getInstance().execute(notifyTimeJob);
        } else {
            notifyTimeJob.run();
        }
    }

    /**
     * 旧的屏幕时间方案：写入Settings.Global
     *
     **/
    private void notifyForegroundEventOld(Context context, final int eventType) {
        // Writes eventType (0 or 1) to the global setting: off the main thread when called on it,
        // directly otherwise. A null context returns without writing.
        if (null == context) {
            AppLog.debugLegacy(TAG, "setMoveToMiraFenForScreentime: context is null !!!");
            return;
        }
        AppLog.debugLegacy(TAG, "notifyForegroundEventOld: eventType = " + eventType);
        if (MainThreadUtils.isMainThread()) {
            Runnable writeStateTask = new Runnable() {
                @Override
                public void run() {
                    Settings.Global.putInt(context.getContentResolver(), "mirafen_screentime_state", eventType);
                }
            };
            HeavyWorkerThread.getInstance().execute(writeStateTask);
        } else {
            Settings.Global.putInt(context.getContentResolver(), "mirafen_screentime_state", eventType);
        }
    }

    private void queryOutOfTimeApps() {
        if (!mSupportOutOfTime) {
            AppLog.debugLegacy(TAG, "not support out of time app function");
            return;
        }

        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<String> outOfTimeApp = OutOfTimeUtils.queryOutOfTimeApps(mContext);
                // Replaces the reference with a copy rather than clearing and refilling the
                // existing list, so a list object a reader already holds is never changed in
                // place.
                mOutOfTimeApps = new ArrayList<String>(outOfTimeApp);
                AppLog.info(TAG, "queryOutOfTimeApps outOfTimeApp size: " + outOfTimeApp.size());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each loaded package is dispatched as out; this path dispatches nothing
                        // as back in.
                        for (String pkg : outOfTimeApp) {
                            AppLog.debugLegacy(TAG, "queryOutOfTimeApps, out of time pkg: " + pkg);
                            dispatchOutOfTimePkg(pkg, true);
                        }
                    }
                });
            }
        });
    }

    private void registerObserver() {
        AppLog.debugLegacy(TAG, "registerObserver");
        OutOfTimeAppObserver.OutOfTimeChangeListener dbListener = new OutOfTimeAppObserver.OutOfTimeChangeListener() {
            @Override
            public void onChange(List<String> apps) {
                AppLog.info(TAG, "OutOfTimeDBObserver apps: " + apps);
                // A null list is ignored, leaving the cached list and the listeners untouched.
                if (apps != null) {
                    // Both diffs are taken against the old list before it is replaced. Example:
                    // old [a, b] and new [b, c] give addList [c] and offList [a]; b is not
                    // dispatched.
                    final ArrayList<String> addList = getAddPkgList(mOutOfTimeApps, apps);
                    final ArrayList<String> offList = getOffPkgList(mOutOfTimeApps, apps);
                    mOutOfTimeApps = new ArrayList<String>(apps);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Added packages are dispatched before removed ones.
                            for (String pkg : addList) {
                                dispatchOutOfTimePkg(pkg, true);
                            }
                            for (String pkg : offList) {
                                dispatchOutOfTimePkg(pkg, false);
                            }
                        }
                    });
                }
            }
        };
        mOutOfTimeAppObserver = new OutOfTimeAppObserver(mContext, dbListener);
        mOutOfTimeAppObserver.start();
    }

    /**
     * Calls listeners in list order; callers post through mHandler so this runs on the main
     * looper.
     */
    @MainThread
    private void dispatchOutOfTimePkg(String pkg, boolean out) {
        for (OutOfTimeAppListener l : mListeners) {
            l.onOutOfTimeAppChange(pkg, out);
        }
    }

    /**
     * Receives a package name plus true when it became out of time, or false when it left the
     * list.
     */
    public interface OutOfTimeAppListener {
        void onOutOfTimeAppChange(String pkg, boolean out);
    }

    public void registerListener(OutOfTimeAppListener listener) {
        if (mSupportOutOfTime) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void clearAllListener() {
        mListeners.clear();
    }

    public void removeListener(OutOfTimeAppListener listener) {
        mListeners.remove(listener);
    }

    public Drawable getDrakIcon(Drawable drawable) {
        if (mSupportOutOfTime) {
            // When supported, the drawable is passed through OutOfTimeUtils.toGrayDrawable;
            // otherwise the same drawable comes back.
            return OutOfTimeUtils.toGrayDrawable(mContext, drawable);
        } else {
            return drawable;
        }
    }

    public CharSequence getLabelWithTimeIcon(String label, boolean out) {
        if (mSupportOutOfTime) {
            return OutOfTimeUtils.createClockPrefixText(mContext, label, 25, out);
        } else {
            // When unsupported, the plain label is returned with no clock prefix.
            return label;
        }

    }

    public boolean isInOutOfTimeApps(String pkgName) {
        // A linear contains on the cached list; false whenever the feature is unsupported, even if
        // the list is not empty.
        return mSupportOutOfTime && mOutOfTimeApps.contains(pkgName);
    }

    /**
     * 读取时间管理应用的meta-data，判断是否支持负一屏屏幕时间
     */
    public boolean isSupportMiraFenOutOftime(boolean isNeedReadMeataData) {
        AppLog.debugLegacy(TAG, "isSupportMiraFenOutOftime: " + isScreenTimeSupportMiraFen + ", isNeedReadMeataData = " + isNeedReadMeataData);
        // The cached answer is reused only when one exists and no re-read is asked for; otherwise
        // the package metadata is read again.
        if (isScreenTimeSupportMiraFen != null && !isNeedReadMeataData) {
            return isScreenTimeSupportMiraFen;
        }
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo("com.vivo.familycare.local", PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                isScreenTimeSupportNewSolution = info.metaData.getBoolean("com.vivo.familycare.local.extra_time_control_support");
                AppLog.debugLegacy(TAG, "isSupportMiraFenOutOftime:  isScreenTimeSupportNewSolution = " + isScreenTimeSupportNewSolution);
                // The special flag is read only when the new-solution flag is false. Example:
                // new=false, special=true gives support true on the Settings.Global path; new=true
                // gives support true on the provider path.
                boolean isSpecialSupport = !isScreenTimeSupportNewSolution ? info.metaData.getBoolean("com.vivo.familycare.local.special_time_control_support") : false;
                isScreenTimeSupportMiraFen = isScreenTimeSupportNewSolution || isSpecialSupport;
                AppLog.debugLegacy(TAG, "isSupportMiraFenOutOftime: value = " + isScreenTimeSupportMiraFen);
                return isScreenTimeSupportMiraFen;
            } else {
                // Missing metadata, or any lookup error such as the package not being installed,
                // caches false; isScreenTimeSupportNewSolution keeps its previous value in those
                // cases.
                isScreenTimeSupportMiraFen = false;
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "isSupportMiraFenOutOftime: e = ", e);
            isScreenTimeSupportMiraFen = false;
        }
        return isScreenTimeSupportMiraFen;
    }

    /**
     * 是否支持新的屏幕时间方案
     */
    public boolean isScreenTimeSupportNewSolution() {
        return isScreenTimeSupportNewSolution;
    }

    /**
     * Overrides the cached support value, so later isSupportMiraFenOutOftime(false) calls return
     * it without reading metadata.
     */
    public void setScreenTimeSupportMiraFen(boolean support) {
        isScreenTimeSupportMiraFen = support;
    }

    public void setNewScreenTimeSupport(boolean support) {
        isScreenTimeSupportNewSolution = support;
    }

    /**
     * true: 屏幕时间已打开
     * false: 屏幕时间已关闭
     */
    public synchronized boolean isScreenTimeSwitchOpen(boolean isRefresh) {
        // The secure setting is read on the first call or when isRefresh is true; a missing
        // setting reads as 0, which is closed.
        if (mScreenTimeSwitchStatus == -1 || isRefresh) {
            mScreenTimeSwitchStatus = Settings.Secure.getInt(mContext.getContentResolver(), "key_time_manager_function_switch", 0);
        }
        AppLog.debugLegacy(TAG, "isSupportMiraFenOutOftime: switchOpen = " + mScreenTimeSwitchStatus);
        // The content observer on the same setting is registered on the first call only; the guard
        // flag is static.
        if (null != mContext && !isRegisterSettingListener) {
            isRegisterSettingListener = true;
            mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("key_time_manager_function_switch"), false, mSettingObserver);
        }
        if (mScreenTimeSwitchStatus == SCREEN_TIME_SWTICH_STATUS_OPEN) {
            return true;
        }
        return false;
    }

    /**
     * Clears the duplicate guard so the next event of either type is sent even if it matches the
     * last one sent.
     */
    public void resetLastScreenTimeStatus() {
        mLastScreenTimeStatus = -1;
    }

    //新定时禁用应用列表对比新增的包
    private ArrayList<String> getAddPkgList(List<String> oldList, List<String> newList) {
        // Packages in newList that are absent from oldList, in newList order; each check scans
        // oldList.
        ArrayList<String> addPkgList = new ArrayList<String>();
        for (String pkg : newList) {
            if (!oldList.contains(pkg)) {
                addPkgList.add(pkg);
            }
        }
        return addPkgList;
    }

    //新定时禁用应用列表对比去掉的包
    private ArrayList<String> getOffPkgList(List<String> oldList, List<String> newList) {
        // Packages in oldList that are absent from newList, in oldList order; each check scans
        // newList.
        ArrayList<String> offPkgList = new ArrayList<String>();
        for (String pkg : oldList) {
            if (!newList.contains(pkg)) {
                offPkgList.add(pkg);
            }
        }
        return offPkgList;
    }
}
