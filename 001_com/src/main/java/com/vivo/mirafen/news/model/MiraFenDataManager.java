/*
 * Starts the news module's services and reacts to system and app events. The singleton registers
 * itself on EventBus2 when built; the first AppletSelectState event runs the one-time chain of SDK
 * setups, guarded by mSDKInited, and each VideoCurrentTimeEvent updates a stored playback
 * position. registerSpState subscribes the stub observer to system state reports. On major code
 * 1001 the stub switches a feature flag and, for minor 4, may schedule killing its own process on
 * the heavy worker thread while the main view is hidden. Push and account setup also run on
 * HeavyWorkerThread.
 */
package com.vivo.mirafen.news.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.widget.ImageView;

import com.sp.sdk.SpSystemStateManager;
import com.sp.sdk.SuperSdk;
import com.sp.sdk.scene.observer.SpSystemStateObserverStub;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.HybridVersionHelper;
import com.vivo.mirafen.basemodules.util.ImageLoader;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.MiraFenNewsDataManager;
import com.vivo.mirafen.news.advertisement.AdHelper;
import com.vivo.mirafen.news.message.VideoPlayTimeRefreshMessage;
import com.vivo.mirafen.news.video.PlayerConfigKt;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.ui.OriginMainViewManager;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.push.PushConfig;
import com.vivo.push.PushManager;
import com.vivo.push.util.VivoPushException;
import com.vivo.vipc.producer.api.ProducerManager;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.AppletSelectState;
import app.event.VideoCurrentTimeEvent;

import app.http.NetworkManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.threading.HeavyWorkerThread;
import app.threading.ExecutorHelper;

import ad.AdSdkInitMessage;

import data.producer.AssistantDataProducer;

import eventbus.EventBus2;

import mirafen.feature.MiraFenFeatureController;

import performance.PerformanceMonitor;

/**
 * News模块 model层
 */
public class MiraFenDataManager {
    public static final String TAG = "MiraFenDataManager";
    @SuppressLint("StaticFieldLeak")
    private static MiraFenDataManager sMiraFenDataManager;
    private Context mContext;
    public static final int VERSION = 1;
    /**
     * Posts to HeavyWorkerThread's looper, so the delayed self-kill runs off the main thread.
     */
    private Handler mTaskHandler;
    /**
     * Set only after every init call in onMovingInMiraFen has been started, so the setup chain
     * runs once per process; nothing in this class resets it.
     */
    private boolean mSDKInited = false;
    private MiraFenDataManager() {
        mTaskHandler = new Handler(HeavyWorkerThread.getLooper());
        EventBus2.getInstance().register(this);
    }

    public static MiraFenDataManager getMiraFenDataManager() {
        if (sMiraFenDataManager == null) {
            synchronized (MiraFenDataManager.class) {
                if (sMiraFenDataManager == null) {
                    sMiraFenDataManager = new MiraFenDataManager();
                }
            }
        }
        return sMiraFenDataManager;
    }

    /**
     * Receives notifications once registerSpState has registered it; only major code 1001 is acted
     * on, and any other major code is just logged.
     */
    private SpSystemStateObserverStub stub = new SpSystemStateObserverStub() {

        @Override
        public void onNotify(int major, int minor, Bundle bundle) {
            AppLog.debugLegacy(TAG,"onNotify,major=" + major + ",minor=" + minor);
            if (1001 == major) {
                boolean yuvSupported = MiraFenFeatureController.getInstance().isYuvSupportedPlatform();
                // The feature is enabled only for minor 4 or 2 on a supported platform while news
                // is not in full screen; every other minor value under 1001 disables it. Example:
                // minor 4 on a supported platform with full screen on gives false.
                if ((minor == 4 || minor == 2)
                        && yuvSupported && !MiraFenNewsDataManager.getInstance().isNewsFullScreenMode()){
                    MiraFenFeatureController.getInstance().setFeatureEnabled(true);
                }else {
                    MiraFenFeatureController.getInstance().setFeatureEnabled(false);
                }
                if (minor == 4) {
                    // 没有上屏
                    if (!OriginMainViewManager.instance.isVisible()) {
                        if(yuvSupported){
                            PerformanceMonitor performanceMonitor = new PerformanceMonitor();
                            PerformanceMonitor.MemorySnapshot memorySnapshot = performanceMonitor.collectMemorySnapshot();
                            long lastKillTime = SharedPreferenceUtils.getLongPreference(MiraFenApplication.getApplication(),"mirafen_setting_prefs", "last_kill_time");
                            AppLog.info(TAG, "low memory ,start kill self,last time:" + lastKillTime+",total_mem:"+memorySnapshot.total);
                            // 两次杀进程，至少间隔2分钟
                            if (System.currentTimeMillis() - lastKillTime > 120 * 1000) {
                                // Reached only when more than 120000 ms have passed since the
                                // stored time; for example, 130000 ms elapsed passes, while 90000
                                // ms falls through to the log branch.
                                Map<String, String> map = new HashMap<>();
                                map.put("total_mem", String.valueOf(memorySnapshot.total));
                                VivoDataReporter.getInstance().reportEvent(1, "35|10011", map);
                                // The time and the kill_by_sps flag are written before the kill is
                                // scheduled, so they are stored even when the delayed check later
                                // finds the view visible and skips the kill.
                                SharedPreferenceUtils.putLongPreference(MiraFenApplication.getApplication(),"mirafen_setting_prefs", "last_kill_time",
                                        System.currentTimeMillis());
                                SharedPreferenceUtils.putBooleanPreference(MiraFenApplication.getApplication(),"mirafen_setting_prefs", "kill_by_sps",
                                        true);
                                mTaskHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checks visibility again after the 500 ms delay, so the
                                        // process survives if the main view came on screen
                                        // meanwhile.
                                        if (!OriginMainViewManager.instance.isVisible()) {
                                            AppLog.info(TAG, "low memory ,kill self");
                                            Process.killProcess(Process.myPid());
                                        }
                                    }
                                }, 500);
                            }else{
                                AppLog.info(TAG, "low memory ,not in valid time");
                            }
                        }else{
                            AppLog.info(TAG, "low memory , not valid product");
                        }
                    } else {
                        AppLog.info(TAG, "low memory , but in mirafen");
                    }
                }
            }
        }
    };

    /**
     * 初始化 Context
     */
    public void initContext(Context context) {
        mContext = context;
    }

    public void notifyInnerAppChanged() {
        // 内置应用变化后重置缓存状态
        BaseUtils.setFlagValue(true);
        HybridVersionHelper.resetCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(AppletSelectState appletSelectState) {
        // ThreadMode.MAIN delivers this on the main thread, so every read and write of mSDKInited
        // here happens on that one thread.
        if (!mSDKInited) {
            initUpgradeSdk();
            NetworkManager.getInstance().registerNetworkCallback2();
            initPushSDK();
            initAccountSdk();
            initVipcSdk();
            initPlayerSdk();
            initHttpDns();
            initAiSdk();
            initAdSdk();
            initDoubleColumnSDK();
            mSDKInited = true;
        }
    }

    /**
     * Each of these three helpers asks the application whether its setup already ran and skips the
     * call if so, so a call from here after the application did it itself does nothing.
     */
    private void initHttpDns() {
        if (!MiraFenApplication.getApplication().isInitHttpDns()) {
            MiraFenApplication.getApplication().initHttpDns();
        }
    }

    private void initAiSdk() {
        if (!MiraFenApplication.getApplication().isInitAiSdk()) {
            MiraFenApplication.getApplication().initAiSdkAwareness();
        }
    }

    private void initUpgradeSdk() {
        if (!MiraFenApplication.getApplication().isInitUpgrageSdk()) {
            MiraFenApplication.getApplication().initUpgradeSdk();
        }
    }

    /**
     * Unlike the neighbouring helpers, calls the setup with no already-done check; protection
     * against repeats rests on mSDKInited alone.
     */
    private void initDoubleColumnSDK() {
        MiraFenApplication.getApplication().initDoubleColumnSDK();
    }

    private void initAdSdk() {
        // The callback posts AdSdkInitMessage once the ad SDK is ready (at once when it already
        // is). It returns null to satisfy the Kotlin Unit-returning function type.
        AdHelper.INSTANCE.checkDelayInitMainProcessAdSdk(MiraFenApplication.getApplication(), ()->{
            AppLog.debugLegacy(TAG, "move in post(OnAdSdkInitMessage())");
            EventBus2.getInstance().post(new AdSdkInitMessage());
            return null;
        });
    }

    private void initPlayerSdk() {
        PlayerConfigKt.initPlayerConfig(BaseModuleApplication.getApplication());
    }

    private void initAccountSdk() {
        // Only fetches the AccountManager singleton, on the heavy worker thread; whatever its
        // construction does happens there.
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppLog.debugLegacy(TAG, "start init account sdk");
                AccountManager.getInstance();
            }
        });
    }

    private void initPushSDK() {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A VivoPushException from either initialize or turnOnPush is logged and
                // swallowed; turnOnPush is skipped if initialize throws.
                try {
                    PushManager.getInstance(MiraFenApplication.getApplication())
                            .initialize(new PushConfig.Builder().agreePrivacyStatement(true ).build());
                    PushManager.getInstance(MiraFenApplication.getApplication()).turnOnPush();
                }  catch (VivoPushException e1) {
                    AppLog.error(TAG, "push sdk init error: " + e1.getMessage());
                }

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateVideoCurrentTime(VideoCurrentTimeEvent event) {
        String newsId = event.getNewsId();
        int currentTime = event.getCurrentTime();
        AppLog.debugLegacy(TAG, "onUpdateVideoCurrentTime: newsId: " + newsId + "current Time: " + currentTime);
        // When no VideoInfo exists for the id, the position is dropped, but the refresh message is
        // still posted.
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(newsId);
        if (videoInfo != null) {
            videoInfo.setLastPos(currentTime);
        }
        VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
        // Sticky, so a subscriber that registers after this event still gets the latest refresh
        // message.
        EventBus2.getInstance().postSticky(new VideoPlayTimeRefreshMessage());
    }

    /**
     * 低内存注册
     */
    public void registerSpState() {
        // The init result code is only logged, inside the background task; registration goes ahead
        // whatever it is.
        int code = SuperSdk.getInstance().init(MiraFenApplication.getApplication());
        SpSystemStateManager systemStateMgr = SuperSdk.getInstance().getSystemStateManager();
        List<SpSystemStateManager.SystemStateRecord> records = new ArrayList();
        records.add(new SpSystemStateManager.SystemStateRecord(1001, 7));
        // Registration of the stub for the record (1001, 7) runs on Executor2, so this method
        // returns before the observer is active.
        ExecutorHelper.Executor2.execute(new Runnable() {
            @Override
            public void run() {
                boolean registerCode = systemStateMgr.registerObserver(stub, records);
                AppLog.debugLegacy(TAG,"registerSpState,initState:" + code + ",registerCode:" + registerCode);
            }
        },"registerSpState");
    }

    /**
     * 缓存背景图片
     * @param url 背景图片url地址
     * @param expireTime 背景图过期时间.
     * @param imageView 需要缓存背景图的view
     * @param requestWidth 要缓存背景图的宽度.
     */
    public void startCacheImage(String url, long expireTime,
                                 ImageView imageView,int requestWidth ) {
        // Delegates wholly to ImageLoader.loadAndPostBitmap; note that the argument order differs,
        // with the width passed before the view.
        ImageLoader.loadAndPostBitmap(url, expireTime, requestWidth, imageView);
    }

    private void initVipcSdk() {
        AppLog.debugLegacy(TAG, "start init vipc sdk");
        // Registers the assistant live-data producer only when the ROM check reports a version
        // below 15; otherwise nothing is set up.
        if (!SystemPropertyUtil2.isRomVersionAtLeast15()) {
            ProducerManager.getInstance(MiraFenApplication.getApplication())
                    .registerLiveDataProducer(new AssistantDataProducer());
        }
    }
}
