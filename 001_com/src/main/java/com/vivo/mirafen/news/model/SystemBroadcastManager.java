/*
 * Listens for system and vendor broadcasts through a single BroadcastReceiver and turns each one
 * into an EventBus2 event, a cache reset or a state update. getInstance builds the singleton,
 * which captures the application context, process name and a main-looper Handler, then schedules
 * registerIntent on an ExecutorHelper worker, so filters are not yet active when getInstance
 * returns. onReceive dispatches on the action string to the process* methods; package events also
 * reset cached version or support flags for specific packages. Screen-off registration can be
 * deferred: registerIntent hands this object to InitStrategyUtils as an InitTask, and executeInit
 * registers it later, with mIsRegisteredScreenOffBroadcast and KeyguardStateTracker's refresh
 * block kept in step across both paths.
 */
package com.vivo.mirafen.news.model;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.drag.DragFromLauncherHelper;
import app.event.ApplicationChangeEvent;
import event.SystemThemeChangedEvent;
import app.log.AppLog;
import app.model2.GestureEndEvent;
import message.GestureStartEvent;
import message.HomeKeyEvent;
import app.model2.NameHolder;
import message.RecentAppsEvent;
import message.ScreenOffEvent;
import app.model2.TagHolder;
import app.model2.ToggleItem;
import app.model2.ValueHolder;
import app.reflect.WidgetStoreAnimHelper;
import app.threading.ExecutorHelper;
import app.view.listeners.InitTask;
import common.holder.BooleanHolder;
import broadcast.DateChangedEvent;
import common.holder.EmptyHolder;
import broadcast.FontChangeEvent;
import common.holder.UserPresentEvent;
import ostype.OsTypeUtils;
import eventbus.EventBus2;
import mirafen.feature.MiraFenFeatureController;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.CompatibleUtils;
import com.vivo.mirafen.basemodules.util.DualInstanceUtils;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.basemodules.util.InitStrategyUtils;
import com.vivo.mirafen.basemodules.util.UserHandleReflection;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.DualInstanceManager;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2;
import com.vivo.mirafen.card.cardimpl.recommandcard.parkingcard.ParkingUtils;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;
import com.vivo.mirafen.ui.MiraFenWorkspace;
import com.vivo.mirafen.ui.OriginMainViewManager;
import com.vivo.mirafen.util.GuoTieUtils;
import com.vivo.mirafen.util.NorsabexUtils;
import com.vivo.mirafen.utils.common.KeyguardStateTracker;
import com.vivo.mirafen.utils.common.ProcessUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;

import java.util.Objects;

/**
 * 系统广播监听类
 */
public class SystemBroadcastManager implements InitTask {
    private static final String TAG = "SystemBroadcastManager";
    private static final String BROADCAST_LIVE_WALLPAPER_CHANGE = "com.vivo.action.livewallpaper.changed";
    private static final String BROADCAST_LIVE_WALLPAPER_SECONDARY_CHANGE = "com.vivo.action.livewallpaper.secondary.changed";
    private static final String BROADCAST_WALLPAPER_PICTURE_CHANGE = "livewallpaper.time.action.PICTURE_CHANGE";
    private static final String BROADCAST_OUTER_SCREEN_WALLPAPER_CHANGE = "vivo.intent.action.WALLPAPER_CHANGED_FOLD";
    private static final String BROADCAST_ICON_RADIUS_CHANGE = "vivo.intent.action.ICON_RADUIS_CHANGE";
    private static final String BROADCAST_USER_SWITCHED = "android.intent.action.USER_SWITCHED";
    private static final String BROADCAST_SYSTEM_THEME_CHANGE = "intent.action.theme.changed";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly constructed instance.
     */
    private static volatile SystemBroadcastManager sInstance = null;
    private Context mContext;
    private Handler mHandler;
    /**
     * Elapsed-realtime stamp of the last wallpaper change that was actually forwarded; -1 means
     * none has been handled yet, which processWallpaperChange checks explicitly.
     */
    private long mLastUpdateTime = -1;
    /**
     * Read once here and used by processHomeClicked; registerIntent and processApplicationReplace
     * query the process name again instead of using this field.
     */
    private String mProcessName = null;
    /**
     * Written by registerIntent on the worker thread and by executeInit, and read by isInitDelay;
     * true once ACTION_SCREEN_OFF is part of some registered filter, so executeInit registers it
     * at most once.
     */
    private boolean mIsRegisteredScreenOffBroadcast = false;
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    // 字体大小修改广播
    private static final String BROADCAST_FONT_SIZE_CHANGED = "com.android.settings.font_size_changed";
    // 字体修改广播
    private static final String BROADCAST_FONT_CONFIG_CHANGED = "android.intent.action.FONT_CONFIG_CHANGED";

    private static final String BROADCAST_GESTURE_END = "com.vivo.upslide.intent.action.GESTURE_END";
    private static final String BROADCAST_GESTURE_START = "com.vivo.upslide.intent.action.GESTURE_START";
    /**
     * Debounce window in milliseconds, compared against SystemClock.elapsedRealtime differences in
     * processWallpaperChange.
     */
    private static final long WALLPAPER_CHANGE_DURATION = 500;
    private static final String BROADCAST_BBKLOG_CHANGED = "android.vivo.bbklog.action.CHANGED";
    private static final String ACTION_START_SPEED_UP = "bbk.intent.action.KILL_ALL_APPS_START";

    /**
     * Uses the application context so the long-lived singleton holds no Activity;
     * mBroadcastReceiver is a field initializer and is therefore already set before registerIntent
     * runs on the worker.
     */
    private SystemBroadcastManager() {
        mContext = AppContextHolder.getContext().getApplicationContext();
        mProcessName = ProcessUtils.getProcessName(mContext);
        mHandler = new Handler(Looper.getMainLooper());
        ExecutorHelper.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                registerIntent();
            }
        }, TAG);
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two racing threads from both constructing and both registering
     * receivers.
     */
    public static SystemBroadcastManager getInstance() {
        if (sInstance == null) {
            synchronized (SystemBroadcastManager.class) {
                if (sInstance == null) {
                    sInstance = new SystemBroadcastManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 处理启动加速通知
     */
    private void processNeedKillNewsProgress() {
        // Hops to a worker only to post back to the main-thread Handler, so the actual visibility
        // check and kill always run on the main looper.
        ExecutorHelper.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                killNewProgressByTopActivityPkgName();
            }
        },"processNeedKillNewsProgress");
    }

    /**
     * 根据栈顶应用包名结束资讯进程
     */
    private void killNewProgressByTopActivityPkgName() {
        // Waits 350 ms before reading OriginMainViewManager state, then kills the news and ads
        // processes only when both the main view is not visible and the news page is not open;
        // either condition alone keeps them alive.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OriginMainViewManager instance = OriginMainViewManager.instance;
                AppLog.debugLegacy(TAG, "isInMirafen:" + instance.isVisible());
                AppLog.debugLegacy(TAG, "isOpenNewsPage:" + instance.isNewsProcessOpen());
                if (!instance.isVisible() && !instance.isNewsProcessOpen()) {
                    instance.killNewsAndAdsProcess(true);
                }
            }
        }, 350);
    }

    /**
     * Debounces bursts: with a change handled at t=1000, another at t=1400 is dropped (400 <=
     * 500), while one at t=1600 is handled and becomes the new reference point. The -1 test lets
     * the very first change through even shortly after boot, when elapsedRealtime minus -1 could
     * still be within 500. Accepted changes post BooleanHolder on the main thread after a further
     * 300 ms.
     */
    private void processWallpaperChange(Intent intent) {
        long currentTimeStamp = SystemClock.elapsedRealtime();
        if ((currentTimeStamp - mLastUpdateTime) <= WALLPAPER_CHANGE_DURATION && mLastUpdateTime != -1) {
            AppLog.debugLegacy(TAG, "not handle wallpaper changed, time is too short.");
            return;
        }
        mLastUpdateTime = currentTimeStamp;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus2.getDefault().post(new BooleanHolder());
            }
        }, 300);
    }

    private void processGestureStart(Intent intent) {
        EventBus2.getDefault().post(new GestureStartEvent());
    }

    private void processGestureEnd(Intent intent) {
        EventBus2.getDefault().post(new GestureEndEvent());
    }

    /**
     * Registers every filter against the same receiver, so onReceive must tell them apart by
     * action alone. The three-argument form with RECEIVER_EXPORTED is used only from API 33, where
     * that flag exists; package, data-cleared, screen, date and time filters always use the
     * two-argument form.
     */
    @SuppressLint("WrongConstant")
    private void registerIntent() {
        // Bails out before any registration, leaving mIsRegisteredScreenOffBroadcast false and no
        // InitTask queued.
        if (mContext == null) {
            AppLog.error(TAG, "context is null");
            return;
        }
        // 添加 壁纸拍照或者广播到广播消息列表中
        IntentFilter wallpaperIntentFilter = new IntentFilter();
        wallpaperIntentFilter.addAction(BROADCAST_LIVE_WALLPAPER_CHANGE);
        wallpaperIntentFilter.addAction(BROADCAST_WALLPAPER_PICTURE_CHANGE);
        wallpaperIntentFilter.addAction(BROADCAST_LIVE_WALLPAPER_SECONDARY_CHANGE);
        wallpaperIntentFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        wallpaperIntentFilter.addAction(BROADCAST_OUTER_SCREEN_WALLPAPER_CHANGE);

        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mBroadcastReceiver, wallpaperIntentFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastReceiver, wallpaperIntentFilter);
        }

        // 注册应用安装、卸载、更新广播
        IntentFilter intentFilter = new IntentFilter();
        // Package broadcasts carry a package: data URI, and a filter without a matching data
        // scheme would not match them at all.
        intentFilter.addDataScheme("package");
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);

        // The user-switch filter exists only on foldable devices, so BROADCAST_USER_SWITCHED never
        // reaches onReceive elsewhere.
        if (ScreenUtils.INSTANCE.isFoldableDevice()) {
            IntentFilter userSwitchedFilter = new IntentFilter();
            userSwitchedFilter.addAction(BROADCAST_USER_SWITCHED);
            if (Build.VERSION.SDK_INT >= 33) {
                mContext.registerReceiver(mBroadcastReceiver, userSwitchedFilter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mBroadcastReceiver, userSwitchedFilter);
            }
        }

        //系统字体的大小和字号广播
        IntentFilter intentFilterFont = new IntentFilter();
        intentFilterFont.addAction(BROADCAST_FONT_CONFIG_CHANGED);
        intentFilterFont.addAction(BROADCAST_FONT_SIZE_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mBroadcastReceiver, intentFilterFont, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastReceiver, intentFilterFont);
        }
        // 注册清除数据的广播
        IntentFilter cleardataFilter=new IntentFilter();
        cleardataFilter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
        // Same reason as the package filter above: ACTION_PACKAGE_DATA_CLEARED carries a package:
        // URI.
        cleardataFilter.addDataScheme("package");
        mContext.registerReceiver(mBroadcastReceiver, cleardataFilter);

        //注册屏幕锁屏广播
        IntentFilter intentFilterScreen = new IntentFilter();
        intentFilterScreen.addAction(Intent.ACTION_USER_PRESENT);
        // Deferral applies only when running in the process named com.vivo.mirafen and the
        // application reports that delayed init is needed; every other process registers
        // screen-off immediately.
        boolean isDelayInit = TextUtils.equals("com.vivo.mirafen",
                ProcessUtils.getProcessName(mContext)) && MiraFenApplication.getApplication().isNeedDelayInit();
        if (isDelayInit) {
            // main进程 + 延时优化: 延时注册screen off广播
            InitStrategyUtils.INSTANCE.addInitTask(this);
            mIsRegisteredScreenOffBroadcast = false;
        } else {
            //非main进程或不需要延时初始化，立刻注册该广播
            intentFilterScreen.addAction(Intent.ACTION_SCREEN_OFF);
            mIsRegisteredScreenOffBroadcast = true;
        }
        // Refresh is blocked exactly when screen-off is already registered here; in the deferred
        // case it stays unblocked until executeInit registers screen-off and sets the block to
        // true.
        KeyguardStateTracker.getInstance(mContext).setRefreshBlocked(!isDelayInit);
        AppLog.debugLegacy(TAG, isDelayInit ? "registerIntent: screen off delay"
                : "registerIntent: screen off normal");

        // Registered after the branch so the filter carries USER_PRESENT alone or together with
        // SCREEN_OFF, depending on the chosen path.
        mContext.registerReceiver(mBroadcastReceiver, intentFilterScreen);
        // 注册时间日期改变的广播
        IntentFilter intentFilterDate = new IntentFilter();
        intentFilterDate.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilterDate.addAction(Intent.ACTION_TIME_CHANGED);
        mContext.registerReceiver(mBroadcastReceiver, intentFilterDate);
        // 注册图标样式广播
        IntentFilter intentFilterIconRadiusChange = new IntentFilter();
        intentFilterIconRadiusChange.addAction(BROADCAST_ICON_RADIUS_CHANGE);
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mBroadcastReceiver, intentFilterIconRadiusChange, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastReceiver, intentFilterIconRadiusChange);
        }
        // 注册按键处理广播
        IntentFilter intentFilterKey = new IntentFilter();
        intentFilterKey.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mBroadcastReceiver, intentFilterKey, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastReceiver, intentFilterKey);
        }
        // 注册手势上滑结束广播
        IntentFilter intentFilterGestureEnd = new IntentFilter();
        intentFilterGestureEnd.addAction(BROADCAST_GESTURE_END);
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mBroadcastReceiver, intentFilterGestureEnd, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastReceiver, intentFilterGestureEnd);
        }
        IntentFilter intentFilterGestureStart = new IntentFilter();
        intentFilterGestureStart.addAction(BROADCAST_GESTURE_START);
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mBroadcastReceiver, intentFilterGestureStart, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastReceiver, intentFilterGestureStart);
        }
        IntentFilter intentFilterBbklog = new IntentFilter();
        //log开关变更广播监听
        intentFilterBbklog.addAction(BROADCAST_BBKLOG_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mBroadcastReceiver, intentFilterBbklog, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastReceiver, intentFilterBbklog);
        }
        //启动加速通知
        if (TextUtils.equals("com.vivo.mirafen",
                    ProcessUtils.getProcessName(mContext)) && BaseUtils.isNewsBackgroundSupported(mContext)) {
            IntentFilter filterStartSpeedUp = new IntentFilter();
            filterStartSpeedUp.addAction(ACTION_START_SPEED_UP);
            if (Build.VERSION.SDK_INT >= 33) {
                mContext.registerReceiver(mBroadcastReceiver, filterStartSpeedUp,
                        Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mBroadcastReceiver, filterStartSpeedUp);
            }
        }

        // 注册系统主题变更广播
        IntentFilter intentFilterSystemThemeChange = new IntentFilter();
        intentFilterSystemThemeChange.addAction(BROADCAST_SYSTEM_THEME_CHANGE);
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mBroadcastReceiver, intentFilterSystemThemeChange, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastReceiver, intentFilterSystemThemeChange);
        }
    }

    /**
     * Called by the init strategy once deferral ends; the flag makes repeat calls a no-op, and any
     * registration failure is logged rather than thrown, leaving the flag false so isInitDelay
     * keeps reporting true.
     */
    @Override
    public void executeInit(@NonNull String from) {
        try {
            if (!mIsRegisteredScreenOffBroadcast) {
                AppLog.info(TAG, "registerScreenOffBroadcast: from = " + from);
                IntentFilter intentFilterScreen = new IntentFilter();
                intentFilterScreen.addAction(Intent.ACTION_SCREEN_OFF);
                mContext.registerReceiver(mBroadcastReceiver, intentFilterScreen);
                mIsRegisteredScreenOffBroadcast = true;
                KeyguardStateTracker.getInstance(mContext).setRefreshBlocked(true);
            }
        } catch (Exception e) {
            AppLog.error(TAG, "registerScreenOffBroadcast: e = " + e);
        }
    }

    @Override
    @NonNull
    public String getInitType() {
        // Fixed tag InitStrategyUtils uses to group this task with others of the same trigger.
        return "move_in_mirafen";
    }

    @Override
    public boolean isInitDelay() {
        // Reports delay until screen-off has been registered by either registerIntent or
        // executeInit.
        return !mIsRegisteredScreenOffBroadcast;
    }

    /**
     * 注册本进程全局广播，main user才执行
     */
    @SuppressLint("WrongConstant")
    public void registerInMainProcessMainUser() {
        // Separate from registerIntent and invoked by callers; the action string comes from
        // UserHandleReflection, and onReceive compares against the same lookup, so both sides must
        // resolve to the same value.
        IntentFilter intentFilterUser = new IntentFilter();
        intentFilterUser.addAction(UserHandleReflection.getActionUserAdded());
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mBroadcastReceiver, intentFilterUser, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastReceiver, intentFilterUser);
        }
    }
    /**
     * Removes the receiver from every filter registered with it; Android throws
     * IllegalArgumentException when the receiver is not registered, so this must run only after
     * registerIntent has completed.
     */
    public void unregisteReciever() {
        mContext.unregisterReceiver(mBroadcastReceiver);
    }
    /**
     * Single receiver shared by every filter; runs on the main thread by default and dispatches
     * through the else-if chain below, so an action matches at most one branch.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLog.debugLegacy(TAG, "receive system broadcast, action: " + action);
            if (TextUtils.equals(action, BROADCAST_LIVE_WALLPAPER_CHANGE)
                    || TextUtils.equals(action, BROADCAST_LIVE_WALLPAPER_SECONDARY_CHANGE)
                    || TextUtils.equals(action, BROADCAST_WALLPAPER_PICTURE_CHANGE)
                    || TextUtils.equals(action, Intent.ACTION_WALLPAPER_CHANGED)
                    || TextUtils.equals(action, BROADCAST_OUTER_SCREEN_WALLPAPER_CHANGE)) {
                // On ROM 16 and later the two live-wallpaper actions are forwarded only when the
                // desk extra equals 1; a missing extra yields -1 and is ignored, while an
                // exception while reading it falls back to 1 and is handled. The picture, system
                // and outer-screen wallpaper actions always go straight to processWallpaperChange.
                if (SystemPropertyUtil2.isRomVersionAtLeast16()
                    && (TextUtils.equals(action, BROADCAST_LIVE_WALLPAPER_SECONDARY_CHANGE)
                        || TextUtils.equals(action, BROADCAST_LIVE_WALLPAPER_CHANGE))) {
                    int deskFlag;
                    try {
                        deskFlag = intent.getIntExtra("desk", -1);
                        AppLog.info(TAG, "onReceive: deskFlag = " + deskFlag);
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "onReceive: exception = ", e);
                        deskFlag = 1;
                    }
                    // 只处理desk为1的壁纸变化
                    if (deskFlag == 1) {
                        processWallpaperChange(intent);
                    }
                } else {
                    processWallpaperChange(intent);
                }
            } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
                processApplicationRemove(intent);
            } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
                processApplicationAdded(intent);
            } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REPLACED)) {
                processApplicationReplace(intent);
            } else if (TextUtils.equals(action, BROADCAST_FONT_CONFIG_CHANGED)
                    || TextUtils.equals(action, BROADCAST_FONT_SIZE_CHANGED)) {
                processFontChange(intent);
            } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_DATA_CLEARED)) {
                processPackageDataCleared(intent);
            } else if (TextUtils.equals(action, Intent.ACTION_USER_PRESENT)) {
                processScreenUnLocked(intent);
            } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
                processScreenLocked(intent);
            } else if (TextUtils.equals(action, Intent.ACTION_DATE_CHANGED)
                    || TextUtils.equals(action, Intent.ACTION_TIME_CHANGED)) {
                processDateChanged(intent);
            } else if (TextUtils.equals(action, BROADCAST_ICON_RADIUS_CHANGE)) {
                processIconRadiusChange(intent);
            } else if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // A null reason, or any reason other than homekey or recentapps, is ignored
                // without posting anything.
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        processHomeClicked(intent);
                    } else if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        processMenuClicked(intent);
                    }
                }
            } else if (TextUtils.equals(action, BROADCAST_GESTURE_END)) {
                // Gesture end is forwarded only when the gesture finished at home or recents; any
                // other or missing end_target is dropped.
                String endTarget = intent.getStringExtra("end_target");
                if (TextUtils.equals("home", endTarget) || TextUtils.equals("recents", endTarget)) {
                    processGestureEnd(intent);
                }
            } else if (TextUtils.equals(action, BROADCAST_GESTURE_START)) {
                String endTarget = intent.getStringExtra("end_target");
                // Gesture start is posted whatever end_target holds.
                processGestureStart(intent);
            } else if (TextUtils.equals(action, BROADCAST_BBKLOG_CHANGED)) {
                // Reloads the log switch so logging level changes take effect without restarting
                // the process.
                AppLog.loadLogSwitch();
            } else if (TextUtils.equals(action, UserHandleReflection.getActionUserAdded())) {
                if (DualInstanceUtils.isMainUser()) {
                    DualInstanceManager.getInstance().registerReceiver();
                }
            } else if (TextUtils.equals(action, ACTION_START_SPEED_UP)) {
                processNeedKillNewsProgress();
            } else if (TextUtils.equals(action, BROADCAST_USER_SWITCHED)) {
                DualInstanceUtils.refreshUserIds();
                //折叠屏切换用户后，变更当前用户userId缓存
                if (ScreenUtils.INSTANCE.isFoldableDevice()) {
                    processUserSwtich(intent);
                }
            } else if (TextUtils.equals(action, BROADCAST_SYSTEM_THEME_CHANGE)) {
                processSystemThemeChange(intent);
            }
        }
    };

    /**
     * Covers both ACTION_DATE_CHANGED and ACTION_TIME_CHANGED with the same event.
     */
    private void processDateChanged(Intent intent) {
        EventBus2.getDefault().post(new DateChangedEvent());
    }

    /**
     * Screen off marks the keyguard as locked; the matching unlock comes only from
     * ACTION_USER_PRESENT in processScreenUnLocked, not from screen on.
     */
    private void processScreenLocked(Intent intent) {
        EventBus2.getDefault().post(new ScreenOffEvent());
        KeyguardStateTracker.getInstance(mContext).setKeyguardLocked(true);
    }

    private void processScreenUnLocked(Intent intent) {
        EventBus2.getDefault().post(new UserPresentEvent());
        KeyguardStateTracker.getInstance(mContext).setKeyguardLocked(false);
    }

    private void processMenuClicked(Intent intent) {
        EventBus2.getDefault().post(new RecentAppsEvent());
    }

    /**
     * In the com.vivo.mirafen process a home broadcast arriving while the workspace reports an app
     * transition is swallowed, so HomeKeyEvent is not posted; other processes always post it.
     */
    private void processHomeClicked(Intent intent) {
        if (TextUtils.equals("com.vivo.mirafen", mProcessName)) {
            final OriginMainViewManager originMainViewManager = OriginMainViewManager.instance;
            final MiraFenWorkspace workspace = originMainViewManager.getWorkspace();
            if (workspace != null && workspace.isDuringAppTransitionToReceiveHomeBR()) {
                AppLog.debugLegacy(TAG, "after app transition, intercept home key");
                return;
            }
        }
        EventBus2.getDefault().post(new HomeKeyEvent());
    }

    /**
     * Extracts the package from the package: URI, e.g. package:com.example.app gives
     * com.example.app; an intent without data posts nothing.
     */
    private void processPackageDataCleared(Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        EventBus2.getDefault().post(new ValueHolder(packageName));
    }

    private void processIconRadiusChange(Intent intent) {
        EventBus2.getDefault().post(new EmptyHolder());
    }

    /**
     * requireNonNull throws NullPointerException if the intent has no data URI. The launcher
     * package is matched twice, in the block below and again in the else-if chain, and both run.
     * Whatever the package, a ToggleItem is posted at the end, with its selected state set only
     * for the assistant.
     */
    private void processApplicationReplace(Intent intent) {
        String packageName = Objects.requireNonNull(intent.getData()).getSchemeSpecificPart();
        if (TextUtils.equals("com.evmerel.launcher2", packageName)) {
            CompatibleUtils.checkWidgetSupportChange(mContext);
            // Reloads news background support off the calling thread, since the launcher update
            // may change it.
            ExecutorHelper.INSTANCE.execute(BaseUtils::loadNewsBackgroundSupport,
                    "processApplicationReplace");
            DragFromLauncherHelper.INSTANCE.queryLauncherDragSupport();
            // Launcher更新后,查询是否支持添加动画
            WidgetStoreAnimHelper.INSTANCE.queryOneShotCapability();
        }
        ToggleItem toggleItem = new ToggleItem(packageName);
        // Selected when the installed assistant version is below the stored display mode value,
        // e.g. version 100 with display mode 200 gives true; the version is then stored through
        // setPageIndex, and every cached assistant capability is reset so it is re-read.
        if (TextUtils.equals(packageName, "com.vivo.assistant")) {
            int version = BaseUtils.getPackageVersionCode(mContext, packageName);
            int pageIndex = MiraFenStatusManager.getInstance().getDisplayMode();
            boolean isOptimizePage = version < pageIndex;
            toggleItem.setSelected(isOptimizePage);

            ParkingUtils.INSTANCE.setNeedReadMetaData(true);
            BaseUtils.resetAssistantCommuteVersion();
            NorsabexUtils.INSTANCE.resetSupportFlag();
            final GuoTieUtils guoTieUtils = GuoTieUtils.INSTANCE;
            guoTieUtils.resetAssistantSupportGuoTie();
            guoTieUtils.resetAssistantSupportGuoTieOffline();
            CpAccountBindManager.getInstance().isNeedRequestBindState = true;
            MiraFenStatusManager.getInstance().setPageIndex(version);
            BaseUtils.isAssistantSupportQueryExpressBindStatus(true);
        } else if (TextUtils.equals(packageName, "com.vivo.familycare.local")) {
            // Screen-time handling for this package runs only in the com.vivo.mirafen process and
            // only after the main view is initialized; otherwise just the ToggleItem is posted.
            if (TextUtils.equals("com.vivo.mirafen", ProcessUtils.getProcessName(mContext))) {
                final OriginMainViewManager originMainViewManager = OriginMainViewManager.instance;
                if (originMainViewManager.isMainviewInit()) {
                    // The true arguments here and in isScreenTimeSwitchOpen appear to request a
                    // fresh query; the listener is registered only when support is present and the
                    // switch is open, otherwise support is cleared and pending refreshes are
                    // dropped.
                    boolean mirafenSupport = OutOfTimeAppManager.getInstance().isSupportMiraFenOutOftime(true);
                    if (mirafenSupport) {
                        AppLog.debugLegacy(TAG, "processApplicationReplace: need register screentime");
                        OutOfTimeAppManager.getInstance().setScreenTimeSupportMiraFen(true);
                        boolean screenTimeStatus = OutOfTimeAppManager.getInstance().isScreenTimeSwitchOpen(true);
                        if (screenTimeStatus) {
                            OutOfTimeAppManager.getInstance().resetLastScreenTimeStatus();
                            originMainViewManager.registerScreentimeListener();
                        }
                    } else {
                        OutOfTimeAppManager.getInstance().setScreenTimeSupportMiraFen(false);
                        originMainViewManager.clearPendingRefresh();
                    }
                }
            }
        } else if (TextUtils.equals(packageName, "com.cymerio.secure")) {
            // os版本更新
            OsTypeUtils.refreshOsVersion();
        } else if (TextUtils.equals(packageName, "com.vivo.sps")) {
            // sps版本更新
            MiraFenFeatureController.getInstance().setSpVersionStale(true);
        } else if (TextUtils.equals(packageName, "com.norsabex.android.msky.app")) {
            // Marks the package for reload after it was replaced.
            NorsabexUtils.INSTANCE.resetNeedReloadState();
        } else if (TextUtils.equals(packageName, "com.vivo.ai.copilot")) {
            BaseUtils.resetCopilotSupportState();
        } else if(TextUtils.equals(packageName, "com.vivo.favorite")) {
            BaseUtils.resetFavoriteVersionState();
        } else if(TextUtils.equals(packageName, "com.vivo.globalsearch")) {
            // 全局搜索版本更新
            BaseUtils.isGlobalSearchFrameSyncOs6Supported(mContext, true);
            BaseUtils.isGlobalSearchWindowStartSupported(mContext, true);
            BaseUtils.isGlobalSearchNewFrameSyncSupported(mContext, true);
        } else if(TextUtils.equals(packageName, "com.evmerel.launcher2")) {
            // launcher版本更新
            BaseUtils.isLauncherSupportGlobalSearchWindow(mContext, true);
        }
        EventBus2.getDefault().post(toggleItem);
    }

    /**
     * An add with EXTRA_REPLACING set is the second half of an update, so only
     * ApplicationChangeEvent with code 1 is posted; a fresh install posts NameHolder and
     * ApplicationChangeEvent with code 0. requireNonNull throws when the intent has no data.
     */
    private void processApplicationAdded(Intent intent) {
        boolean isReplace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        String packageName = Objects.requireNonNull(intent.getData()).getSchemeSpecificPart();
        if (isReplace) {
            AppLog.debugLegacy(TAG, "app update , return");
            EventBus2.getDefault().post(new ApplicationChangeEvent(packageName, 1));
            return;
        }
        if (TextUtils.equals(packageName, "com.norsabex.android.msky.app")) {
            NorsabexUtils.INSTANCE.resetNeedReloadState();
        }
        EventBus2.getDefault().post(new NameHolder(packageName));
        EventBus2.getDefault().post(new ApplicationChangeEvent(packageName, 0));
    }

    /**
     * Wallet and vtouch post TagHolder even when the removal is part of an update; on a full
     * uninstall they receive it a second time below. Other packages post nothing for a replacing
     * removal, and a real uninstall posts TagHolder and ApplicationChangeEvent with code 2.
     */
    private void processApplicationRemove(Intent intent) {
        boolean isReplace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        String packageName = Objects.requireNonNull(intent.getData()).getSchemeSpecificPart();
        // 钱包、vtouch 卸载或更新时都发送移除事件
        if (TextUtils.equals(packageName, "com.vivo.wallet")
                || TextUtils.equals(packageName, "com.vivo.vtouch")) {
            EventBus2.getDefault().post(new TagHolder(packageName));
        }
        if (isReplace) {
            AppLog.debugLegacy(TAG, "app update , return");
            return;
        }
        if (TextUtils.equals(packageName, "com.norsabex.android.msky.app")) {
            NorsabexUtils.INSTANCE.resetNeedReloadState();
        }
        EventBus2.getDefault().post(new TagHolder(packageName));
        EventBus2.getDefault().post(new ApplicationChangeEvent(packageName, 2));
    }

    private void processFontChange(Intent intent) {
        EventBus2.getDefault().post(new FontChangeEvent());
    }

    /**
     * Clears the cached user id before reusing the wallpaper path, which is subject to the same
     * 500 ms debounce as ordinary wallpaper changes.
     */
    private void processUserSwtich(Intent intent) {
        ReflectUtils2.resetUserIdCache();
        processWallpaperChange(intent);
    }

    /**
     * Clears the icon cache before posting so subscribers that react to SystemThemeChangedEvent
     * regenerate icons instead of reusing stale ones.
     */
    private void processSystemThemeChange(Intent intent) {
        AppLog.debugLegacy(TAG, "process system theme change");
        // 切换系统主题后，清空图标缓存，触发图标重新生成。
        CydaViaUtils2.clearIconCache();
        EventBus2.getDefault().post(new SystemThemeChangedEvent());
    }
}
