/*
 * Sets up each process of the app from one Application subclass. attachBaseContext attaches a
 * density-adjusted context and records the process name. onCreate then runs shared setup in
 * initCommon, followed by one branch chosen by that name: the main, news, ads or faq process. In
 * the main process, a boot-time check can set isInitDelay, which holds back the heavy parts of
 * common and main-process setup; the public initCommonForHeavyWork and initMainProcessForHeavyWork
 * can run them later, and static flags record which parts have run. Much SDK and storage work is
 * posted to HeavyWorkerThread or the ExecutorHelper executor, and several SDKs start only when the
 * stored network-permission state equals 1. Activity and intent-sender launches are overridden to
 * tag a launch scene and, in the main process, to defer the real launch to a boost thread.
 */
package com.vivo.mirafen;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.dialog.VDialogGlobalConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.AISdkManager;
import com.vivo.browser.lightweb.LightWebConfig;
import com.vivo.browser.lightweb.util.IDataReport;
import com.vivo.content.ImageUtil;
import com.vivo.mirafen.anim.SceneLaunchFilter;
import com.vivo.mirafen.anim.VivoTransitionSceneProxy;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.NewsGlobalConfig;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.AwarenessManager;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.CardUtils2;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.basemodules.util.DisplayUtilsKt;
import com.vivo.mirafen.basemodules.util.DualInstanceUtils;
import com.vivo.mirafen.basemodules.util.ExcludedAppConfig;
import com.vivo.mirafen.basemodules.util.FileUtils;
import com.vivo.mirafen.basemodules.util.InitDelayHolder;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.PerformanceUtils;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.MiraFenCardManager;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.DualInstanceManager;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaRecommendManger;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.guotietraincard.GuoTieDataManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.traincard.ChinaRailwayDataManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.umecard.Norsabex2DataManager;
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager;
import com.vivo.mirafen.demo.DemoProcessManager;
import com.vivo.mirafen.filemanager.FileMigrator;
import com.vivo.mirafen.filemanager.StorageDirs;
import com.vivo.mirafen.filemanager.StorageManager;
import com.vivo.mirafen.fix.CrashFixes;
import com.vivo.mirafen.fix.MemoryLeakFixes;
import com.vivo.mirafen.frameapi.frame.BaseFrameApplication;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.hiboard.network.HttpManager;
import com.vivo.hiboard.news.NewsProcessInitializer;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.advertisement.AdHelper;
import com.vivo.mirafen.news.advertisement.UpCache;
import com.vivo.hiboard.news.advertisement.UpVolleyCache;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.hiboard.news.landingpage.newsdetail.inflater.NewsAsyncLayoutMgr;
import com.vivo.mirafen.news.launch.StartUpTaskManager;
import com.vivo.mirafen.news.launch.StartupTask;
import com.vivo.hiboard.news.mainviewnews.channel.find.DoubleColumnSDKKt;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.ActivityCallbacksManager;
import com.vivo.mirafen.news.model.DismissKeyguardManager;
import com.vivo.mirafen.news.model.GlobalValueManager;
import com.vivo.mirafen.news.model.MiraFenSetting;
import com.vivo.mirafen.news.model.INewsLiveDataMessage;
import com.vivo.mirafen.news.model.SystemBroadcastManager;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.news.plugin.PluginLightLoader;
import com.vivo.mirafen.news.video.DataFlowToastManager;
import com.vivo.mirafen.news.video.DataFlowToastRecord;
import com.vivo.mirafen.service.DataMigrationService;
import com.vivo.mirafen.setting.NewsSettingStorage;
import com.vivo.mirafen.topics.utils.WorldCupSpManager;
import com.vivo.mirafen.ui.MainNewsRestorer;
import com.vivo.mirafen.ui.OriginMainViewManager;
import com.vivo.mirafen.unfair.UnfairServiceManager;
import com.vivo.mirafen.util.FontSymbolHelper;
import com.vivo.mirafen.util.NewsUseDataNetworkHelper;
import com.vivo.mirafen.util.VipcManager;
import com.vivo.mirafen.util.WideColorGamutChecker;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.BlurUtils;
import com.vivo.mirafen.utils.common.MetaDataManager;
import com.vivo.mirafen.utils.common.ProcessUtils;
import com.vivo.mirafen.utils.common.ReflectUtils;
import com.vivo.mirafen.utils.common.RomVersionUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.HttpDnsService;
import com.vivo.identifier.IdentifierManager;
import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager;
import com.vivo.jovi.remoteservice.launcherclient.LauncherBindService;
import com.vivo.livedatabus.LiveDataBus;
import com.vivo.push.PushManager;
import com.vivo.security.SecurityCipher;
import com.vivo.security.SecurityInit;
import com.vivo.tipssdk.TipsSdk;
import com.vivo.tipssdk.statistics.IIdentifierInter;
import com.vivo.tipssdk.statistics.VCodeConfig;
import com.vivo.trace.VTrace;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.bean.Identifier;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;

import analyse.MiraFenUIAnalyseManager;
import appcontext.AppContextHolder;
import app.draverio.BoostIndexes;
import boost.service.DraveRioManager;
import app.card.CardDataManager;
import app.card2.StaticCardModel;
import card.recommend.CardRecommendInfo;
import app.display3.ScreenInfo2;
import app.drag.DragFromLauncherHelper;
import app.event.ConfigChangeMessage;
import eventbus.EventBus2;
import mirafen.feature.MiraFenFeatureController;
import app.http.NetworkManager;
import ui.factory.InflaterFactoryInstaller;
import swipeback.WindowInsetsFitter;
import app.log.AppLog;
import network.intercept.MockDataManager;
import preload.MirafenDataPreloaderManager;
import settings.store.SettingsStore;
import app.thermal.TemperatureMonitor;
import app.threading.BoostWorkerThread;
import app.threading.ExecutorHelper;
import app.threading.HeavyWorkerThread;
import app.timerange.TimeRange;
import app.trafficlog.LogFacade;
import app.topics.WorldCupServer;
import webview.OperationWebView;
import app.reflect.WidgetStoreAnimHelper;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Shared per-process state lives in static fields. sApplication is assigned in onCreate and read
 * by the static accessors and by tasks posted to worker threads, so anything that reads it before
 * onCreate runs sees null.
 */
public class MiraFenApplication extends BaseFrameApplication {
    /**
     * Action of the broadcast sent by notifyUpslide each time the main process starts. Unlike
     * ACTION_PROCESS_START, it is sent without a receiver permission.
     */
    private static final String MIRAFEN_PROCESS_START_ACTION = "vivo.intent.action.mirafen.restarted";

    public static final String SHARED_PREF_KAY = "com.vivo.mirafen.pref";
    private static final String TAG = "MiraFenApplication";

    /**
     * Set by initUpgradeSdk once the permission gate passes, and read through isInitUpgrageSdk.
     * Because the field is static, each process keeps its own value.
     */
    private static boolean isInitUpgradeSdk = false;
    /**
     * 公共初始化
     */
    public static boolean isCommonInit = false;
    /**
     * 主进程初始化
     */
    public static boolean isMainProcessInit = false;
    /**
     * VIPC 是否已初始化
     */
    public static boolean isVipcInit = false;


    /**
     * Name of the process this instance runs in. It is resolved in attachBaseContext, which the
     * platform calls before onCreate. onCreate, isInitDelay, onTrimMemory,
     * registerActivityLifecycleCallbacks and supportActivityStartBoost compare it with literal
     * process names.
     */
    private String processName;
    /**
     * Embedded card description that recoverDeletedCard parses into a CardRecommendInfo when a
     * card of type 11 must be restored; its id field matches that switch case. The text must
     * remain valid JSON: a parse failure is only logged and leaves that card unrestored.
     */
    private final String secureCardJson = "{\"id\":11,\"cardName\":\"i管家\",\"cardDesc\":\"Acme官方手机管家！\\n「优化专家」一键优化手机状态" +
            "\\n「清理达人」快速清理释放空间\\n「安全卫士」实时防护手机安全\\n「流 量助手」快速查看流量消耗\",\"cardRemark\":\"Acme官方手机管家，守护你的手机\"," +
            "\"versionCode\":2,\"versionName\":\"2.0.0.0\",\"typeId\":101,\"typeName\":\"系统工具\",\"iconUrl\":\"https://cardstore.example" +
            "/appstore/developer/cardstore/icon/20190829/201908291110395559494.p ng\",\"cardSize\":1,\"developerName\":\"Acme公司\"," +
            "\"apkName\":\"com.iqoo.secure\",\"rpkName\":\"\",\"showCount\":37996025,\"minEngineVersion\":4,\"refreshDuration\":0,\"minHeight" +
            "\":\"0dp\",\"maxHeight\":\"0dp\",\"cardType\":3,\"rpkCardPath\":\"\",\"minPlatformVersion\":0,\"enableFold\":0,\"se " +
            "rviceId\":\"jx1pjZlTQGOAXNA3aBySLw\",\"serviceVersionCode\":2,\"isPrivacy\":0,\"refreshDurationWifi\":0,\"hasSimilar\":0," +
            "\"supportVersion\":\"4,5,6\",\"downloadUrl\":\"https://smartboard.example/card/download/v1?id=11\",\"cardScreenshots\":[{" +
            "\"screenshotUrl\":\"https://static.example/M4yViFxcCTUQAhaP/2021011122/4262692160711acf15164c4d7d0cb89d" +
            "/0023af04480e4818b7273276d022b07b.png\",\"showOrder\":1}]}";
    /**
     * Embedded description used by recoverDeletedCard for card type 2, whose id field matches that
     * case. If parsing fails, nothing is restored for that type and the failure is only logged.
     */
    private final String weatherCardJson = "{\"id\":2,\"cardName\":\"天气\",\"cardDesc\":\"可快捷查看当前和未来6小时的天气信息，点击天气卡片可进入Acme天气" +
            "添加城市和查看更加详细的天气信息。\",\"cardRemark\":\"Acme 官方天气卡片，天气信息即刻知晓\",\"versionCode\":1,\"versionName\":\"1.0" +
            ".0\",\"typeId\":101,\"typeName\":\"系统工具\",\"iconUrl\":\"https://static.example" +
            "/M4yViFxcCTUQAhaP/2025012217/89439cb4274f4f14a73a85a2ab1a4635/f37f3b0032b9454895c3cac4cbb4b0b0" +
            ".png\",\"card Size\":9,\"developerName\":\"Acme\",\"rpkName\":\"\",\"showCount\":4517577,\"minEngineVersion\":3," +
            "\"refreshDuration\":0,\"minHeight\":\"0dp\",\"maxHeight\":\"0dp\",\"cardType\":2,\"rpkCardPath\":\"\",\"minPlatformVersion\":0," +
            "\"enableFold\":0,\"serviceId\":\"2ShFaupLR5i8jqJ27yTCUQ\",\"service VersionCode\":6,\"isPrivacy\":0,\"refreshDurationWifi\":0," +
            "\"hasSimilar\":0,\"supportVersion\":\"4,5,6\",\"downloadUrl\":\"https://smartboard.example" +
            "/card/download/v1?id=2\",\"cardScreenshots\":[{\"screenshotUrl\":\"https://static.example/M4yViFxcCTUQAhaP/2025 042810" +
            "/947974b9e630bfe2729ed3a452192f87/e764124201754ce689766e390e3a3d7a.png\",\"showOrder\":1}]}";
    /**
     * Embedded description used by recoverDeletedCard for card type 54. Its id, name, version and
     * service fields are what get written back to CardDataManager and CardUtils2.
     */
    private final String themeCardJson = "{\"id\":54,\"cardName\":\"i主题\",\"cardDesc\":\"Acme官方设计团队倾力打造的一款服务于广大用户的手机美化类APP。\\n由专业设计师" +
            "提供主题、字体、铃声、锁屏、壁纸等海量精品资源，风格百变，每日更新，总有一款让你满意。\",\"cardRemark\":\"Acme官方设计团队倾力打造的手机美化APP\"," +
            "\"versionCode\":5,\"versionName\":\"5.0.0\",\"typeId\":101,\"typeName\":\"系统工具\",\"iconUrl\":\"https://static.example" +
            "/M4yViFxcCTUQAhaP/2023021616/3fa7c072cf52f368d15c953ddda12f75/5a4911d08f3f4fca8de7197fe068478e.png\",\"cardSize\":9," +
            "\"developerName\":\"AcmeROM(i主题)\",\"apkName\":\"com.bbk.theme\",\"rpkName\":\"df24593405cd4aeaabfd3453d3b22f09" +
            ".zip\",\"showCount\":12198348,\"minEngineVersion\":1,\"refreshDuration\":0,\"minHeight\":\"186dp\",\"maxHeight\":\"270dp\"," +
            "\"cardType\":0,\"rpkCardPath\":\"\",\"minPlatformVersion\":-1,\"enableFold\":0,\"serviceId\":\"atbiaRtrQ8uO7PuUG4aENw\"," +
            "\"serviceVersionCode\":5,\"isPrivacy\":0,\"refreshDurationWifi\":0,\"hasSimilar\":0,\"supportVersion\":\"4,5,6\"," +
            "\"downloadUrl\":\"https://smartboard.example/card/download/v1?id=54\",\"cardScreenshots\":[{\"screenshotUrl\":\"https://static" +
            ".example/M4yViFxcCTUQAhaP/2023021616/9d55331f22da6337f55226bd19a0617e/abd91aee9aac456686d3393478f4c611.png\"," +
            "\"showOrder\":1},{\"screenshotUrl\":\"https://static.example" +
            "/M4yViFxcCTUQAhaP/2023021616/ed0c582eaed63e2d304933f9a8122d1b/4c516ae13d694182b0633195e2b6ef96.png\",\"showOrder\":2}]}";
    /**
     * Embedded description used by recoverDeletedCard for card type 14. As with the other card
     * strings, it is parsed only on the restore path and never read elsewhere in this class.
     */
    private final String tipsCardJson = "{\"id\":14,\"cardName\":\"使用技巧\",\"cardDesc\":\"让您更懂手机，帮助您快速掌握Acme手机。\",\"cardRemark\":\"Acme" +
            "官方指点，教你快速玩转自己的手机\",\"versionCode\":2,\"versionName\":\"2.0.0\",\"typeId\":101,\"typeName\":\"系统工具\",\"iconUrl\":\"https://static" +
            ".example/M4yViFxcCTUQAhaP/2021040911/0ca2e714591a91d8b35a5657ba8c1572/3cb6db0bbdb94c75aa0ae541455c4e86.png\",\"cardSize" +
            "\":1,\"developerName\":\"Acme公司\",\"apkName\":\"com.vivo.Tips\",\"rpkName\":\"\",\"showCount\":330107,\"minEngineVersion" +
            "\":11,\"refreshDuration\":0,\"minHeight\":\"0dp\",\"maxHeight\":\"0dp\",\"cardType\":3,\"rpkCardPath\":\"\",\"minPlatformVersion\"" +
            ":0,\"enableFold\":0,\"serviceId\":\"HayTvQZPRZykeVa5FJY0wQ\",\"serviceVersionCode\":4,\"isPrivacy\":0,\"refreshDurationWifi\":0," +
            "\"hasSimilar\":0,\"supportVersion\":\"4,5,6\",\"downloadUrl\":\"https://smartboard.example" +
            "/card/download/v1?id=14\",\"cardScreenshots\":[{\"screenshotUrl\":\"https://static.example" +
            "/M4yViFxcCTUQAhaP/2021041017/cf72d21625f07dee8efd0db87532c2fd/6543dcb25a3a4edcb99f08dbdc41db2e.png\",\"showOrder\":1}]}";

    /**
     * Embedded description used by recoverDeletedCard for card type 11032. Unlike the four
     * system-tool cards above, it carries an rpkName and an rpkCardPath, and those values are
     * passed through to CardUtils2.updateCardInfo.
     */
    private final String lotteryCardJson = "{\"id\":11032,\"cardName\":\"彩票开奖\",\"cardDesc\":\"Acme钱包彩票为您提供全面、便捷的查询服务；\\n支持大乐透、双色球、福彩" +
            "3D等主流彩种；\\n开奖信息实时更新，支持中 奖查询与奖金计算，同时提供附近门店等服务；\\n更多功能陆续支持中...\",\"cardRemark\":\"第一时间" +
            "获取彩票开奖信息\",\"versionCode\":13,\"versionName\":\"1.0.13\",\"typeId\":112,\"typeName\":\"金融理财\",\"iconUrl\":\"https://static" +
            ".example/M4yViFxcCTUQAhaP/2023111311 /68234cc668be0b96b8556a405d5a5e5c/bf1e2328077347a683c7c899ddb2ea58.png\",\"cardSize" +
            "\":12,\"rpkName\":\"com.vivocard.recommend\",\"showCount\":1464808,\"minEngineVersion\":10,\"refreshDuration\":0,\"minHeight" +
            "\":\"\",\"maxHeight\":\"\",\"cardType\":1,\"rpkCardPath\":\"/Card\",\"minPl " +
            "atformVersion\":1060,\"enableFold\":0,\"serviceId\":\"mvKptalISSWs7lFW42BRWQ\"," +
            "\"serviceVersionCode\":20,\"isPrivacy\":0,\"refreshDurationWifi\":0," +
            "\"hasSimilar\":0,\"supportVersion\":\"4,5,6\",\"downloadUrl\":\"https://smartboard.example" +
            "/card/download/v1?id=11032\",\"cardScreenshots\":[{\"screenshotUrl\":\"https://static.example" +
            "/M4yViFxcCTUQAhaP/2023111311/c62cff205df6167a4049b35aae895c75/3ff8619be9ba40d99b5e78bab4972b3e.png" +
            "\",\"showOrder\":1}]}";

    /**
     * Embedded description used by recoverDeletedCard for card type 11213. Its rpkName and
     * rpkCardPath fields feed the same CardUtils2 update as the card type 11032 string.
     */
    private final String gameBookCardJson = "{\"id\":11213,\"cardName\":\"Acme游戏预约\",\"cardDesc\":\"Acme游戏，集海量精品游戏与玩家互动社区为一体，旨在为Acme" +
            "游戏玩家打造基于移动游戏的游戏内容推荐平台和玩家 互动平台，为用户提供集游戏推荐、资讯、攻略社区、互动和管理于一体的一站式\",\"cardRemark\":\"为您提供预约游戏最新信息\",\"versionCode\":28,\"versionName\":\"1" +
            ".2.8\",\"typeId\":103,\"typeName\":\"娱乐消遣\",\"iconUrl\":\"https://static" +
            ".example/M4yViFxcCTUQAhaP/2021 011411/a2d8ce049fd7918c5e48c5b8bfccd526/bdbfbbb2517848ed8af0a32e0c44f3b6" +
            ".png\",\"cardSize\":22,\"rpkName\":\"com.vivo.gamecenter\",\"showCount\":2201520,\"minEngineVersion\":10," +
            "\"refreshDuration\":0,\"minHeight\":\"\",\"maxHeight\":\"\",\"cardType\":1,\"rpkCardPath\":\"/Card\",\"mi nPlatformVersion" +
            "\":1058,\"enableFold\":0,\"serviceId\":\"zqJeiNwkRCaW0f8LjHE4Ag\",\"serviceVersionCode\":6,\"isPrivacy\":0," +
            "\"refreshDurationWifi\":0,\"hasSimilar\":0,\"supportVersion\":\"4,5,6\",\"downloadUrl\":\"https://smartboard.example" +
            "/card/download/v1?id=11213\",\"cardScreenshots\":[{\"screenshotUrl\":\"https://static.example" +
            "/M4yViFxcCTUQAhaP/2021011411/19b166b8f7bcdd6fc64fdc478ffb1e83/b698bd357838427787fe5234349d0615.png\",\"showOrder\":1}]}";
    /**
     * 延迟加载判断
     */
    private boolean isInitDelay = false;

    /**
     * The platform creates the Application through this no-argument constructor before any context
     * exists, so all setup waits for attachBaseContext and onCreate.
     */
    public MiraFenApplication() {
    }

    /**
     * Assigned at the start of onCreate and never cleared in this class. getApplication,
     * getAppContext, getSecurityCipherInstance and many posted tasks go through it.
     */
    public static MiraFenApplication sApplication;

    /**
     * Built lazily by getUploaderVolleyQueue, then shared by all later callers in the process.
     */
    private static RequestQueue mUploaderQueue;

    /**
     * Static reference to a cipher built from the application context. The lint suppression covers
     * holding that context in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    public static SecurityCipher mSecurityCipher;

    /**
     * 获取上报请求队列
     */
    public static RequestQueue getUploaderVolleyQueue(UpCache cacher) {
        // Lazy creation without synchronization. Only the first caller's UpCache is wrapped as the
        // queue's cache; arguments from later calls are ignored. The queue is returned as built
        // and start() is not called here, so dispatching begins only when a caller starts it.
        if (mUploaderQueue == null) {
            final Network network = new BasicNetwork(new HurlStack());
            mUploaderQueue  = new RequestQueue(new UpVolleyCache(cacher), network);
        }
        return mUploaderQueue;
    }

    /*
     * 获取加解密库对外接口
     */
    public static SecurityCipher getSecurityCipherInstance() {
        // Requires onCreate to have assigned sApplication already, because the cipher is built
        // from it on the first call and that one instance is returned from then on.
        if (mSecurityCipher == null) {
            mSecurityCipher = new SecurityCipher(sApplication);
        }
        return mSecurityCipher;
    }

    /**
     * Sent from initMainProcess every time the main process is created. Passing
     * BROADCAST_PERMISSION to sendBroadcast limits delivery to receivers that hold that
     * permission.
     */
    private final String ACTION_PROCESS_START = "com.vivo.action.mirafen.process.start";
    private final String BROADCAST_PERMISSION = "com.vivo.mirafen.permission.RECV_PROCESS_START";

    /**
     * Reads an integer meta-data value from another installed package and stores its lowest bit in
     * CydaViaUtils2.pendingFlag. For example, 3 gives 3 & 1 = 1, so true; 2 gives 0, so false.
     * Missing meta-data counts as 0. A missing package is caught and also yields false, so the
     * flag is always written. It runs synchronously on the main thread from initMainProcess.
     */
    private void checkAssistantSupportWeChatNewJump() {
        try {
            ApplicationInfo applicationInfo =
                    MiraFenApplication.this.getPackageManager().getApplicationInfo("com.vivo.assistant",
                            PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            int code = metaData != null ? metaData.getInt("vivo.assistant.support.ability") : 0;
            CydaViaUtils2.pendingFlag = ((code & 1) == 1);
            AppLog.debugLegacy(TAG, "checkAssistantSupportWeChatNewJump assistantSupport = " + CydaViaUtils2.pendingFlag);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "error at checkAssistantSupportWeChatNewJump", e);
            CydaViaUtils2.pendingFlag = false;
        }
    }

    /**
     * Deletes the two WebView cache folders under the app's cache directory on the heavy worker,
     * keeping the recursive file deletion off the main thread. If the cache directory is
     * unavailable, it returns without deleting anything.
     */
    private void clearWebViewCache() {
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AppLog.debugLegacy(TAG, "start clear webview cache");
                if (MiraFenApplication.this.getCacheDir() == null) {
                    return;
                }
                String cacheDirPath = MiraFenApplication.this.getCacheDir().getAbsolutePath();
                String filePath = cacheDirPath + "/org.chromium.android_webview";
                String webfilePath = cacheDirPath + "/WebView";
                FileUtils.deleteRecursively(filePath);
                FileUtils.deleteRecursively(webfilePath);
            }
        });
    }

    /**
     * Decides, one second after main-process start and on the heavy worker, whether lexicon and
     * applet files still need migrating.
     */
    private void dataMigration() {
        HeavyWorkerThread.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isEmptyWordFile = FileMigrator.isEmptyDir(StorageDirs.getLexiconDir());
                boolean isEmptyAppletFile = FileMigrator.isEmptyDir(StorageDirs.getAppletDir());
                AppLog.debugLegacy(TAG, "isEmptyWordFile=" + isEmptyWordFile + ",isEmptyAppletFile=" + isEmptyAppletFile);
                // If both directories are empty there is nothing to migrate and no preference is
                // read.
                if (isEmptyWordFile && isEmptyAppletFile) {
                    return;
                }
                int dataMergated = SharedPreferenceUtils.
                        getIntPreference(MiraFenApplication.getApplication(), "mirafen_data_mergated",
                                "data_is_mergated");
                AppLog.debugLegacy(TAG, "dataMergated=" + dataMergated);
                // A stored value of 1 means migration has already finished, so only the leftover
                // applet directory is deleted and the service is not started.
                if (dataMergated == 1) {
                    StorageManager.deleteAppletDir();
                    return;
                }
                Intent intent = new Intent(sApplication, DataMigrationService.class);
                // startService can throw, for example when the platform refuses to start a service
                // from the background. The failure is logged, and because the completion value
                // stays unset, the check runs again on the next main-process start.
                try {
                    startService(intent);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "dataMergated:e = ", e);
                }
            }
        }, 1000);
    }

    public static MiraFenApplication getApplication() {
        return sApplication;
    }

    /**
     * Returns the same object as getApplication, typed as Context for callers that need only a
     * context.
     */
    public static Context getAppContext() {
        return sApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The density-adjusted context has to be attached before anything reads resources, because
        // super.attachBaseContext makes it the base for every later resource and configuration
        // lookup of this Application.
        base = DisplayUtilsKt.applyDeviceDensity(base);
        super.attachBaseContext(base);
        // Resolved here, ahead of onCreate, so that onCreate and isInitDelay can branch on the
        // process name straight away.
        processName = ProcessUtils.getProcessName(this);
        // VTrace starts only when DefaultFlags.DEFAULT_FLAG is set.
        if (DefaultFlags.DEFAULT_FLAG) {
            VTrace.start();
        }
    }

    @Override
    public Resources getResources() {
        // In the news process, every resource lookup is routed through PluginLightLoader, which
        // wraps the base resources. Other processes get the base resources unchanged. The check
        // runs on every call, including calls the framework makes internally.
        if (ProcessUtils.isNewsProcess(this)) {
            return PluginLightLoader.INSTANCE.getAdapterResources(this, super.getResources());
        }
        return super.getResources();
    }

    /**
     * Inflates the main layout, preferring a layout named main_view found by name in the given
     * context's resources over the one compiled into this app.
     */
    public View getView(ClassLoader cl, Context context) {
        AppLog.debugLegacy(TAG, "getView");
        View view = null;
        try {
            int viewId = context.getResources().getIdentifier("main_view", "layout", "com.vivo.mirafen");
            int defaultId = com.vivo.mirafen.news.R.layout.main_view;
            AppLog.debugLegacy(TAG, "mainViewId: " + viewId + ", defaultId: 2131493293");
            // getIdentifier returns 0 when no layout with that name exists, which selects the
            // compile-time id instead.
            int resultId = viewId == 0 ? defaultId : viewId;
            view = LayoutInflater.from(context).inflate(resultId, null);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "error at get view", e);
            try {
                view = LayoutInflater.from(context).inflate(com.vivo.mirafen.news.R.layout.main_view_upgrade_error, null);
            } catch (Exception e1) {
                AppLog.debugLegacy(TAG, "getView: e1 = " + e1);
            }
        }

        AppLog.debugLegacy(TAG, "mirafen result view: " + view);

        return view;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.info(TAG, "MiraFenApplication onCreate, hash: " + this.hashCode());
        // Assigned first so that tasks started below, such as initP3's executor job, can read
        // sApplication.
        sApplication = this;
        initP3();
        // Computed before initCommon because initCommon reads isInitDelay to decide whether heavy
        // common setup runs now.
        isInitDelay = isInitDelay();
        // If enter_mirafen_ever is false, a first-move marker for the news feature is stored. The
        // same value later decides what upgrade_from_old_user records.
        boolean isEnterMirafen = SharedPreferenceUtils.getSettingBoolean(sApplication.getApplicationContext(),
                "enter_mirafen_ever");
        AppLog.debugLegacy(TAG, "isEnterMirafen : " + isEnterMirafen);
        if (!isEnterMirafen) {
            SharedPreferenceUtils.putBooleanPreference(sApplication.getApplicationContext(),
                    "mirafen_setting_prefs", "is_first_move_in_mirafen_for_news", true);
        }
        initCommon();
        AppLog.info(TAG,
                        "..........processName:" + processName + "..........packageName:" + getPackageName() + ", isInitDelay = " + isInitDelay);
        // At most one branch runs per process. A process whose name matches none of the four gets
        // only the common setup and the lines below.
        if (TextUtils.equals("com.vivo.mirafen:news", processName)) {
            NewsProcessInitializer.INSTANCE.init(this);
        } else if (TextUtils.equals("com.vivo.mirafen:ads", processName)) {
            initAdsProcess();
        } else if (TextUtils.equals("com.vivo.mirafen", processName)) {
            initMainProcess();
        } else if (TextUtils.equals("com.vivo.mirafen:faq", processName)) {
            initFaqProcess();
        }
        // From here on, Schedulers.io() in this process resolves to a scheduler backed by the
        // ExecutorHelper executor instead of RxJava's own I/O pool. Calls made earlier in this
        // onCreate are not affected.
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.from(ExecutorHelper.INSTANCE.getExecutor());
            }
        });

        // Written only while the stored value is -1 and the widget qualification check passes: 1
        // for users who had entered before, 0 otherwise. Once set, later starts skip this block
        // and keep the first answer.
        if (SystemPropertyUtil2.isQualifiedWidget() && SharedPreferenceUtils.getSettingInt(sApplication.getApplicationContext(),
                "upgrade_from_old_user") == -1) {
            if (isEnterMirafen) {
                SharedPreferenceUtils.setSettingInt(sApplication.getApplicationContext(), "upgrade_from_old_user", 1);
            } else {
                SharedPreferenceUtils.setSettingInt(sApplication.getApplicationContext(), "upgrade_from_old_user", 0);
            }
        }
        // Baseline orientation for onConfigurationChanged, which compares later orientations
        // against it. It stays -1 until this line runs.
        orientation = getResources().getConfiguration().orientation;
        VDialogGlobalConfig.D(true);
    }

    private void initLightWebSdk() {
        // Configures the light web SDK with the device OAID and VAID, a reporter whose
        // single-event callback does nothing, and SDK logging switched off. initMainProcess calls
        // it on an executor thread.
        LightWebConfig.Builder builder = new LightWebConfig.Builder();
        LightWebConfig.init(
                builder.applicationContext(this)
                        .oaid(SystemPropertyUtil2.getOaid(this))
                        .vaid(SystemPropertyUtil2.getVaid(this))
                        .dataReport(new IDataReport() {
                            @Override
                            public void reportSingleDelayEvent(String s, HashMap<String, String> hashMap) {

                            }
                        }).enableLog(false)
        );
    }

    private boolean isInitDelay() {
        // Returns true only in the main process, between 23:00 and 06:59, while fewer than 480000
        // ms (8 minutes) have passed since boot by elapsedRealtime, which also counts deep sleep.
        // Example: at 02:15 with 180000 ms since boot it returns true. At 02:15 with 600000 ms
        // since boot, or at 07:00 at any uptime, it returns false.
        if (TextUtils.equals("com.vivo.mirafen", processName)) {
            final long uptimeMillis = SystemClock.elapsedRealtime();
            final int hourOfDay = DateTimeUtils.getCurrentHour();
            if (((hourOfDay >= 0 && hourOfDay <= 6) || hourOfDay == 23) && uptimeMillis < 8 * 60 * 1000) {
                AppLog.info(TAG, "isDelayInit: hourOfDay = " + hourOfDay + ", uptimeMillis = " + uptimeMillis);
                return true;
            }
        }

        return false;
    }

    /**
     * 按在线配置的时间段更新延迟初始化标记
     */
    private void updateInitDelayFlagByOnlineConfig() {
        // Acts only from 07:00 to 22:59 in the main process, hours that isInitDelay never covers.
        // The online value lists ranges separated by | with bounds separated by -, each as
        // HH:mm:ss. For example, 08:00:00-09:30:00|12:00:00-13:00:00 yields two ranges.
        int hourOfDay = DateTimeUtils.getCurrentHour();
        if (hourOfDay >= 7 && hourOfDay < 23 && TextUtils.equals("com.vivo.mirafen", processName)) {
            try {
                String delayInitScreenOffBroadcast = NewsConfigManager.getInstance().getCurrentGlobalConfig()
                        .clientTempConfig.getDelayInitScreenOffBroadcast();
                // java.time requires API 26, hence the version check. An empty configuration
                // leaves isInitDelay as it was.
                if (!TextUtils.isEmpty(delayInitScreenOffBroadcast) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    List<TimeRange> timeRanges = new ArrayList<>();
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
                    boolean inTimeRange = false;
                    for (String range : delayInitScreenOffBroadcast.split("\\|")) {
                        String[] bounds = range.split("-");
                        // A piece that does not split into exactly two bounds is skipped. A bound
                        // that is not valid HH:mm:ss makes LocalTime.parse throw, which ends the
                        // whole update in the catch below and leaves isInitDelay unchanged.
                        if (bounds.length == 2) {
                            LocalTime start = LocalTime.parse(bounds[0], formatter);
                            LocalTime end = LocalTime.parse(bounds[1], formatter);
                            timeRanges.add(new TimeRange(start, end));
                        }
                    }
                    AppLog.info(TAG, "updateInitDelayFlagByOnlineConfig: timeRanges = " + timeRanges);
                    LocalTime now = LocalTime.now();
                    for (TimeRange timeRange : timeRanges) {
                        if (timeRange.isInRange(now)) {
                            AppLog.info(TAG, "updateInitDelayFlagByOnlineConfig: -----------------------------true");
                            inTimeRange = true;
                            break;
                        }
                    }
                    // Overwrites the flag in either direction. A non-empty configuration with no
                    // range containing the current time sets it to false even if it was true
                    // before.
                    isInitDelay = inTimeRange;
                }
                AppLog.info(TAG, "updateInitDelayFlagByOnlineConfig: isInitDelay = " + isInitDelay);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "updateInitDelayFlagByOnlineConfig: e = ", e);
            }
        }
    }

    private void initAdsProcess() {
        // Gives the ads process its own WebView data directory suffix before the ad SDK starts,
        // because the suffix must be set before the first WebView use in the process.
        initAdsWebviewLoader("ads");
        final AdHelper adHelper = AdHelper.INSTANCE;
        adHelper.initOtherProcessADSDK(this);
    }

    /**
     * 为子进程的 WebView 设置独立的数据目录后缀
     */
    public static void initAdsWebviewLoader(String suffix) {
        // WebView.setDataDirectorySuffix exists from API 28 and must be called before the process
        // first uses a WebView. Reflection lets older platforms merely log the missing method.
        // Separate suffixes keep WebView data of the ads and faq processes apart from each
        // other's.
        try {
            Method method = Class.forName("android.webkit.WebView")
                    .getDeclaredMethod("setDataDirectorySuffix", String.class);
            method.setAccessible(true);
            method.invoke(null, suffix);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "no such method", e);
        }
    }

    private void initFaqProcess() {
        // Uses the same WebView data separation as the ads process, with the faq suffix, then
        // registers a network callback for this process.
        initAdsWebviewLoader("faq");
        NetworkManager.getInstance().registerNetworkCallback2();
    }

    private void initAccessibility() {
        // Accessibility state is initialized on the executor rather than the main thread; the
        // second argument is the task label.
        ExecutorHelper.INSTANCE.execute(() -> AccessibilityUtils.INSTANCE.initAccessibilityState(this), "initAccessibility");
    }

    private void initMainProcess() {
        // On OS 15 and above, queries launcher drag support and a widget-store one-shot capability
        // in the background.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            ExecutorHelper.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    DragFromLauncherHelper.INSTANCE.queryLauncherDragSupport();
                    WidgetStoreAnimHelper.INSTANCE.queryOneShotCapability();
                }
            }, "initMainProcess");
        }
        // With delay mode off, the ad SDK starts normally and heavy main-process work runs now.
        // With it on, the ad SDK is told about the delay and isMainProcessInit stays false until
        // initMainProcessForHeavyWork runs.
        if (!isInitDelay) {
            AdHelper.INSTANCE.init(this, false);
            initMainProcessForHeavyWork("application normal");
        } else {
            AdHelper.INSTANCE.init(this, true);
        }
        ExecutorHelper.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                initLightWebSdk();
            }
        }, "initMainProcess_1");
        NewsGlobalConfig.Companion.getInstance().markDirty();
        AppForegroundMonitor.init(this);
        // The handler is created only in the main process. onConfigurationChanged checks it for
        // null, which confines fold handling to this process.
        mHandler = new Handler(Looper.getMainLooper());
        if (isInitDelay) {
            // This call is reached only when isInitDelay is true, so it always receives true.
            DataReportHelper2.getInstance().setReportEnabled(isInitDelay);
        }
        DataReportHelper2.getInstance().reportMirafenReboot();
        // Announces the main-process start to permission holders each time this process is
        // created. A second, permission-free announcement follows in notifyUpslide.
        Intent intent = new Intent();
        intent.setAction(ACTION_PROCESS_START);
        sendBroadcast(intent, BROADCAST_PERMISSION);
        // Upgrade, dual-instance, partner SDK and event-bus setup continue on a worker thread
        // while the main thread proceeds below.
        initMainProcessInWorkThread();
        DismissKeyguardManager.getInstance().setKeyguardManager(this);
        notifyUpslide();
        clearWebViewCache();
        checkAssistantSupportWeChatNewJump();
        dataMigration();
        InflaterFactoryInstaller.INSTANCE.installFactory(this);
        initTipsSdk();
        initDraveRioSdk();
        MainNewsRestorer.INSTANCE.onAttach(this);
        // Asks for new-user status on the heavy worker, and only when the recommend manager
        // reports that a request is due.
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                CydaViaRecommendManger manger = CydaViaRecommendManger.INSTANCE;
                if (manger.shouldRequestNewUser()) {
                    manger.requestIsQuickServiceNewUser();
                }
            }
        });
        // Resets the move-out time and clears the data-flow reminder tag on the executor at every
        // main-process start.
        ExecutorHelper.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                DataFlowToastRecord.INSTANCE.resetMoveOutTime();
                DataFlowToastManager.INSTANCE.clearDataFlowRemindTag();
            }
        }, "clearDataFlowRemindTag");

        // Relays each news state change to LiveDataBus subscribers, converting the value to a
        // string first.
        NewsStateType.INSTANCE.addNewsStateTypeChangedListener((value) ->
            LiveDataBus.getInstance().createApi(INewsLiveDataMessage.class).newsStateTypeUpdate().post(String.valueOf(value)));
        JoviAdviceSettingsDataManager.instance.initDataAsync();
        initAccessibility();
        MetaDataManager.INSTANCE.preFetchInWorkerThread(this);
        MiraFenUIAnalyseManager.INSTANCE.registerChecks();
        recoverDeletedCard();
        DataFlowToastManager.INSTANCE.init();
        initDoubleColumnSDK();
        // Deferred by 20 s (20 * 1000 ms) on the heavy worker, and applied only when the ROM
        // version is at least 16.
        HeavyWorkerThread.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RomVersionUtils.isRomVersionAtLeast16()) {
                    UnfairServiceManager.INSTANCE.init();
                }
            }
        }, 20 * 1000);
        // Temperature monitoring starts only when real-time blur is allowed.
        if (BlurUtils.INSTANCE.isRealtimeBlurAllowed()) {
            TemperatureMonitor.getInstance().startMonitoring();
        }
        HeavyWorkerThread.getInstance().post(() -> AppUtils2.initDarkIconState(MiraFenApplication.this));
        // 绑定到Launcher的BindService
        ExecutorHelper.INSTANCE.execute(
                () -> {
                    // Binds to LauncherBindService from an executor thread. The flag value 1 is
                    // Context.BIND_AUTO_CREATE, so the service is created if it is not running.
                    // The connection callbacks only log, and the result of bindService is logged
                    // as well.
                    Intent launcherBindIntent = new Intent();
                    launcherBindIntent.setClass(this, LauncherBindService.class);
                    final boolean lanucherBindSuccess =
                            bindService(launcherBindIntent, new ServiceConnection() {
                                @Override
                                public void onServiceConnected(ComponentName name, IBinder service) {
                                    AppLog.debugLegacy(TAG, "LauncherBindService onConnected");
                                }

                                @Override
                                public void onServiceDisconnected(ComponentName name) {
                                    AppLog.debugLegacy(TAG, "LauncherBindService disConnected");
                                }

                                @Override
                                public void onNullBinding(ComponentName name) {
                                    AppLog.debugLegacy(TAG, "LauncherBindService onNullBinding");
                                }
                            }, 1);
                    AppLog.debugLegacy(TAG, "LauncherBindService bindResult:" + lanucherBindSuccess);
                }, "bindLauncherBindService"
        );
    }

    public void initDoubleColumnSDK() {
        // Registers double-column SDK setup as a delayed background startup task and launches the
        // task manager, but only when the stored permission state equals 1. Any other value skips
        // it for this launch.
        final int hasNetworkPermission = SettingsStore.getInstance()
                .getInt("mirafen_permission_state");
        if (hasNetworkPermission == 1) {
            StartUpTaskManager manager = StartUpTaskManager.INSTANCE;
            manager.register(new StartupTask("DoubleColumnSDK", StartupTask.TYPE.BACKGROUND_DELAY) {
                @Override
                protected void execute(@NonNull Context context) {
                    DoubleColumnSDKKt.initDoubleColumnSDK(sApplication);
                }
            });
            manager.launch(sApplication);
        }
    }

    private void recoverDeletedCard() {
        // Restores static cards that appear among the added widgets but are missing from
        // StaticCardModel, using the embedded JSON for six known card types. It runs on the heavy
        // worker until one run completes.
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    int isFinishRecover = SharedPreferenceUtils.
                            getIntPreference(MiraFenApplication.sApplication, "mirafen_setting_prefs",
                                    "recover_deleted_card");
                    // Completion flag. Once it holds BOOLEAN_TRUE, the scan is skipped on every
                    // later start.
                    if (isFinishRecover == MiraFenSettingProvider.BOOLEAN_TRUE) {
                        AppLog.info(TAG, "run: has been recovered finish return!!!");
                        return;
                    }
                    boolean needSync = false;
                    List<WidgetCardInfo> addedWidgetInfoList = MirafenWidgetManager.
                            INSTANCE.getAddedWidgetInfoList();
                    // Loads the added static cards first so that the getCardMap lookup below
                    // reflects the cards that already exist.
                    StaticCardModel.getInstance().loadAddedStaticCards();
                    for (WidgetCardInfo widgetCardInfo : addedWidgetInfoList) {
                        // For entries with widget id -1000001, the component name is parsed as a
                        // card type. A non-numeric value is logged and leaves -1, which skips the
                        // entry.
                        if (widgetCardInfo.getWidgetId() == -1000001) {
                            int staticCardType = -1;
                            String componentNameStr = widgetCardInfo.getComponentNameStr();
                            try {
                                staticCardType = Integer.parseInt(componentNameStr);
                            } catch (Exception e) {
                                AppLog.errorWithThrowable(TAG, "run: e = ", e);
                            }
                            if (staticCardType != -1) {
                                // A card type already in the map needs no restore.
                                if (StaticCardModel.getInstance().getCardMap().get(staticCardType) == null) {
                                    // The card is restored only if the package at the same index
                                    // of ExcludedAppConfig.excludedPackages is installed. A type
                                    // with no index (-1) is never restored.
                                    int index = BaseUtils.indexOfCardType(staticCardType);
                                    boolean isAppInstalled = false;
                                    if (index != -1) {
                                        String closePkg = ExcludedAppConfig.excludedPackages[index];
                                        isAppInstalled = AppUtils2.isAppInstalled(BaseModuleApplication.getApplication(),
                                                closePkg);
                                    }
                                    if (isAppInstalled != true) {
                                        continue;
                                    }
                                    JSONObject jsonObject = null;
                                    // Maps the card type to its embedded JSON; for example, type 2
                                    // parses weatherCardJson. A type outside the six cases leaves
                                    // jsonObject null, so nothing is written for it.
                                    switch (staticCardType) {
                                        case 11:
                                            try {
                                                jsonObject = new JSONObject(secureCardJson);
                                            } catch (Exception e) {
                                                AppLog.info(TAG, "run: e = " + e);
                                            }
                                            break;
                                        case 2:
                                            try {
                                                jsonObject = new JSONObject(weatherCardJson);
                                            } catch (Exception e) {
                                                AppLog.info(TAG, "run: e = " + e);
                                            }
                                            break;
                                        case 54:
                                            try {
                                                jsonObject = new JSONObject(themeCardJson);
                                            } catch (Exception e) {
                                                AppLog.info(TAG, "run: e = " + e);
                                            }
                                            break;
                                        case 14:
                                            try {
                                                jsonObject = new JSONObject(tipsCardJson);
                                            } catch (Exception e) {
                                                AppLog.info(TAG, "run: e = " + e);
                                            }
                                            break;
                                        case 11032:
                                            try {
                                                jsonObject = new JSONObject(lotteryCardJson);
                                            } catch (Exception e) {
                                                AppLog.info(TAG, "run: e = " + e);
                                            }
                                            break;
                                        case 11213:
                                            try {
                                                jsonObject = new JSONObject(gameBookCardJson);
                                            } catch (Exception e) {
                                                AppLog.info(TAG, "run: e = " + e);
                                            }
                                            break;
                                    }
                                    if (jsonObject != null) {
                                        needSync = true;
                                        // Writes the restored card through both CardDataManager
                                        // and CardUtils2, using fields read from the parsed
                                        // description.
                                        CardRecommendInfo cardRecommandInfo = new CardRecommendInfo(jsonObject);
                                        AppLog.info(TAG, "restoreDeletedCard run: cardRecommandInfo = " + cardRecommandInfo);
                                        CardDataManager.getInstance().updateCardInfo(cardRecommandInfo.getCardType(),
                                                2, cardRecommandInfo.getCardName(), cardRecommandInfo.getIconUrl());
                                        CardUtils2.updateCardInfo(1,
                                                cardRecommandInfo.getCardType(), cardRecommandInfo.getCardName(), cardRecommandInfo.getRpkName(),
                                                cardRecommandInfo.getRpkName(), 2,
                                                cardRecommandInfo.getVersionCode(), cardRecommandInfo.getVersionName(),
                                                2, cardRecommandInfo.toHybridJson(), cardRecommandInfo.getCardStyle(),
                                                cardRecommandInfo.getServiceVersionCode(), cardRecommandInfo.getServiceId());
                                    }
                                }
                            }
                        }
                    }
                    // If at least one card was restored, marks widget data as pending and
                    // schedules a preload so the restored cards are loaded.
                    if (needSync) {
                        MirafenDataPreloaderManager.INSTANCE.getWidgetDataPending().set(true);
                        MiraFenCardManager.INSTANCE.schedulePreload();
                    }
                    AppLog.info(TAG, "run: finish recover DeletedCard");
                    // Written even when nothing was restored, so a completed scan never repeats.
                    // An exception anywhere above skips this write, and the scan runs again on the
                    // next main-process start.
                    SharedPreferenceUtils.putIntPreference(MiraFenApplication.sApplication, "mirafen_setting_prefs",
                            "recover_deleted_card", MiraFenSettingProvider.BOOLEAN_TRUE);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "run: e = ", e);
                }
            }
        });
    }

    @Override
    public void onTerminate() {
        // Undoes registrations made during setup: network callback, night-mode and global-value
        // observers, activity callbacks, account, push, workspace receiver, content observer and
        // system receivers. It also trims Glide memory and terminates the demo process manager.
        super.onTerminate();
        NetworkManager.getInstance().unregisterNetworkCallback2();
        NightModeManager.getInstance().unregisterObserver();
        ActivityCallbacksManager.getInstance().unRegisterActivityLifecycleCallbacks(this);
        AccountManager.getInstance().unRegisterBBKAccount();
        DualInstanceManager.getInstance().release();
        GlobalValueManager.getInstance(this).unregisterObserver();
        PushManager.getInstance(this).turnOffPush();
        MiraFenWorkspaceManager.getInstance().unRegisterConfigReceiver();
        // The operation web view is released only if an instance exists.
        if (OperationWebView.getInstanceOrNull() != null) {
            OperationWebView.getInstanceOrNull().release();
        }
        Glide.get(this).onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        MiraFenSetting.unregisterContentObserver();
        SystemBroadcastManager.getInstance().unregisteReciever();
        DemoProcessManager.INSTANCE.terminate(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppLog.error(TAG, "onTrimMemory， " + "processName: " + processName + ", level: " + level);
        // Levels are ComponentCallbacks2 constants, for example RUNNING_MODERATE 5, RUNNING_LOW 10
        // and UI_HIDDEN 20. In the main process, a level of 10 or more frees the main view's
        // recycled view pool, but only while that view is initialized and not visible.
        if (TextUtils.equals("com.vivo.mirafen", processName)) {
            final OriginMainViewManager instance = OriginMainViewManager.instance;
            if (!instance.isVisible() && instance.isMainviewInit()) {
                if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
                    instance.releaseRecycledViewPool();
                }
            }
        }
        // In the news process, cached async layouts are cleared only for levels below RUNNING_LOW.
        // A RUNNING_MODERATE (5) call clears them; higher levels do not reach this branch.
        if (level < ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW && TextUtils.equals("com.vivo.mirafen:news", processName)) {
            NewsAsyncLayoutMgr.getInstance(this).clearCachedViewWhenLowMemory();
        }
    }

    /**
     * 公共初始化
     */
    private void initCommon() {
        // Runs in every process, because onCreate calls it before branching on the process name.
        AppContextHolder.init(this);
        VBlurUtils.setGlobalViewBlurEnabled(true);
        // MMKV.initialize must run before any MMKV instance is opened; the NewsConfigManager
        // encode a few lines below depends on it. MMKV log output is then switched off.
        MMKV.initialize(this);
        MMKV.setLogLevel(MMKVLogLevel.LevelNone);
        // Passes the delay decision made in onCreate to other modules through InitDelayHolder.
        InitDelayHolder.INSTANCE.setInitDelay(isInitDelay);
        NewsSettingStorage.INSTANCE.init(this);
        NewsUseDataNetworkHelper.INSTANCE.registerObserver(this);
        NewsConfigManager.getInstance().getMMKV().encode("key_kxk_nonet_dialog", false);
        // Heavy common setup (VIPC, world-cup preferences, image utilities, settings) runs now
        // unless delay mode is on. In that case isCommonInit stays false until
        // initCommonForHeavyWork is called.
        if (!isInitDelay) {
            AppLog.info(TAG, "initCommon: normal ");
            initCommonForHeavyWork("application normal");
        }
        // RxJava 2 reads this property when its scheduler support classes load. The value sets the
        // purge period for cancelled scheduled tasks to 3600 s, one hour.
        System.setProperty("rx2.purge-period-seconds", "3600");
        CrashFixes.INSTANCE.applyFixes();
        ScreenInfo2.INSTANCE.init(this);
        DualInstanceUtils.refreshUserIds();
        NightModeManager.getInstance().registerObserver();
        GlobalValueManager.getInstance(this).registerContentObserver();
        initSecuritySDK();
        initCommonInWorkThread();
        MiraFenWorkspaceManager.getInstance().setContext(getApplicationContext());
        MiraFenWorkspaceManager.getInstance().registerConfigReceiver();
        SystemBroadcastManager.getInstance();
        HttpManager.setDebugEnabled(false);

        // Mock data is loaded on the heavy worker only when mocking is enabled and a data file
        // exists.
        if (MockDataManager.isEnabled() && MockDataManager.hasDataFile()) {
            HeavyWorkerThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    MockDataManager.loadMockData();
                }
            });
        }

        SystemPropertyUtil2.preInitVaid(this);
        WindowInsetsFitter.Companion.init(this);

        // In this method, HttpDns is initialized only for processes other than the main one.
        if (!TextUtils.equals("com.vivo.mirafen", processName)) {
            initHttpDns();
        }
        initAiSdkAwareness();

        // Search and browser capability queries run on the heavy worker. Turning off toast rate
        // limiting is an API 30 call wrapped in a catch for Throwable, so a missing method or a
        // denied permission is only logged.
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                BaseUtils.queryGlobalSearchNewsJump(sApplication);
                BaseUtils.queryGlobalSearchNewsDarkWords(sApplication);
                BaseUtils.queryBrowserCustomSearchSupport(sApplication);
                BaseUtils.queryBrowserSearchPageSupport(sApplication);
                try {
                    NotificationManager systemService = (NotificationManager) MiraFenApplication.this.getSystemService(Context.NOTIFICATION_SERVICE);
                    systemService.setToastRateLimitingEnabled(false);
                } catch (Throwable e) {
                    AppLog.errorWithThrowable(TAG, "set toast unLimit exception: ", e);
                }

                BaseUtils.loadNewsBackgroundSupport();
            }
        });
        LogFacade.init(this);
        // Both styles are applied with force set to true, so any attribute defined in both takes
        // the value from the second style.
        getTheme().applyStyle(com.vivo.mirafen.news.R.style.myTheme, true);
        getTheme().applyStyle(com.vivo.adsdk.R.style.Theme_AppCompat, true);
    }

    private void initSecuritySDK() {
        // Initializes the security SDK on the heavy worker. Catching Throwable also covers linkage
        // errors, such as a native library failing to load.
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    int result = SecurityInit.initialize(sApplication);
                    AppLog.debugLegacy(TAG, "initSecuritySDK: result = " + result);
                    AppLog.debugLegacy(TAG, "onClick: pid " + android.os.Process.myPid());
                } catch (Throwable t) {
                    AppLog.error(TAG, "initSecuritySDK throwable" + t.toString());
                }
            }
        });
    }

    public void initHttpDns() {
        // Proceeds only when the stored permission state equals 1. Otherwise HttpDns stays
        // uninitialized and isInitHttpDns keeps returning false.
        final int hasNetworkPermission = SettingsStore.getInstance()
                .getInt("mirafen_permission_state");
        if (hasNetworkPermission == 1) {
            HttpDnsService.init(this);
            HttpDnsService.setCollector(
                    new BaseCollector() {
                        @Override
                        public void init(Context context) {
                            AppLog.debugLegacy("HttpDns", "setCollector HttpDns init, you has net permission");
                            // API 29 (Q) and above use a different identifier value from older
                            // releases; both use the same module id.
                            if (android.os.Build.VERSION.SDK_INT >= 29) {
                                TrackerConfig.setIdentifier("S690", 243);
                            } else {
                                TrackerConfig.setIdentifier("S690", 2);
                            }
                            // The version code argument is computed as 252 * 10 + 1 = 2521, next
                            // to the matching version name string.
                            TrackerConfig.initByComponent(MiraFenApplication.this, false,
                                    new ModuleInfo("S690", String.valueOf(252 * 10 + 1), "2.5.2.1", "null", 1));
                        }

                        @Override
                        public void onEvent(String monitor) {
                            if (AppLog.logEnabled) {
                                AppLog.debugLegacy("HttpDns:", "monitor event data:" + monitor);
                            }
                            HashMap<String, String> params = new HashMap<>();
                            params.put("monitor", monitor);
                            Tracker.onSingleEvent(new SingleEvent("S690",
                                    "S690|10001", System.currentTimeMillis(), 0, params));
                        }
                    });
            // Static flag read through isInitHttpDns. It is set once init and setCollector have
            // returned.
            mIsInitHttpDns = true;
        }
    }

    /**
     * AI sdk 初始化成功后获取城市
     */
    public void initAiSdkAwareness() {
        // Uses the same permission gate as HttpDns. The AI SDK is built on the heavy worker, and a
        // 200 result code in its callback triggers initCityName. mIsInitAiSdk is set as soon as
        // init() returns, whatever the callback later reports.
        final int hasNetworkPermission = SettingsStore.getInstance()
                .getInt("mirafen_permission_state");
        if (hasNetworkPermission == 1) {
            HeavyWorkerThread.getInstance()
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            AISdkApiCallback mAISdkApiCallback =
                                    (resultCode, msg, requestType, apiStat, objects) -> {
                                        if (resultCode == 200) {
                                            AppLog.debugLegacy(TAG, "onAiResult resultCode == ok");
                                            initCityName();
                                        } else {
                                            AppLog.error(TAG, "onAiResult resultCode == error");
                                        }
                                    };
                            new AISdkManager.Builder()
                                    .context(MiraFenApplication.this)
                                    .userId(MiraFenApplication.this.getPackageName())
                                    .callback(mAISdkApiCallback)
                                    .application(MiraFenApplication.this)
                                    .appId("YOUR_AISDK_APP_ID")
                                    .stat(false)
                                    .apiStatEnable(false)
                                    .init();
                            mIsInitAiSdk = true;
                        }
                    });
        }
    }

    private void initCityName() {
        // Reads the current city on the executor and stores it under mirafen_city_name in the
        // settings preferences. Each successful AI SDK callback overwrites the stored value.
        ExecutorHelper.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                String cityName = AwarenessManager.getInstance().getCityName();
                AppLog.info(TAG, "get city name: " + cityName);
                SharedPreferenceUtils.putStringPreference(MiraFenApplication.getApplication(), "mirafen_setting_prefs",
                        "mirafen_city_name", cityName);
            }
        }, "initCityName");
    }

    private void initTipsSdk() {
        // The identifier configuration is set before init so the SDK has it from the start: VAID
        // is allowed, IMEI only below API 29 (Q), and serial number never.
        TipsSdk.getInstance().setDebugMode(false);
        TipsSdk.getInstance()
                .setVCodeConfig(
                        new VCodeConfig(
                                new IIdentifierInter() {
                                    @Override
                                    public boolean vaidSupport() {
                                        return true;
                                    }

                                    @Override
                                    public boolean imeiSupport() {
                                        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
                                    }

                                    @Override
                                    public boolean snSupport() {
                                        return false;
                                    }
                                }));
        TipsSdk.getInstance().init(this);
    }

    /**
     * 初始化公共资源
     */
    public void initCommonForHeavyWork(final String from) {
        // Called from initCommon when delay mode is off. It is public so the same work can run
        // later when delay mode is on; from is used only in the log. isCommonInit is set last, so
        // it reads true only after all four steps have returned.
        AppLog.info(TAG, "initCommonForHeavyWork: " + from);
        initVipc();
        WorldCupSpManager.getInstance(sApplication);
        ImageUtil.getInstance(this);
        MiraFenSetting.init(sApplication);
        isCommonInit = true;
    }

    public void initMainProcessForHeavyWork(final String from) {
        AppLog.info(TAG, "initMainProcessForHeavyWork: from = " + from);
        // Registers with the WeChat open SDK, then sets isMainProcessInit. Like the common
        // variant, it is public so deferred callers can run it later.
        initWechatPayCode();
        isMainProcessInit = true;
    }

    private void initWechatPayCode() {
        AppLog.debugLegacy(TAG, "has not registered appid to wechat!");
        // Creates the API with signature checking off and registers the same app id with it.
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initVipc() {
        // isVipcInit becomes true once these calls return, whatever WorldCupServer.register
        // returned; that result is only logged.
        VipcManager.INSTANCE.initVipc(getApplication(), "mirafenApplication");
        boolean register = new WorldCupServer(getApplicationContext()).register();
        AppLog.debugLegacy(TAG, "register register = " + register);
        isVipcInit = true;
    }

    private void initUILConfig() {
        // Uses the default Universal Image Loader configuration. initCommonInWorkThread calls this
        // on an executor thread.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
    }

    private void initP3() {
        // When the device supports it, enables wide-colour-gamut bitmaps on the executor with a
        // reflective static call to Bitmap.setWideColorGamut(true). A reflection failure is logged
        // and leaves the default in place.
        ExecutorHelper.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (WideColorGamutChecker.getInstance(sApplication).isSupportWideColorGamut()) {
                        Class<?> bitmapClass = Class.forName("android.graphics.Bitmap");
                        ReflectUtils.callStaticObjectMethod(bitmapClass, "setWideColorGamut", new Class[]{Boolean.TYPE},
                                true);
                    }
                } catch (Exception e) {
                    AppLog.info(TAG, "onCreate: e = " + e);
                }
            }
        }, "initP3");
    }

    /** 在子线程初始化图片加载配置 */
    private void initCommonInWorkThread() {
        // initCommon calls this once in every process, so the image loader is configured off the
        // main thread everywhere.
        ExecutorHelper.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                initUILConfig();
            }
        }, "initCommonInWorkThread");
    }

    /**
     * 在子线程初始化主进程相关的业务
     */
    private void initMainProcessInWorkThread() {
        ExecutorHelper.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // The upgrade SDK is set up first, followed by registrations for the main user
                // only, partner SDKs, LiveDataBus, the demo process manager, the feature
                // controller and font symbol support.
                initUpgradeSdk();
                // Only the main user gets the dual-instance manager and the main-user broadcast
                // registration.
                if (isMainUser()) {
                    DualInstanceManager.getInstance();
                    SystemBroadcastManager.getInstance().registerInMainProcessMainUser();
                }
                Norsabex2DataManager.INSTANCE.initNorsabexSdk(sApplication);
                GuoTieDataManager.INSTANCE.initSdk(sApplication);
                ChinaRailwayDataManager.INSTANCE.initSdk(sApplication, "application_init");
                LiveDataBus.getInstance().init(sApplication);
                // DemoProcessManager 初始化
                DemoProcessManager.INSTANCE.init(sApplication);
                // 初始化hiBoard功能
                MiraFenFeatureController.getInstance();
                FontSymbolHelper.initSymbolSupport();
            }
        }, "initMainProcessInWorkThread");
    }

    /**
     * Static flag read through an instance getter. initAiSdkAwareness sets it on the heavy worker.
     */
    private static boolean mIsInitAiSdk = false;
    public boolean isInitAiSdk() {
        return mIsInitAiSdk;
    }

    /**
     * Static flag set by initHttpDns; the getter below logs it on every read.
     */
    private static boolean mIsInitHttpDns = false;

    public boolean isInitHttpDns() {
        AppLog.debugLegacy(TAG, "isInitHttpDns: " + mIsInitHttpDns);
        return mIsInitHttpDns;
    }

    /**
     * 是否需要延迟初始化
     */
    public boolean isNeedDelayInit() {
        // Returns the boot-time decision, which updateInitDelayFlagByOnlineConfig may since have
        // overwritten.
        return isInitDelay;
    }

    private Handler mHandler;

    public static int getCurrentUserId() {
        // Delegates to DualInstanceUtils. getCurrentProcessUserId and isMainUser below delegate
        // the same way.
        return DualInstanceUtils.getCurrentUserId();
    }

    public static int getCurrentProcessUserId() {
        return DualInstanceUtils.getCurrentProcessUserId();
    }

    public static boolean isMainUser() {
        return DualInstanceUtils.isMainUser();
    }

    /**
     * Last isMainScreen value seen. It starts as false, so the first check that returns true
     * counts as a fold change.
     */
    private boolean isFoldState = false;

    /**
     * 横竖屏或折叠状态变化时调用,主进程有差异化的处理
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The process name is recomputed here rather than taken from the processName field.
        String processName = ProcessUtils.getProcessName(this);
        // Fold handling applies only on foldable devices, in the main process, and only after
        // initMainProcess has created mHandler.
        if (ScreenUtils.INSTANCE.isFoldableDevice() && TextUtils.equals("com.vivo.mirafen",
                processName) && mHandler != null) {
            AppLog.debugLegacy(TAG, "onConfigurationChanged: orientation === " + newConfig.orientation + ", newConfig = " + newConfig);
            // After 100 ms, the current resource orientation is compared with the cached one, and
            // ConfigChangeMessage(0) is posted if it changed. isMainScreen is then compared with
            // isFoldState, and ConfigChangeMessage(1) is posted if it changed. The workspace
            // refresh runs in both cases, using newConfig's orientation.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    boolean isFoldStateChanged = false;
                    // Reads the orientation from current resources after the delay rather than
                    // from newConfig.
                    int configInt = getResources().getConfiguration().orientation;
                    if (orientation != configInt) {
                        orientation = getResources().getConfiguration().orientation;
                        EventBus2.getDefault().post(new ConfigChangeMessage(0));
                    }
                    boolean isMainScreen = ScreenUtils.INSTANCE.isMainScreen(sApplication);
                    if (isFoldState != isMainScreen) {
                        isFoldState = isMainScreen;
                        isFoldStateChanged = true;
                        EventBus2.getDefault().post(new ConfigChangeMessage(1));
                    }
                    AppLog.debugLegacy(TAG, "onConfigurationChanged: orientation === " + newConfig.orientation + ", isFoldStateChanged = " + isFoldStateChanged);
                    MiraFenWorkspaceManager.getInstance().refreshMiraFenUIByOrientation(newConfig.orientation, isFoldStateChanged);
                }
            };
            mHandler.postDelayed(runnable, 100);
        }
        // In the news process, the plugin-adapted resources are updated to the new configuration.
        if (ProcessUtils.isNewsProcess(this)) {
            PluginLightLoader.INSTANCE.updateAdapterResources(newConfig);
        }
    }

    /**
     * Holds -1 until the end of onCreate. After that, only the main-thread runnable in
     * onConfigurationChanged reads and updates it.
     */
    private int orientation = -1;

    @Override
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // After normal registration, the news process passes the class of each callback to
        // MemoryLeakFixes.
        super.registerActivityLifecycleCallbacks(callback);
        if (TextUtils.equals("com.vivo.mirafen:news", processName)) {
            MemoryLeakFixes.INSTANCE.loadActivityStateMap(callback.getClass());
        }
    }

    private void sendErrorBroadcast(Context context) {
        // A null context makes this a no-op. setPackage limits delivery of the upgrade-error
        // broadcast to this package.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("vivo.mirafen.error.upgrade");
        intent.setPackage("com.vivo.mirafen");
        context.sendBroadcast(intent);
    }

    /**
     * 初始化升级sdk
     */
    public void initUpgradeSdk() {
        // Builds an Identifier that takes the IMEI from SystemPropertyUtil2 and the VAID from
        // IdentifierManager, returning an empty string if that call throws; GUID and GAID use the
        // inherited values. The SDK is initialized only when the permission state equals 1, and in
        // that case isInitUpgradeSdk is set to true even if initialize throws, because the
        // exception is caught first.
        final int hasNetworkPermission = SettingsStore.getInstance()
                .getInt("mirafen_permission_state");
        Identifier identifier = new Identifier() {
            @Override
            public String getImei() {
                return SystemPropertyUtil2.getImei(MiraFenApplication.this.getApplicationContext());
            }

            @Override
            public String getGuid() {
                return super.getGuid();
            }

            @Override
            public String getGaid() {
                return super.getGaid();
            }

            @Override
            public boolean getGaidLimited() {
                return super.getGaidLimited();
            }

            @Override
            public String getVaid() {
                String vaid = "";
                try {
                    vaid = IdentifierManager.getVAID(MiraFenApplication.this.getApplicationContext());
                } catch (Exception e) {
                }
                return vaid;
            }
        };
        AppLog.debugLegacy(TAG, "run: hasNetworkPermission = " + hasNetworkPermission);
        if (hasNetworkPermission == 1) {
            try {
                UpgrageModleHelper.getInstance().initialize(this, identifier);
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "initUpgradeSdk: e = ", e);
            }
            isInitUpgradeSdk = true;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // The intent's launch scene is set first: 3 if SceneLaunchFilter asks for it, otherwise 2
        // if a boost is allowed, otherwise it is left alone. On the main thread with boost
        // support, the real launch becomes a pre-hook on BoostWorkerThread and runs when that
        // runnable does, not inside this call. Its exceptions are only logged. Other threads, or
        // no support, launch directly.
        if (SceneLaunchFilter.INSTANCE.shouldStartScene3(intent)) {
            AppLog.debugLegacy(TAG, "startActivity set 3, intent = " + intent);
            ReflectUtils.setLaunchScene(intent, 3);
        } else if (SceneLaunchFilter.INSTANCE.isAllowedForBoost(intent)) {
            AppLog.debugLegacy(TAG, "startActivity set 2, intent = " + intent);
            ReflectUtils.setLaunchScene(intent, 2);
        }
        if (supportActivityStartBoost() && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BoostWorkerThread.getInstance().setPreHook(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppLog.debugLegacy(TAG, "run startActivity, intent = " + intent);
                        MiraFenApplication.super.startActivity(intent);
                    } catch (Exception e) {
                        AppLog.error(TAG, "startActivity error: " + e);
                    }
                }
            });
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues,
            int extraFlags) throws IntentSender.SendIntentException {
        // Same deferral rule as startActivity, but without scene tagging. In the deferred path, a
        // SendIntentException is caught and logged instead of reaching the caller.
        if (supportActivityStartBoost() && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BoostWorkerThread.getInstance().setPreHook(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppLog.debugLegacy(TAG, "run startIntentSender, intent = " + fillInIntent);
                        MiraFenApplication.super.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
                    } catch (Exception e) {
                        AppLog.error(TAG, "startIntentSender error: " + e);
                    }
                }
            });
        } else {
            super.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
        }
    }

    @Override
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues,
            int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        // Variant with options, following the same deferral rule and the same logging of deferred
        // failures.
        if (supportActivityStartBoost() && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BoostWorkerThread.getInstance().setPreHook(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppLog.debugLegacy(TAG, "run startIntentSender options, intent = " + fillInIntent);
                        MiraFenApplication.super.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
                    } catch (Exception e) {
                        AppLog.error(TAG, "startIntentSender with options error: " + e);
                    }
                }
            });
        } else {
            super.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Variant of startActivity with options. It tags the scene and defers the launch exactly
        // as the single-argument version does.
        if (SceneLaunchFilter.INSTANCE.shouldStartScene3(intent)) {
            AppLog.debugLegacy(TAG, "startActivity options set 3, intent = " + intent);
            ReflectUtils.setLaunchScene(intent, 3);
        } else if (SceneLaunchFilter.INSTANCE.isAllowedForBoost(intent)) {
            AppLog.debugLegacy(TAG, "startActivity options set 2, intent = " + intent);
            ReflectUtils.setLaunchScene(intent, 2);
        }
        if (supportActivityStartBoost() && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BoostWorkerThread.getInstance().setPreHook(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppLog.debugLegacy(TAG, "run startActivity options, intent = " + intent);
                        MiraFenApplication.super.startActivity(intent, options);
                    } catch (Exception e) {
                        AppLog.error(TAG, "startActivity with options error: " + e);
                    }
                }
            });
        } else {
            super.startActivity(intent, options);
        }
    }

    /**
     * 主进程且在线配置开启时，在 boost 线程中启动页面
     */
    private boolean supportActivityStartBoost() {
        try {
            // True only in the main process, when the transition-scene animation parameters are
            // ready and the online configuration enables it. Any exception, such as an unavailable
            // configuration, makes it return false.
            return TextUtils.equals(processName, "com.vivo.mirafen") && VivoTransitionSceneProxy.INSTANCE.isAnimParamsReady()
                    && NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.getSupportActivityStartBoost();
        } catch (Exception e) {
            AppLog.error(TAG, "supportActivityStartBoost error: " + e);
        }
        return false;
    }

    /**
     * The cpu-freq requests and the priority hooks are registered only inside the DraveRio init
     * callback, so they wait until init has completed.
     */
    private void initDraveRioSdk() {
        ExecutorHelper.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor. Everything inside the lambda runs in the SDK's completion
                // callback, whatever result code it reports.
                DraveRioManager.getInstance().init(MiraFenApplication.getApplication(), null, (code, reason, data) -> {
                    AppLog.info(TAG, "draveRio init result: " + code);
                    // The permission and frequency codes below are only logged. The result of the
                    // 2002 query is not kept.
                    int requestLaunchCode =
                            DraveRioManager.getInstance().getValidCpuFreq(BoostIndexes.slot0);
                    int registerProcessPrioCode =
                            DraveRioManager.getInstance().getValidCpuFreq(BoostIndexes.slot3);
                    AppLog.info(TAG, "request cpu freq permission, code: " + requestLaunchCode + ", " +
                            "processPrioCode: " + registerProcessPrioCode);
                    int startSucceedCode = DraveRioManager.getInstance().getCpuFreq(2015);
                    int prioSettingCode =
                            DraveRioManager.getInstance().getValidCpuFreq(BoostIndexes.slot4);

                    int registerReportCode =
                            DraveRioManager.getInstance().getCpuFreq(2019);

                    int movingOutCode = DraveRioManager.getInstance().getCpuFreq(2025);

                    DraveRioManager.getInstance().getCpuFreq(2002);

                    AppLog.info(TAG, "registerReportPermission 2015 , code: " + startSucceedCode +
                            ", request setThreadPrio code: " + prioSettingCode
                            + ", registerReportPermission 2019 , code: " + registerReportCode
                            + ", movingOutCode: " + movingOutCode);

                    // Posted so that myTid() is evaluated on the boost worker itself, which makes
                    // that thread's priority the one that changes.
                    BoostWorkerThread.post(new Runnable() {
                        @Override
                        public void run() {
                            PerformanceUtils.setThreadPriority(android.os.Process.myTid(), 200, 8);
                        }
                    });

                    // Stored for BaseCardOpWindow to run later. When it runs, it posts the
                    // PerformanceUtils.improveQos call to the heavy worker thread.
                    BaseCardOpWindow.setPendingRunnable(new Runnable() {
                        @Override
                        public void run() {
                            HeavyWorkerThread.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    PerformanceUtils.improveQos(600, 7);
                                }
                            });
                        }
                    });
                });
            }
        }, "initDraveRioSdk");
    }

    /**
     * 通知 upslide 进程已启动
     */
    private void notifyUpslide() {
        // Sent without a receiver permission, unlike the start broadcast in initMainProcess that
        // precedes it.
        AppLog.info(TAG, "mirafen process launched, notify upslide");
        Intent intent = new Intent();
        intent.setAction(MIRAFEN_PROCESS_START_ACTION);
        sendBroadcast(intent);
    }

    public boolean isInitUpgrageSdk() {
        // Returns the static flag set by initUpgradeSdk. It stays false in processes where the
        // permission gate was never passed.
        return isInitUpgradeSdk;
    }
}
