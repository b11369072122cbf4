/*
 * Bound service that gathers card data and returns it to the card views: weather, notes and
 * calendar schedules, word entries, app predictions, tips, assistant views and applet updates.
 * Requests arrive as numbered Messages on mClientHandler through the binder from onBind, and most
 * of the work is posted to ThreadManager's handler. Each result goes one of two ways: to
 * CardDataDispatcher in-process when CardLifecycleManager reports attached, or otherwise as a
 * numbered reply Message to mMessenger. Three outside services are bound lazily; each request
 * rebinds until the ServiceConnection callback marks the binding connected and re-issues the
 * query. EventBus subscriptions, a weather broadcast receiver and CardRecommandManager listeners
 * push more updates along the same two paths.
 */
package com.vivo.hiboard.model;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.vivo.appstatistic.IAppStatisticManager;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.aidl.AssistantInfo;
import com.vivo.mirafen.aidl.FetureWeather;
import com.vivo.mirafen.aidl.ScheduleInfo;
import com.vivo.mirafen.card.cardimpl.customcard.tips.TipsInfo;
import com.vivo.mirafen.aidl.TraceEventInfo;
import com.vivo.mirafen.aidl.WeatherInfo;
import com.vivo.hiboard.aidl.WordInfo;
import com.vivo.hiboard.appletstore.cardrecommand.CardRecommandManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.message.AppRecommandInfoMessage;
import com.vivo.hiboard.basemodules.message.AppletCardUpdatedMessage;
import com.vivo.hiboard.basemodules.message.AssistantInfoMessage;
import com.vivo.hiboard.basemodules.message.AssistantStateMessage;
import com.vivo.hiboard.basemodules.message.BookWordMessage;
import com.vivo.hiboard.basemodules.message.CardReloadedMessage;
import com.vivo.hiboard.basemodules.message.ImageCacheMessage;
import com.vivo.hiboard.basemodules.message.TipsCardInfoMessage;
import com.vivo.hiboard.basemodules.message.VideoProgressEvent;
import com.vivo.hiboard.basemodules.network.CardRequestClient;
import com.vivo.hiboard.basemodules.net.NetworkStateManager;
import com.vivo.hiboard.basemodules.network.RequestCallback;
import com.vivo.hiboard.basemodules.report.ErrorReporter;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.upgrade.UpgradeChecker;
import com.vivo.hiboard.basemodules.util.AppletIconLoader;
import com.vivo.hiboard.basemodules.util.EngineVersionUtils;
import com.vivo.hiboard.basemodules.util.SharedPrefsUtils;
import com.vivo.hiboard.basemodules.util.TimeFormatUtils;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.hiboard.model.config.CardConfigManager;
import com.vivo.hiboard.model.database.MiraFenLiveDataProducer;
import com.vivo.hiboard.model.database.NotesContract;
import com.vivo.hiboard.news.advertisement.DefaultUpCache;
import com.vivo.mirafen.news.advertisement.MiraFenAdDataCollect;
import com.vivo.hiboard.news.advertisement.UpLoader;
import com.vivo.push.client.PushManager;
import com.vivo.security.JVQException;
import com.vivo.security.SecurityCipher;
import com.vivo.security.Wave;
import com.vivo.vipc.producer.api.ProducerManager;
import com.vivo.weather.base.WeatherDataManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered in onCreate as both CardRecommandManager listeners. Their callbacks are routed like
 * every other result: to CardDataDispatcher when attached, otherwise to the client Messenger.
 */
public class MiraFenDataService extends Service implements CardRecommandManager.OnDurationChangedListener,
        CardRecommandManager.OnCardUpdateListener {

    /**
     * Seven days (7 × 86,400,000 = 604,800,000 ms), used as the lookahead window for both the
     * notes and the calendar queries in queryScheduleInfo.
     */
    private final long mWeekDurationMillis = AlarmManager.INTERVAL_DAY * 7;

    /**
     * One day of elapsedRealtime; checkUpgrade runs a new check only when at least this much has
     * passed since the last stamp.
     */
    private final long mDayDurationMillis = AlarmManager.INTERVAL_DAY;
    /**
     * Zero means nothing has been stamped yet, which makes checkUpgrade run regardless of timing.
     * checkUpgradeTask sets it 5 seconds after a check starts, not when the check finishes.
     */
    private long mLastUpgradeCheckTime = 0;
    /**
     * Written only after a location broadcast is actually sent. Starting at -1, the first weather
     * query triggers a refresh once uptime exceeds 60 seconds: uptime 90,000 gives 90,001, which
     * is greater than 60,000.
     */
    private long mLastLocationRequestTime = -1;
    /**
     * Holds the latest card id list from onCardUpdateList; it is replaced only when a non-null
     * list arrives.
     */
    private ArrayList<Integer> mCardUpdateList = new ArrayList<>();

    /**
     * Assigned on the worker thread in onCreate, so it can still be null for a moment; both
     * word-update paths check for null and drop the update in that case.
     */
    private AppletAccountModel mWordManager = null;
    /**
     * True between the connect and disconnect callbacks of mAbeConnection. While false,
     * queryAppPredictList binds again and replies with an empty list.
     */
    private boolean mConnectedToAbe = false;
    /**
     * Gates every send to mAssistantMessenger. While false, requestAssistantInfo and
     * notifyAssistantStateChanged call bindAssistantService again.
     */
    private boolean mConnectedToAssistant = false;
    private Messenger mAssistantMessenger = null;
    /**
     * While false, requestTipsInfo binds again and its posted runnable sends nothing;
     * mTipsConnection repeats the request once the binding is up.
     */
    private boolean mConnectToTips = false;
    private Messenger mTipsMessenger = null;
    // Messenger of the client that sent the latest request; replies go there.
    private Messenger mMessenger = null;
    /**
     * Period of the sports-card poll: the first run comes 30,000 ms after startSportsCardTimer,
     * then one every 30,000 ms.
     */
    private static final long SPORTS_REFRESH_INTERVAL = 30 * 1000L;

    /**
     * Cleared by client code 39 or event state 4, and set by code 38 or state 3. A new sports
     * timer is started only while this is true.
     */
    private boolean mAssistantActive = true;

    /**
     * Binder proxy obtained in mAbeConnection and set to null on disconnect; queryAppPredictList
     * calls getLaunchablePredictList(5) on it.
     */
    private IAppStatisticManager mAppStatisticManager;
    /**
     * Normally built by the runnable posted in onCreate. queryWeatherInfo creates it on demand if
     * that runnable has not run yet.
     */
    private WeatherDataManager mWeatherManager;

    /**
     * Handles messages both from clients and from the bound services, whose replies return here
     * via replyTo = getLocalMessenger(). All of them run one at a time on ThreadManager's looper.
     */
    private Handler mClientHandler = new Handler(ThreadManager.getLooper()) {

        @Override
        public void handleMessage(final Message msg) {
            int type = msg.what;
            Logger.debug("MiraFenDataService", "got message from oather process, type: " + type);
            switch (type) {
                // Reply from the service bound by bindTipsService to the what=1 request that
                // requestTipsInfo sends.
                case 3:
                    passTipsDataToLauncher(msg);
                    break;
                // Reply from the service bound by bindAssistantService to the what=2 request from
                // requestAssistantInfo. It carries a count in arg1 and an optional RemoteViews.
                case 4:
                    passAssistantDataToLauncher(msg);
                    break;
                // Each request code that stores replyTo does so before starting its work, so the
                // asynchronous answer (code 51 for weather) goes to this sender.
                case 31:
                    mMessenger = msg.replyTo;
                    queryWeatherInfo(msg);
                    break;
                case 32:
                    mMessenger = msg.replyTo;
                    requestTipsInfo();
                    break;
                case 33:
                    mMessenger = msg.replyTo;
                    queryScheduleInfo(msg);
                    break;
                case 34:
                    mMessenger = msg.replyTo;
                    // arg1 selects the word: 2 gives the last word, 1 the discover word, and any
                    // other value a null WordInfo.
                    int wordCardtype = msg.arg1;
                    queryWordInfo(wordCardtype);
                    break;
                case 35:
                    mMessenger = msg.replyTo;
                    onAddCollectionWord(msg);
                    break;
                case 36:
                    mMessenger = msg.replyTo;
                    queryAppPredictList();
                    break;
                case 37:
                    mMessenger = msg.replyTo;
                    requestAssistantInfo();
                    break;
                // Activation: start the daily upgrade check and run the push, account and
                // initVipcSdk setup once per service instance. It then forwards state 3 to the
                // assistant service.
                case 38:
                    mAssistantActive = true;
                    checkUpgrade();
                    if (!mPushInitialized) {
                        initPushSdk();
                        initAccountSdk();
                        initVipcSdk();
                        mPushInitialized = true;
                    }
                    notifyAssistantStateChanged(3);
                    break;
                // Deactivation: stop the sports poll, cancel any pending upgrade stamp and check,
                // then forward state 4.
                case 39:
                    mAssistantActive = false;
                    stopSportsCardTimer();
                    stopUpgradeCheck();
                    notifyAssistantStateChanged(4);
                    break;
                case 40:
                    mMessenger = msg.replyTo;
                    String updateUrl = null;
                    // String.valueOf(char[]) throws NullPointerException when the key is absent.
                    // The catch leaves updateUrl null, and requestAppletUpdateInfo then makes no
                    // request and sends no reply.
                    try {
                        updateUrl = String.valueOf(msg.getData().getCharArray("applet_update_url"));
                    } catch (Exception ee) {
                        Logger.warn("MiraFenDataService", "parse applet updateUrl error, applet Type: " + msg.arg1);
                    }
                    requestAppletUpdateInfo(msg.arg1, updateUrl);
                    break;
                case 43:
                    mMessenger = msg.replyTo;
                    scheduleAppletRefresh();
                    break;
                case 44:
                    logMessageArgs(msg);
                    break;
                case 45:
                    mMessenger = msg.replyTo;
                    refreshAppletRecommend();
                    break;
                case 46:
                    mMessenger = msg.replyTo;
                    Bundle data = msg.getData();
                    if (data != null) {
                        // The Bundle came from another process, so this class loader must be set
                        // before reading values; the same is done before every Parcelable read in
                        // this class.
                        data.setClassLoader(getClass().getClassLoader());
                        String iconUrl = data.getString("image_url");
                        long hashCode = data.getLong("applet_hashcode");
                        int cardType = data.getInt("card_type");
                        AppletIconLoader.loadIcon(iconUrl, hashCode, cardType);
                    }
                    break;
                case 47:
                    mMessenger = msg.replyTo;
                    data = msg.getData();
                    if (data != null) {
                        try {
                            data.setClassLoader(getClass().getClassLoader());
                            // The key is read exactly as spelled here, so the sender must use the
                            // same spelling.
                            TraceEventInfo trace = data.getParcelable("teace_info");
                            ReportManager.getInstance().reportTraceEvent(trace);
                        } catch (Exception ew) {
                            Logger.exception("MiraFenDataService", "", ew);
                        }
                    }
                    break;
                case 48:
                    mMessenger = msg.replyTo;
                    requestAppletInfo(msg.arg1);
                    break;
                case 49:
                    notifyAssistantStateChanged(5);
                    break;
                case 50:
                    notifyAssistantStateChanged(6);
                    break;
                case 52:
                    // Marks rendering as finished and runs the engine version check; no reply is
                    // sent.
                    ViewUtils.setRenderFinished(true);
                    EngineVersionUtils.checkEngineVersion();
                    break;
                case 53:
                    // Codes 53 and 54 are re-sent to mMainHandler so that the V5 loader setup and
                    // the WebView teardown run on the main looper rather than this worker looper.
                    Message message_init_v5 = Message.obtain();
                    message_init_v5.what = 53;
                    mMainHandler.sendMessage(message_init_v5);
                    break;
                case 54:
                    Message message_destroy_webview = Message.obtain();
                    message_destroy_webview.what = 54;
                    mMainHandler.sendMessage(message_destroy_webview);
                    break;
                case 55:
                    // Sends no reply; any result surfaces as a notification through
                    // gameNotificationCallback.
                    scheduleGameNotification();
                    break;
                case 56:
                    // Only records the sender as the reply target, so that later pushed events
                    // such as codes 59, 60, 61, 62, 65 and 66 reach it.
                    mMessenger = msg.replyTo;
                    break;
                case 57:
                    mMessenger = msg.replyTo;
                    reportClickUrl(msg);
                    break;
                case 58:
                    mMessenger = msg.replyTo;
                    reportAdEvent(msg);
                    break;
                case 59:
                    mMessenger = msg.replyTo;
                    syncSessionId(msg);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * On connect, calls requestTipsInfo again, so the request that triggered the bind is actually
     * sent. On disconnect, clearing the flag makes the next request bind again.
     */
    private ServiceConnection mTipsConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info("MiraFenDataService", "disconnect with Tips service");
            mConnectToTips = false;
            mTipsMessenger = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info("MiraFenDataService", "connected with Tips service");
            mConnectToTips = true;
            mTipsMessenger = new Messenger(service);
            requestTipsInfo();
        }
    };

    /**
     * On connect, calls queryAppPredictList again, so a caller that first got an empty list now
     * receives real predictions.
     */
    private ServiceConnection mAbeConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info("MiraFenDataService", "disconnect with ABE service");
            mConnectedToAbe = false;
            mAppStatisticManager = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info("MiraFenDataService", "connected with ABE service");
            mConnectedToAbe = true;
            mAppStatisticManager = IAppStatisticManager.Stub.asInterface(service);
            queryAppPredictList();
        }
    };

    /**
     * On connect, requests the assistant view and then sends state 5. On disconnect, the cleared
     * flag and messenger make the next call bind again.
     */
    private ServiceConnection mAssistantConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mConnectedToAssistant = false;
            mAssistantMessenger = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mConnectedToAssistant = true;
            mAssistantMessenger = new Messenger(service);
            requestAssistantInfo();
            notifyAssistantStateChanged(5);
        }
    };

    /**
     * Handler on the main looper for work that must not run on the worker looper; the instance
     * initializer builds it as soon as the service object is constructed.
     */
    private Handler mMainHandler;
    {
        mMainHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 54:
                        WebViewManager.getInstance().destroyWebView();
                        CardWebViewManager.getInstance().destroyWebView();
                        break;
                    case 53:
                        MiraFenApplication.initV5Loader();
                        break;
                }
            }
        };
    }

    /**
     * Callback for requestAppletUpdateInfo. The extraMsg passed there is Integer.valueOf(type),
     * which the error path casts back to fill card_id.
     */
    RequestCallback jsonUpdateCallback = new RequestCallback() {

        @Override
        public void onSusscess(String data, int type, Object extraMsg) {
            Logger.info("MiraFenDataService", "get json update success , type: " + type);
            replyAppletData(data, type);
        }

        @Override
        public void onError(String meg, Object extraMsg) {
            Logger.info("MiraFenDataService", "get json update fail msg: " + meg);
            // exception_id is 2 when the network is connected, meaning the request failed anyway,
            // and 1 when the device is offline.
            Map<String, String> params = new HashMap<>();
            if (com.kk.taurus.playerbase.utils.NetworkUtils
                    .isNetworkConnected(MiraFenApplication.getApplication())) {
                params.put("exception_id", "2");
            } else {
                params.put("exception_id", "1");
            }
            params.put("card_id", String.valueOf(((Integer) extraMsg).intValue()));
            ReportManager.getInstance().reportEvent(0, "00049|035", params);

            // Reports mPendingUpdateType, the type of the most recent update request, rather than
            // a value carried by this callback.
            ReportManager.getInstance().reportRequestError(mPendingUpdateType, meg);
        }

    };

    /**
     * Callback for requestAppletInfo. Success replies with code 63; failure is only logged, and
     * the client gets no reply.
     */
    RequestCallback appletRecommandCallback = new RequestCallback() {

        @Override
        public void onSusscess(String data, int type, Object extraMsg) {
            Logger.info("MiraFenDataService", "get AppletRecommand Successed " + data);
            replyAppletRecommand(data, type);
        }

        @Override
        public void onError(String meg, Object extraMsg) {
            Logger.info("MiraFenDataService", "get AppletRecommand failed" + meg);
        }

    };

    private Messenger mLocalMessenger;
    private PowerManager powerManager;

    /**
     * Created, given a cache and started lazily on the main looper by reportAdEvent, once per
     * service instance.
     */
    private UpLoader upLoader;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client talks to mClientHandler through this single Messenger's binder.
        return getLocalMessenger().getBinder();
    }

    /**
     * Creates the one Messenger on first use. It is also set as replyTo on outgoing requests, so
     * bound services answer into the same handler.
     */
    private Messenger getLocalMessenger() {
        if (mLocalMessenger == null) {
            mLocalMessenger = new Messenger(mClientHandler);
        }
        return mLocalMessenger;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Used by passAssistantDataToLauncher to stop the sports poll while the screen is not
        // interactive.
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        registerWeatherReceiver();
        CardRecommandManager.getInstance().addDurationListener((CardRecommandManager.OnDurationChangedListener) this);
        CardRecommandManager.getInstance().addCardUpdateListener((CardRecommandManager.OnCardUpdateListener) this);

        // The word model and WeatherDataManager are built on the worker thread; the code that uses
        // them handles the case where they are still null.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                mWordManager = AppletAccountModel.getInstance();
                mWeatherManager = new WeatherDataManager(getApplication());
            }

        };
        ThreadManager.getHandler().post(run);
        // Registration turns on the @Subscribe methods below, which EventBus delivers on
        // background threads; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Relays video progress as code 65 with news_id and current_time, only when not attached. When
     * attached, this handler sends nothing.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUpdateVideoCurrentTime(VideoProgressEvent message) {
        Logger.debug("MiraFenDataService", "onUpdateVideoCurrentTime: " + CardLifecycleManager.getInstance().isAttached());
        boolean isAttached = CardLifecycleManager.getInstance().isAttached();
        if (!isAttached) {
            try {
                Message replyMsg = Message.obtain();
                replyMsg.what = 65;

                Bundle b = new Bundle();
                b.putString("news_id", message.getNewsId());
                b.putInt("current_time", message.getCurrentTime());
                replyMsg.setData(b);

                if (mMessenger != null) {
                    mMessenger.send(replyMsg);
                }
            } catch (Exception ee) {
                Logger.error("MiraFenDataService", "onUpdateVideoCurrentTime error", ee);
            }
        }
    }

    /**
     * Runs the refresh on the worker; its results come back through the CardRecommandManager
     * listener callbacks in this class.
     */
    private void refreshAppletRecommend() {
        ThreadManager.getHandler().post(new Runnable() {

            @Override
            public void run() {
                CardRecommandManager.getInstance().refreshRecommend();
            }
        });
    }

    /**
     * When attached, hands the duration to CardDataDispatcher. Otherwise it replies with code 61
     * and the duration in arg1, skipped when no client is set.
     */
    @Override
    public void onDurationChanged(int duration) {
        boolean isAttached = CardLifecycleManager.getInstance().isAttached();
        if (isAttached) {
            CardDataDispatcher.getInstance().onDurationChanged(duration);
        } else {
            try {
                Message replyMsg = Message.obtain();
                replyMsg.what = 61;
                replyMsg.arg1 = duration;

                if (mMessenger != null) {
                    mMessenger.send(replyMsg);
                }
            } catch (Exception e) {
                Logger.error("MiraFenDataService", "reply new card version", e);
            }
        }
    }

    /**
     * Asks for recommendations 500 ms later on the worker; the outcome arrives via
     * onCardUpdateList and onDurationChanged.
     */
    private void scheduleAppletRefresh() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                CardRecommandManager.getInstance().requestRecommend();
            }
        };
        ThreadManager.getHandler().postDelayed(run, 500);
    }

    @Override
    public void onCardUpdateList(boolean isUpdate, int duration, ArrayList<Integer> ids) {
        if (ids != null) {
            mCardUpdateList.clear();
            mCardUpdateList = ids;
        }

        boolean isAttached = CardLifecycleManager.getInstance().isAttached();
        if (isAttached) {
            CardDataDispatcher.getInstance().onCardUpdate(duration);
        } else {
            try {
                Message replyMsg = Message.obtain();
                replyMsg.what = 59;
                replyMsg.arg1 = duration;

                if (mMessenger != null) {
                    mMessenger.send(replyMsg);
                }
            } catch (Exception e) {
                Logger.error("MiraFenDataService", "reply card update message", e);
            }
        }
    }

    /**
     * msgFromClient is never read, so the null passed by the weather receiver works. The reply
     * always goes to mMessenger.
     */
    private void queryWeatherInfo(final Message msgFromClient) {
        // Asks for a fresh location fix at most once per 60 seconds of elapsedRealtime. The
        // weather read below does not wait for that fix.
        if (SystemClock.elapsedRealtime() - mLastLocationRequestTime > 60 * 1000) {
            requestLocationRefresh();
        }

        ThreadManager.getHandler().post(new Runnable() {

            @Override
            public void run() {
                Logger.debug("MiraFenDataService", "start get weather info");
                if (mWeatherManager == null) {
                    mWeatherManager = new WeatherDataManager(getApplication());
                }
                WeatherInfo info = new WeatherInfo();
                try {
                    boolean isLbs = mWeatherManager.isLocationEnabled();
                    WeatherDataManager.WeatherEntry entry = mWeatherManager.getWeather(isLbs, false);
                    // If the location-based entry has an empty temperature, it falls back to the
                    // entry fetched without location.
                    if (TextUtils.equals(entry.getTemperature(), "")) {
                        entry = mWeatherManager.getWeather(false, false);
                    }
                    info.setTemperature(entry.getTemperature());
                    info.setCity(entry.getCity());
                    info.setCondition(entry.getCondition());
                    info.setLowTemp(entry.getLowTemp());
                    info.setHighTemp(entry.getHighTemp());
                    info.setIcon(entry.getIcon());
                    boolean isDay = TimeFormatUtils.isDayTime(entry.getUpdateTime(), entry.getSunrise(), entry.getSunset());
                    info.setDay(isDay);
                    info.setLocated(isLbs);
                    HashMap<Integer, String> alertInfos = mWeatherManager.getAlerts(entry.getCityId(), entry.getCity());
                    // Only the first entry returned by the HashMap iterator becomes the alert.
                    // HashMap order is unspecified, so with several alerts the one shown is not
                    // fixed.
                    if (alertInfos != null && alertInfos.size() > 0) {
                        Iterator<Map.Entry<Integer, String>> iterator = alertInfos.entrySet().iterator();
                        Map.Entry<Integer, String> en = iterator.next();
                        info.setAlert(en.getValue());
                    }
                    ArrayList<FetureWeather> fetureWeathers = new ArrayList<FetureWeather>();
                    // Requests 6 forecast entries for the current city. A null or empty result
                    // still sends info with an empty forecast list and files an error report.
                    ArrayList<WeatherDataManager.ForecastEntry> fWeathers = mWeatherManager.getForecast(entry.getCityId(),
                            entry.getCity(), entry.getUpdateTime(), entry.getTimeZone(), 6);
                    if (fWeathers != null && fWeathers.size() > 0) {
                        for (WeatherDataManager.ForecastEntry e : fWeathers) {
                            FetureWeather w = new FetureWeather();
                            try {
                                // A non-numeric weather type is ignored, leaving the FetureWeather
                                // default in place.
                                w.setWeatherType(Integer.valueOf(e.getWeatherType()).intValue());
                            } catch (NumberFormatException ee) {
                            }

                            w.setTemperatureRange(e.getTemperatureRange());
                            w.setDate(e.getDate());
                            // Night flag: 0 for a daytime entry, 1 for night.
                            w.setNightFlag(e.isDay() ? 0 : 1);
                            fetureWeathers.add(w);
                        }
                    } else {
                        ErrorReporter.ReportEvent e = new ErrorReporter.ReportEvent(1, 2, 1, 1, "Weather");
                        ErrorReporter.getInstance().report(e);
                    }
                    info.setForecast(fetureWeathers);
                    Logger.debug("MiraFenDataService", "get weather info from service: " + info);
                } catch (Exception ee) {
                    // Any failure replies with a null WeatherInfo, so the client still receives
                    // code 51 and must handle the null.
                    info = null;
                    Logger.error("MiraFenDataService", "error get weather info", ee);
                    String exceptionTrace = ViewUtils.getStackTrace(ee);
                    ErrorReporter.ReportEvent e = new ErrorReporter.ReportEvent(1, 2, 2, 1,
                            "Weather_" + exceptionTrace);
                    ErrorReporter.getInstance().report(e);
                }

                replyWeatherInfo(info);
            }
        });
    }

    /**
     * Relays image-cache results as code 60 (url, applet hashcode, success flag), only when not
     * attached. The send is posted to the worker.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onImageCacheFinish(final ImageCacheMessage message) {
        boolean isAttached = CardLifecycleManager.getInstance().isAttached();
        if (!isAttached) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    try {
                        Message replyMsg = Message.obtain();
                        replyMsg.what = 60;

                        Bundle b = new Bundle();
                        b.putString("image_url", message.getImageUrl());
                        b.putLong("applet_hashcode", message.getAppletHashcode());
                        b.putBoolean("cache_succeeded", message.isCacheSucceeded());
                        replyMsg.setData(b);

                        if (mMessenger != null) {
                            mMessenger.send(replyMsg);
                        }
                    } catch (Exception ee) {
                        Logger.error("MiraFenDataService", "onImageCacheFinish error", ee);
                    }
                }
            };
            ThreadManager.getHandler().post(run);
        }
    }

    /**
     * Sends code 62 with card type and style only in multi-process mode, when
     * ViewUtils.isSingleProcess is false.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAppletCardUpdated(AppletCardUpdatedMessage message) {
        if (!ViewUtils.isSingleProcess()) {
            try {
                Message replyMsg = Message.obtain();
                replyMsg.what = 62;

                Bundle b = new Bundle();
                b.putInt("card_type", message.getCardType());
                b.putInt("card_style", message.getCardStyle());
                replyMsg.setData(b);

                if (mMessenger != null) {
                    mMessenger.send(replyMsg);
                }
            } catch (Exception ee) {
                Logger.error("MiraFenDataService", "onAppletCardUpdated error", ee);
            }
        }
    }

    /**
     * Code 66 carries no payload and is sent only in multi-process mode.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCardReloaded(CardReloadedMessage message) {
        if (!ViewUtils.isSingleProcess()) {
            try {
                Message replyMsg = Message.obtain();
                replyMsg.what = 66;
                if (mMessenger != null) {
                    mMessenger.send(replyMsg);
                }
            } catch (Exception ee) {
                Logger.error("MiraFenDataService", "onCardReloaded error", ee);
            }
        }
    }

    /**
     * Puts info, possibly null, under weather_info as code 51. Nothing is sent while no client has
     * set mMessenger.
     */
    private void replyWeatherInfo(WeatherInfo info) {
        try {
            Message replyMsg = Message.obtain();
            replyMsg.what = 51;

            Bundle b = new Bundle();
            b.putParcelable("weather_info", info);

            replyMsg.setData(b);

            if (mMessenger != null) {
                mMessenger.send(replyMsg);
            }
        } catch (Exception e) {
            Logger.error("MiraFenDataService", "weather callback invoke error", e);
        }
    }

    /**
     * Broadcasts the location-start action to the weather provider package, but only when location
     * is enabled. The timestamp is set only in that case, so with location off every weather query
     * posts another attempt.
     */
    private void requestLocationRefresh() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (mWeatherManager != null && mWeatherManager.isLocationEnabled()) {
                    Intent intent = new Intent("com.vivo.weather.startlocation");
                    intent.setPackage("com.vivo.weather.provider");
                    sendBroadcast(intent);
                    mLastLocationRequestTime = SystemClock.elapsedRealtime();
                }
            }

        };

        ThreadManager.getHandler().post(run);
    }

    /**
     * EventBus trigger for the same path as client code 32; it leaves mMessenger unchanged.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onTipsCardInfoGet(TipsCardInfoMessage message) {
        requestTipsInfo();
    }

    /**
     * Binds if needed, then posts the send. On a first call the binding is not up yet, so the
     * posted runnable sends nothing and mTipsConnection retries once connected.
     */
    private void requestTipsInfo() {
        Logger.info("MiraFenDataService", "get tips info");
        if (!mConnectToTips) {
            bindTipsService();
        }

        Runnable run = new Runnable() {

            @Override
            public void run() {
                if (mConnectToTips) {
                    if (mTipsMessenger != null) {
                        try {
                            Message msgToTips = Message.obtain();
                            // The answer comes back as code 3 to mClientHandler because replyTo is
                            // the local messenger.
                            msgToTips.what = 1;
                            msgToTips.replyTo = getLocalMessenger();
                            mTipsMessenger.send(msgToTips);
                        } catch (Exception e) {
                            Logger.error("MiraFenDataService", "error occur when request data from tips", e);
                        }
                    }
                }
            }
        };

        ThreadManager.getHandler().post(run);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAssistantInfoGet(AssistantInfoMessage message) {
        requestAssistantInfo();
    }

    /**
     * Unlike requestTipsInfo, the send happens on the calling thread, which can be the sports
     * Timer thread.
     */
    private void requestAssistantInfo() {
        Logger.info("MiraFenDataService", "getAssistantInfo, try to connect to assistant, mMessenger: " + getLocalMessenger());
        if (!mConnectedToAssistant) {
            bindAssistantService();
        }

        if (mConnectedToAssistant && mAssistantMessenger != null) {
            try {
                Message msgToSmartCare = Message.obtain();
                msgToSmartCare.what = 2;
                msgToSmartCare.replyTo = getLocalMessenger();
                mAssistantMessenger.send(msgToSmartCare);
            } catch (Exception e) {
                Logger.error("MiraFenDataService", "error occur when request data from assistant", e);
            }
        } else {
            // When not connected, a null AssistantInfo is delivered after 50 ms so the card still
            // gets an answer. The client copy is skipped if the connection came up during that
            // delay.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    boolean isAttached = CardLifecycleManager.getInstance().isAttached();
                    if (isAttached) {
                        CardDataDispatcher.getInstance().onAssistantInfo((AssistantInfo) null);
                    } else {
                        try {
                            Message replyMsg = Message.obtain();
                            replyMsg.what = 56;

                            Bundle b = new Bundle();
                            b.putParcelable("assistant_info", null);
                            replyMsg.setData(b);

                            if (mMessenger != null && !mConnectedToAssistant) {
                                mMessenger.send(replyMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            ThreadManager.getHandler().postDelayed(runnable, 50);
        }
    }

    /**
     * Code 57 carries the applet type in arg1 and the raw response string under applet_data.
     */
    private void replyAppletData(String data, int type) {
        try {
            Message replyMsg = Message.obtain();
            replyMsg.what = 57;
            replyMsg.arg1 = type;

            Bundle b = new Bundle();
            b.putString("applet_data", data);

            replyMsg.setData(b);

            if (mMessenger != null) {
                mMessenger.send(replyMsg);
            }
        } catch (Exception e) {
            Logger.error("MiraFenDataService", "weather callback invoke error", e);
        }
    }

    /**
     * Code 63 carries the type in arg1 and the raw recommendation string.
     */
    private void replyAppletRecommand(String data, int type) {
        try {
            Message replyMsg = Message.obtain();
            replyMsg.what = 63;
            replyMsg.arg1 = type;

            Bundle b = new Bundle();
            b.putString("applet_recommand_info", data);

            replyMsg.setData(b);

            if (mMessenger != null) {
                mMessenger.send(replyMsg);
            }
        } catch (Exception e) {
            Logger.error("MiraFenDataService", "applet recommand callback invoke error", e);
        }
    }

    /**
     * Fetches applet info for type; the callback receives null as extraMsg.
     */
    private void requestAppletInfo(int type) {
        CardRequestClient.request("https://cards.example/interfaces/rpk/card",
                appletRecommandCallback, type, (Object) null);
    }

    /**
     * Written by requestAppletUpdateInfo and read only in jsonUpdateCallback.onError; it holds the
     * type of the latest request made.
     */
    private int mPendingUpdateType;

    private void requestAppletUpdateInfo(int type, String url) {
        Logger.info("MiraFenDataService", "getAppletUpdateInfo, type: " + type + ", updateUrl: " + url);
        // A null url, from a missing or unreadable applet_update_url, makes no request and sends
        // no reply.
        if (url != null) {
            mPendingUpdateType = type;
            CardRequestClient.request(url, jsonUpdateCallback, type, Integer.valueOf(type));
        }
    }

    /**
     * Collects notes with alarms and calendar instances inside [now, now + 7 days], merges and
     * sorts them, then replies with code 53 on the worker thread.
     */
    private void queryScheduleInfo(final Message msgFromClient) {

        ThreadManager.getHandler().post(new Runnable() {

            // A fresh list for each call, since each call builds a new Runnable.
            ArrayList<ScheduleInfo> scheduleList = new ArrayList<>();

            @Override
            public void run() {
                ContentResolver resolver = getContentResolver();
                Cursor mCursor = null;
                long currentTime = System.currentTimeMillis();
                long recentTime = currentTime + mWeekDurationMillis;

                String notesProjection[] = {"_id", "alarmtime", "curtimemillis", "has_alarm", "has_photo", "dirty", "isEncrypted", "new_content"};
                // A note qualifies when it has an alarm, dirty is not 2, it is not encrypted, and
                // its alarmtime lies strictly inside the window.
                String notesSelection = "((has_alarm=?) AND (dirty <> ?) AND (isEncrypted=?) AND (alarmtime>?) AND (alarmtime<?))";
                // Example: currentTime 1,000,000,000,000 gives alarmtime bounds of
                // 1,000,000,000,000 and 1,000,604,800,000, both exclusive.
                String notesSelectionArgs[] = {"1", "2", "0", "" + currentTime, "" + recentTime};
                String notesOrder = "alarmtime,curtimemillis ASC";

                try {
                    mCursor = resolver.query(NotesContract.Notes.CONTENT_URI, notesProjection, notesSelection, notesSelectionArgs, notesOrder);
                    if (mCursor != null) {
                        Logger.debug("MiraFenDataService", "getNotesInfo:" + "cursor count==" + mCursor.getCount());
                        while (mCursor.moveToNext()) {
                            int id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                            String content = mCursor.getString(mCursor.getColumnIndex("new_content"));
                            long startTime = mCursor.getLong(mCursor.getColumnIndex("alarmtime"));
                            long createTime = mCursor.getLong(mCursor.getColumnIndex("curtimemillis"));

                            ScheduleInfo schedule = new ScheduleInfo();
                            schedule.setId(id);
                            schedule.setContent(content);
                            schedule.setStartTime(startTime);
                            // A note has only an alarm time, so its start and end are the same.
                            // Type 1 marks notes and type 0 marks calendar events.
                            schedule.setEndTime(startTime);
                            schedule.setType(1);

                            scheduleList.add(schedule);
                            Logger.debug("MiraFenDataService", "getNotesInfo:" + "id==" + id + " content==" + content + "current time==" + currentTime + " alarmTime==" + startTime + " editTime==" + createTime);
                        }
                    }
                } catch (Exception e) {
                    // A notes failure is reported but does not stop the calendar query; the reply
                    // still goes out with whatever was collected.
                    e.printStackTrace();
                    ErrorReporter.ReportEvent e2 = new ErrorReporter.ReportEvent(1, 2, 2, 1, "Notes");
                    ErrorReporter.getInstance().report(e2);
                } finally {
                    ViewUtils.closeCursor(mCursor);
                }

                String calsor[] = {CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END};
                String sortOrder = CalendarContract.Instances.DTSTART;
                try {
                    // Instances are queried by appending begin and end millis as path segments,
                    // the form CalendarContract.Instances requires.
                    Uri uri = buildInstancesUri(currentTime, recentTime);
                    mCursor = resolver.query(uri, calsor, null, null, sortOrder);
                    if (mCursor != null) {
                        Logger.debug("MiraFenDataService", "getCalInfo:cursor count==" + mCursor.getCount());
                        while (mCursor.moveToNext()) {
                            int id = mCursor.getInt(mCursor.getColumnIndex(CalendarContract.Instances.EVENT_ID));
                            String content = mCursor.getString(mCursor.getColumnIndex(CalendarContract.Instances.TITLE));
                            long startTime = mCursor.getLong(mCursor.getColumnIndex(CalendarContract.Instances.BEGIN));
                            long endTime = mCursor.getLong(mCursor.getColumnIndex(CalendarContract.Instances.END));

                            ScheduleInfo schedule = new ScheduleInfo();
                            schedule.setId(id);
                            schedule.setContent(content);
                            schedule.setStartTime(startTime);
                            schedule.setEndTime(endTime);
                            schedule.setType(0);

                            scheduleList.add(schedule);
                            Logger.debug("MiraFenDataService", "getCalInfo:" + "id==" + id + "content==" + content + "currentTime==" + currentTime + " startTime==" + startTime + " endTime==" + endTime);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorReporter.ReportEvent e2 = new ErrorReporter.ReportEvent(1, 2, 2, 1, "Calendar");
                    ErrorReporter.getInstance().report(e2);
                } finally {
                    ViewUtils.closeCursor(mCursor);
                }

                // Notes and events are interleaved by ScheduleInfo's own ordering, so the client
                // gets one merged list.
                Collections.sort(scheduleList);

                try {
                    Message replyMessage = Message.obtain();
                    replyMessage.what = 53;

                    Bundle b = new Bundle();
                    b.putParcelableArrayList("schedule_info", scheduleList);
                    replyMessage.setData(b);

                    if (mMessenger != null) {
                        mMessenger.send(replyMessage);
                    }
                } catch (Exception e) {
                    Logger.error("MiraFenDataService", "reply schedule info error", e);
                }

            }

        });
    }

    /**
     * Example: (1000, 2000) yields CONTENT_URI followed by "/1000/2000".
     */
    private Uri buildInstancesUri(long startBegin, long endBegin) {
        Uri rtnUri = Uri.withAppendedPath(CalendarContract.Instances.CONTENT_URI, startBegin + "/" + endBegin);
        return rtnUri;
    }


    /**
     * Reply code 54 carries getWordConfig() in arg1 and the chosen word under word_info. The word
     * is null when type is neither 1 nor 2.
     */
    private void queryWordInfo(final int type) {
        Runnable run = new Runnable() {

            @Override
            public void run() {
                AppletAccountModel provider = AppletAccountModel.getInstance();
                CardConfigManager configManager = CardConfigManager.getInstance(getApplicationContext());
                WordInfo info = null;
                Logger.info("MiraFenDataService", "getWordInfo, type: " + type);
                if (type == 2) {
                    info = provider.getLastWord();
                } else if (type == 1) {
                    info = provider.getDiscoverWord();
                }

                try {
                    Message replyMessage = Message.obtain();
                    replyMessage.what = 54;
                    replyMessage.arg1 = configManager.getWordConfig();
                    Bundle b = new Bundle();
                    b.putParcelable("word_info", info);
                    replyMessage.setData(b);
                    if (mMessenger != null) {
                        mMessenger.send(replyMessage);
                    }
                } catch (Exception e) {
                    Logger.error("MiraFenDataService", "reply schedule info error", e);
                }
            }
        };

        ThreadManager.getHandler().post(run);

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAppRecommandInfoGet(AppRecommandInfoMessage message) {
        queryAppPredictList();
    }

    /**
     * Runs on the caller's thread. Until the mAbeConnection binding is up, the reply is an empty
     * list; the connection callback then calls this method again.
     */
    private void queryAppPredictList() {
        if (!mConnectedToAbe) {
            bindAbeService();
        }

        try {
            ArrayList<String> apps = null;
            if (mConnectedToAbe && mAppStatisticManager != null) {
                // Copies up to 5 predicted entries into a new list. An empty result files an error
                // report but is still delivered.
                apps = new ArrayList<>(mAppStatisticManager.getLaunchablePredictList(5));
                if (apps == null || apps.size() == 0) {
                    ErrorReporter.ReportEvent e = new ErrorReporter.ReportEvent(1, 2, 1, 1, "ABE");
                    ErrorReporter.getInstance().report(e);
                }
            } else {
                apps = new ArrayList<>();
            }
            Logger.info("MiraFenDataService", "get app predict list from ABE, size: " + apps.size());
            boolean isAttached = CardLifecycleManager.getInstance().isAttached();
            if (isAttached) {
                CardDataDispatcher.getInstance().onAppRecommandList(apps);
            } else {
                Message replyMessage = Message.obtain();
                replyMessage.what = 55;

                Bundle b = new Bundle();
                b.putStringArrayList("app_recommand_info", apps);
                replyMessage.setData(b);

                if (mMessenger != null) {
                    mMessenger.send(replyMessage);
                }
            }
        } catch (Exception e) {
            // Any exception from the binder call or the send is logged and reported, and no reply
            // is sent.
            Logger.error("MiraFenDataService", "reply schedule info error", e);
            ErrorReporter.ReportEvent e1 = new ErrorReporter.ReportEvent(1, 2, 2, 1, "ABE");
            ErrorReporter.getInstance().report(e1);
        }
    }

    /**
     * EventBus route to the same word-book update as client code 35, dropped while the word model
     * is not yet built.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAddOrRemoveBookWord(BookWordMessage message) {
        WordInfo info = message.getWordInfo();
        if (mWordManager != null && info != null) {
            mWordManager.updateBookWord(info);
        }
    }

    /**
     * Reads a WordInfo under add_collection. It is ignored when the entry is absent or the word
     * model is not built yet; no reply is sent.
     */
    public void onAddCollectionWord(Message msg) {
        Bundle data = msg.getData();
        WordInfo info = null;
        if (data != null) {
            data.setClassLoader(getClass().getClassLoader());
            info = (WordInfo) data.getParcelable("add_collection");
        }
        if (info != null && mWordManager != null) {
            mWordManager.updateBookWord(info);
        }
    }

    /**
     * The bindService result is not checked, so if the binding never succeeds the flag stays false
     * and every query binds again.
     */
    private void bindAbeService() {
        Intent intent = new Intent();
        intent.setAction("com.vivo.appstatistic.AppStatisticService");
        intent.setPackage("com.vivo.abe");
        bindService(intent, mAbeConnection, BIND_AUTO_CREATE);
    }

    @SuppressLint("NewApi")
    private void bindTipsService() {
        Intent intent = new Intent();
        intent.setPackage("com.vivo.Tips");
        intent.setAction("com.vivo.Tips.service.TipsMessengerService");
        bindService(intent, mTipsConnection, BIND_AUTO_CREATE);
    }

    private void bindAssistantService() {
        Intent intent = new Intent();
        intent.setPackage("com.vivo.assistant");
        intent.setAction("com.vivo.assistant.action.MiraFenDataService");
        bindService(intent, mAssistantConnection, BIND_AUTO_CREATE);
    }

    /**
     * Delivery runs on the worker. Tips under Tips_To_MiraFen (an empty list when absent) go to
     * the dispatcher when attached, otherwise as code 52 with the tips config in arg1.
     */
    private void passTipsDataToLauncher(Message msg) {
        if (msg == null) {
            Logger.warn("MiraFenDataService", "receive an empty message from Tips");
            return;
        }
        final Bundle data = msg.getData();
        if (data != null) {
            data.setClassLoader(getClass().getClassLoader());
        }
        Runnable run = new Runnable() {

            @Override
            public void run() {
                try {
                    CardConfigManager configManager = CardConfigManager.getInstance(getApplicationContext());
                    ArrayList<TipsInfo> tipsList = null;
                    if (data != null) {
                        tipsList = data.getParcelableArrayList("Tips_To_MiraFen");
                    }
                    if (tipsList == null) {
                        tipsList = new ArrayList<>();
                    }
                    Logger.debug("MiraFenDataService", "onTipsInfoRefresh" + ",size==" + tipsList.size());
                    boolean isAttached = CardLifecycleManager.getInstance().isAttached();
                    if (isAttached) {
                        CardDataDispatcher.getInstance().onTipsInfo(tipsList, configManager.getTipsConfig());
                    } else {
                        if (mMessenger != null) {
                            Message replyMsg = Message.obtain();
                            replyMsg.what = 52;
                            replyMsg.arg1 = configManager.getTipsConfig();

                            Bundle b = new Bundle();
                            b.putParcelableArrayList("tips_info", tipsList);
                            replyMsg.setData(b);

                            if (mMessenger != null) {
                                mMessenger.send(replyMsg);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.error("MiraFenDataService", "error occur when passing tips data to Launcher process",
                            e);
                }
            }
        };
        ThreadManager.getHandler().post(run);
    }

    private int gameValidTime = 0;

    /**
     * Runs inline on mClientHandler's thread. It builds AssistantInfo from arg1 and the optional
     * RemoteViews, delivers it (dispatcher or code 56), then decides whether the sports poll
     * should run.
     */
    private void passAssistantDataToLauncher(Message msg) {
        if (msg == null) {
            Logger.warn("MiraFenDataService", "receive an empty message from Tips");
            return;
        }

        final Message data = msg;
        Bundle b = data.getData();
        RemoteViews mRemoteViews = null;
        boolean hasSport = false;
        try {
            AssistantInfo info = new AssistantInfo();
            info.setCount(data.arg1);

            if (b != null) {
                b.setClassLoader(getClass().getClassLoader());
                mRemoteViews = b.getParcelable("assistant_view");
                hasSport = b.getBoolean("assistant_has_sport");
                Logger.info("MiraFenDataService", "get assistant remoteview: " + mRemoteViews + ", count: " + info.getCount() +" hasSport=="+hasSport);
            }
            if (mRemoteViews != null) {
                info.setRemoteViews(mRemoteViews);
            }
            boolean isAttached = CardLifecycleManager.getInstance().isAttached();
            if (isAttached) {
                CardDataDispatcher.getInstance().onAssistantInfo(info);
            } else {
                if (mMessenger != null) {
                    Message replyMsg = Message.obtain();
                    replyMsg.what = 56;

                    Bundle bb = new Bundle();
                    bb.putParcelable("assistant_info", info);
                    replyMsg.setData(bb);

                    if (mMessenger != null) {
                        mMessenger.send(replyMsg);
                    }
                }
            }

            // Screen off stops polling. Screen on, sports content, no running timer and an active
            // assistant start it. Each poll's answer returns here, so this choice is made again
            // every 30 seconds.
            if (powerManager != null && !powerManager.isInteractive()) {
                Logger.info("MiraFenDataService", "do not request assistant while screen off");
                stopSportsCardTimer();
            } else if (hasSport && mSportsTimer == null) {
                if (mAssistantActive) {
                    startSportsCardTimer();
                }
            }
        } catch (Exception e) {
            Logger.error("MiraFenDataService", "error occur when passing Assist data to Launcher process", e);
        }
    }

    private Timer mSportsTimer = null;
    private TimerTask mSportsTimerTask = null;

    /**
     * Creates a Timer only if none exists, then schedules another repeating task on it; the caller
     * starts it only when mSportsTimer is null.
     */
    private void startSportsCardTimer() {
        if (mSportsTimer == null) {
            mSportsTimer = new Timer();
        }
        mSportsTimerTask = new TimerTask() {
            @Override
            public void run() {
                Logger.debug("MiraFenDataService", "fresh sports card delay");
                requestAssistantInfo();
            }
        };
        mSportsTimer.schedule(mSportsTimerTask, SPORTS_REFRESH_INTERVAL, SPORTS_REFRESH_INTERVAL);

    }

    /**
     * Cancelling drops every scheduled task. The fields are cleared because a cancelled Timer
     * accepts no new tasks, so the next start builds a new one.
     */
    private void stopSportsCardTimer() {
        if (mSportsTimer != null) {
            try {
                mSportsTimer.cancel();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            Logger.debug("MiraFenDataService", "stop fresh sports card");
            mSportsTimer = null;
            mSportsTimerTask = null;
        }
    }

    /**
     * Stamps mLastUpgradeCheckTime. checkUpgrade posts it 5 seconds after starting a check, and
     * stopUpgradeCheck removes it if it is still pending.
     */
    private Runnable checkUpgradeTask = new Runnable() {
        @Override
        public void run() {
            mLastUpgradeCheckTime = SystemClock.elapsedRealtime();
            Logger.debug("MiraFenDataService", "reset last check time" + mLastUpgradeCheckTime);
        }
    };

    /**
     * Runs at most once per day. Example: last stamp 10,000,000 and now 90,000,000 gives
     * 80,000,000, below 86,400,000, so the check is skipped. When offline nothing is stamped, so
     * the next activation tries again.
     */
    private void checkUpgrade() {
        Logger.debug("MiraFenDataService", "check upgrade ," + "time dura==" + (SystemClock.elapsedRealtime() - mLastUpgradeCheckTime));
        if (mLastUpgradeCheckTime == 0 || SystemClock.elapsedRealtime() - mLastUpgradeCheckTime >= mDayDurationMillis) {
            NetworkStateManager.getInstance().refresh(null);
            if (NetworkStateManager.getInstance().isConnected()) {
                ThreadManager.getHandler().postDelayed(checkUpgradeTask, 5000);
                UpgradeChecker.getInstance().checkUpgrade(new SoftReference<Context>(MiraFenApplication.sApplication), 2);
            }
        }
    }

    /**
     * Guards the one-time SDK setup for code 38. It belongs to this service instance, so a
     * recreated service runs the setup again.
     */
    private boolean mPushInitialized = false;

    private void initPushSdk() {
        Logger.debug("MiraFenDataService", "start init push sdk");
        PushManager.getInstance(MiraFenApplication.getApplication()).startWork();
    }

    private void initAccountSdk() {
        ThreadManager.getHandler().post(
                new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug("MiraFenDataService", "start init account sdk");
                        AccountManager.getInstance().init();
                    }
                }
        );
    }

    private void initVipcSdk() {
        Logger.debug("MiraFenDataService", "start init vipc sdk");
        ProducerManager.getInstance(MiraFenApplication.getApplication()).registerLiveDataProducer(new MiraFenLiveDataProducer());
    }

    /**
     * Removing the pending stamp keeps a cancelled check from counting as done; then the checker
     * itself is cancelled.
     */
    private void stopUpgradeCheck() {
        ThreadManager.getHandler().removeCallbacks(checkUpgradeTask);
        UpgradeChecker.getInstance().cancel();
    }

    /**
     * EventBus route for states 3 and 4, with the same effects as client codes 38 and 39 but
     * without the SDK setup. Every state, including other values, is forwarded.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAssistantStateChangeMessage(AssistantStateMessage message) {
        int type = message.getState();
        if (type == 3) {
            mAssistantActive = true;
            checkUpgrade();
        } else if (type == 4) {
            mAssistantActive = false;
            stopSportsCardTimer();
            stopUpgradeCheck();
        }
        notifyAssistantStateChanged(type);
    }

    /**
     * Sends the state code as what to the assistant service. If not yet connected, this call only
     * binds and sends nothing; mAssistantConnection later sends state 5 once connected.
     */
    private void notifyAssistantStateChanged(int type) {
        Logger.debug("MiraFenDataService", "notifyAssistantStateChanged, mConnectToAssistant: " + mConnectedToAssistant + ", state: " + type);
        if (!mConnectedToAssistant) {
            bindAssistantService();
        }

        if (mConnectedToAssistant && mAssistantMessenger != null) {
            try {
                Message msgToSmartCare = Message.obtain();
                msgToSmartCare.what = type;
                msgToSmartCare.replyTo = getLocalMessenger();
                mAssistantMessenger.send(msgToSmartCare);
            } catch (Exception e) {
                Logger.error("MiraFenDataService", "notify Assistant state change fail", e);
            }
        }
    }

    /**
     * Unregisters the receiver, unbinds only connections currently flagged as connected, releases
     * the card config, stops the poll and unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        unregisterWeatherReceiver();
        if (mConnectToTips) {
            unbindService(mTipsConnection);
        }
        if (mConnectedToAbe) {
            unbindService(mAbeConnection);
        }
        if (mConnectedToAssistant) {
            unbindService(mAssistantConnection);
        }
        CardConfigManager.getInstance(getApplicationContext()).release();
        stopSportsCardTimer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Handles weather-change broadcasts on the worker. In single-process mode the dispatcher
     * refreshes itself; otherwise queryWeatherInfo(null) pushes code 51 to the last client.
     */
    BroadcastReceiver weatherReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            ThreadManager.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    boolean isWeatherChange = "com.vivo.weather.data.change".equals(action)
                            || "com.vivo.weather.ACTION_LBSCHANGE".equals(action);

                    // Ignored when the weather app package is disabled.
                    if (isWeatherChange && ViewUtils.isAppEnabled("com.vivo.weather", context)) {
                        if (ViewUtils.isSingleProcess()) {
                            CardDataDispatcher.getInstance().refreshWeather();
                        } else {
                            queryWeatherInfo(null);
                        }
                    }
                }

            });
        }

    };

    /**
     * Registered in onCreate and unregistered first thing in onDestroy; both actions lead to the
     * same weather refresh.
     */
    private void registerWeatherReceiver() {
        IntentFilter f = new IntentFilter();
        f.addAction("com.vivo.weather.data.change");
        f.addAction("com.vivo.weather.ACTION_LBSCHANGE");
        registerReceiver(weatherReceiver, f);
    }

    private void unregisterWeatherReceiver() {
        unregisterReceiver(weatherReceiver);
    }

    private void logMessageArgs(Message msg) {
        int level = msg.arg2;
        int tag = msg.arg1;
    }

    /**
     * Due when more than max(21,600,000 ms, six hours, and gameValidTime) has passed since the
     * stored show time. Example: stored 10,000,000 and now 25,000,000 gives 15,000,000, not due.
     * Both values are elapsedRealtime, and Math.abs keeps the gap positive if the stored one is
     * larger.
     */
    private boolean isGameNotificationDue() {
        long lastNotificationTime = SharedPrefsUtils.getLong(
                MiraFenApplication.getApplication(),
                "game_notification_file_name", "game_last_notify_time");
        Logger.debug("MiraFenDataService", "latestGameNotificationTime = " + lastNotificationTime);
        long timePasted = Math.abs(SystemClock.elapsedRealtime() - lastNotificationTime);
        Logger.debug("MiraFenDataService", "timePasted = " + timePasted);
        return timePasted > Math.max(21600000, gameValidTime);
    }

    // Requests the game notification after a random delay of 1 to 10 minutes.
    private void scheduleGameNotification() {
        // Math.random()*10 + 1 lies in [1, 11), and the int cast truncates it to 1..10. For
        // example, 0.37 gives 4.7, which becomes 4 minutes or 240,000 ms.
        int delayMins = (int) (Math.random() * 10 + 1);
        Logger.debug("MiraFenDataService", "notification random minutes = " + delayMins);
        ThreadManager.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CardRequestClient.request(
                        "https://notices.example/notice/card/message/v1?",
                        gameNotificationCallback,
                        8009,
                        (Object) null);
            }
        }, delayMins * 1000 * 60);
    }


    /**
     * Among entries whose card is enabled, picks the one with the lowest priority number, keeping
     * the first on ties. It shows that entry only when isGameNotificationDue, then stores the show
     * time.
     */
    private RequestCallback gameNotificationCallback = new RequestCallback() {
        @Override
        public void onSusscess(String data, int type, Object extraMsg) {
            Logger.debug("MiraFenDataService", "mGameNotificationContentCallBack data = " + data);
            if (data == null) {
                return;
            }
            try {
                JSONObject object = new JSONObject(data);
                // optInt yields 0 when validTime is absent, which leaves the six-hour floor in
                // force.
                gameValidTime = object.optInt("validTime");
                // Without a data array, array is null and length() throws; the catch logs it and
                // nothing is shown.
                JSONArray array = object.optJSONArray("data");
                NotificationInfo checkObject = null;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject properties = array.getJSONObject(i);
                    NotificationInfo nextObject = new NotificationInfo(properties);
                    if (CardRecommandManager.getInstance().isCardEnabled(getApplicationContext(), nextObject.getCardId())) {
                        if (checkObject == null) {
                            checkObject = nextObject;
                        } else {
                            if (nextObject.getPriority() < checkObject.getPriority()) {
                                checkObject = nextObject;
                            }
                        }
                    }
                }
                if (isGameNotificationDue() && checkObject != null) {
                    com.vivo.hiboard.card.customcard.gamecard.GameCardNotifier.getInstance().showNotification(
                            MiraFenApplication.getApplication(),
                            checkObject.getTitle(),
                            checkObject.getContent(),
                            checkObject.getId(),
                            checkObject.getCardId(),
                            checkObject.getImageUrl());
                    SharedPrefsUtils.putLong(
                            MiraFenApplication.getApplication(),
                            "game_notification_file_name",
                            "game_last_notify_time",
                            SystemClock.elapsedRealtime());
                } else {
                    Logger.debug("MiraFenDataService", "not right time");
                }
            } catch (Exception e) {
                Logger.error("MiraFenDataService", "parse data error:", e);
            }
        }

        @Override
        public void onError(String meg, Object extraMsg) {
            Logger.warn("MiraFenDataService", "onError: " + meg);
            // Retries the same request after 1,800,000 ms (30 minutes), once per failure; the
            // success path schedules nothing further.
            ThreadManager.getHandler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            CardRequestClient.request(
                                    "https://notices.example/notice/card/message/v1?",
                                    gameNotificationCallback,
                                    8009,
                                    (Object) null);
                        }
                    },
                    1800000L);
        }
    };

    /**
     * Signs url, appends the signature as &s=, encrypts the result and replies with code 67. A
     * JVQException during encryption sends no reply.
     */
    private void reportClickUrl(Message msgFromClient) {
        Bundle data = msgFromClient.getData();
        if (data != null) {
            String url = data.getString("encodeUrl");
            StringBuilder reportUrl = new StringBuilder();
            String sign = Wave.getValueForGetRequest(this, url);
            Logger.debug("MiraFenDataService", "onClick: sign = " + sign);
            // The leading "&" assumes url already carries a query string.
            reportUrl.append(url).append("&s=").append(sign);
            Logger.debug("MiraFenDataService", "onClick: reportUrl = " + reportUrl.toString());

            SecurityCipher mSecurityCipher = MiraFenApplication.getSecurityCipherInstance();
            try {
                String encodeUrl = mSecurityCipher.encodeUrl(reportUrl.toString());
                Logger.debug("MiraFenDataService", "onClick: encryptUrl = " + encodeUrl);
                replyEncodedUrl(encodeUrl);
            } catch (JVQException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets ReportManager's session id from session_id; no reply is sent.
     */
    private void syncSessionId(Message msgFromClient) {
        Bundle data = msgFromClient.getData();
        if (data != null) {
            String sessionId = data.getString("session_id");
            Logger.debug("MiraFenDataService", "syncSessionId:" + sessionId);
            ReportManager.getInstance().setSessionId(sessionId);
        }
    }

    /**
     * Signs the url under "signed" the same way, then on the main looper starts UpLoader once and
     * sends the signed url with upLoadType. A signing failure is only logged, and nothing is sent.
     */
    private void reportAdEvent(Message msgFromClient) {
        Bundle data = msgFromClient.getData();
        Logger.debug("MiraFenDataService", "reportADEvent: bundle = " + data);
        if (data != null) {
            final String url = data.getString("signed");
            final int upLoadType = data.getInt("upLoadType");
            StringBuilder reportUrl = new StringBuilder();
            try {
                String sign = Wave.getValueForGetRequest(this, url);
                reportUrl.append(url).append("&s=").append(sign);
                Logger.debug("MiraFenDataService", "reportADEvent: resourceUrl = " + reportUrl.toString());
                final Handler mainHandler =new Handler(this.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On first use per service, attaches a DefaultUpCache at
                        // UpLoader.DEFAULT_CACHE_PATH and starts the uploader before any request
                        // is sent.
                        if (upLoader == null) {
                            upLoader = UpLoader.getInstance();
                            upLoader.setCache(new DefaultUpCache(new File(UpLoader.DEFAULT_CACHE_PATH)));
                            upLoader.start(getApplicationContext());
                        }
                        MiraFenAdDataCollect.sendReqStrict(reportUrl.toString(), upLoadType);
                    }
                });
            } catch (Exception e) {
                Logger.debug("MiraFenDataService", "reportADEvent: e = " + e);
            }

        }
    }


    /**
     * Code 67 carries the encrypted url under encodeUrl, sent to whichever client is current.
     */
    private void replyEncodedUrl(String encodeUrl) {
        try {
            Message replyMsg = Message.obtain();
            replyMsg.what = 67;

            Bundle b = new Bundle();
            b.putString("encodeUrl", encodeUrl);
            replyMsg.setData(b);

            if (mMessenger != null) {
                mMessenger.send(replyMsg);
            }
        } catch (Exception e) {
            Logger.error("MiraFenDataService", "security sdk encode callback invoke error", e);
        }
    }
}
