/*
 * Gives a host app a singleton entry point to a dynamically loaded CardService. Static init
 * records the host identity and queues a cloud-control step. Calls such as createCard, install,
 * uninstall, pause, resume, destroy and destroyForUpdate become messages for one background
 * HandlerThread. That thread runs all work on the shared static cardService and clientState in
 * order: it loads and binds the service lazily on resume and unloads it on destroy or update. A
 * create request that arrives while the service is unbound posts a resume and then re-queues
 * itself, so the resume runs first. The queueing calls recreate a thread that has quit, and they
 * do so while holding lock, the same lock under which the thread decides whether to quit.
 */
package org.brivirel.card.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.card.api.Card;
import org.brivirel.card.api.CardListener;
import org.brivirel.card.api.CardService;
import org.brivirel.card.api.EngineStatusListener;
import org.brivirel.card.api.InstallListener;
import org.brivirel.card.api.KeyguardListener;
import org.brivirel.card.api.StatisticsListener;
import org.brivirel.card.api.VirtualCardListener;
import org.brivirel.card.sdk.utils.CardConfig;
import org.brivirel.card.sdk.utils.CardServiceLoader;
import org.brivirel.card.sdk.utils.CardUtils;
import org.brivirel.card.sdk.utils.LogUtils;

public class CardClient {
    private static final String TAG = "CardClient";

    /**
     * Bundle keys shared by install and uninstall and by the task-thread handlers that read the
     * values back.
     */
    private static final String KEY_PKG = "pkg";
    private static final String KEY_VERSION_CODE = "versionCode";
    private static final String KEY_URI = "uri";
    private static final String KEY_PATH = "path";
    /**
     * Delay before a queued engine update runs; see postUpdate.
     */
    private static final int TIMEOUT_MS = 3000;

    /**
     * Process-wide state written by init and read on the task thread; hostVersion stays -1 until
     * init runs.
     */
    private static Context context;
    private static String hostAppId;
    private static int hostVersion = -1;
    private static CardService cardService;
    private static TaskThread taskThread;
    private static String theme;
    /**
     * Tracks whether the service is loaded and bound. NONE means a resume must run, and SUCCESS
     * lets createCard go straight to the service. FAIL means a resume was tried and failed, and it
     * stays so until pause, destroy, update or an unsupported resume resets it to NONE.
     */
    private static volatile ClientState clientState = ClientState.NONE;

    /**
     * Guards taskThread replacement and message posting; doDestroy takes it too, so no post can
     * land between its pending-message check and quit.
     */
    private static final Object lock = new Object();

    /**
     * Defaults used by the shorter init overloads; only the first successful init can change them,
     * because later calls return early.
     */
    private static boolean useProxyV8 = true;
    private static boolean hostInstallRpk = false;
    private static int jsEnvMode = -1;
    /**
     * Separate from clientState: init sets it to SUCCESS once and this class never resets it, so
     * isInitialized only tells whether init has succeeded.
     */
    private static volatile ClientState initState = ClientState.NONE;

    /**
     * Starts at 1; the ids only tag the create-card log lines.
     */
    private static AtomicInteger requestCounter = new AtomicInteger(1);

    /**
     * Volatile so the unlocked first read in getInstance sees a fully built object.
     */
    private static volatile CardClient instance;
    /**
     * Written on the task thread and pushed to the service from there.
     */
    private KeyguardListener keyguardListener;
    /**
     * Cleared after the service first throws IncompatibleClassChangeError; see
     * setStatisticsListenerOrThrow.
     */
    private boolean statisticsListenerSupported = true;

    static boolean isUseProxyV8() {
        return useProxyV8;
    }

    private CardClient() {

    }

    /**
     * Double-checked locking. The lock on CardClient.class, also used by initInternal, lets only
     * one thread construct the instance.
     */
    public static CardClient getInstance() {
        if (instance == null) {
            synchronized (CardClient.class) {
                if (instance == null) {
                    instance = new CardClient();
                } else {
                    LogUtils.d(TAG, "CardClient instance has been created by another thread");
                }
            }
        } else {
            LogUtils.d(TAG, "CardClient instance already exists");
        }
        return instance;
    }

    /**
     * Checks initState only; the service itself may still be unloaded.
     */
    private static boolean isInitialized() {
        if (initState != ClientState.SUCCESS) {
            LogUtils.e(TAG, "Initialization failed");
            return false;
        }
        return true;
    }

    /**
     * Takes the current static hostInstallRpk, jsEnvMode and useProxyV8 as defaults, which are
     * false, -1 and true until a first init changes them.
     */
    public static void init(Context context, String id, int ver) {
        init(context, id, ver, hostInstallRpk);
    }

    public static void init(Context context, String id, int ver, boolean installRpkSupported) {
        init(context, id, ver, jsEnvMode, installRpkSupported, useProxyV8);
    }

    public static void init(Context context, String id, int ver, int jsEnvMode, boolean installRpkSupported, boolean useProxyV8) {
        synchronized (lock) {
            // A repeat call returns here, before any field below is touched, so the first
            // successful call fixes the host identity and engine options.
            if (initState == ClientState.SUCCESS) {
                LogUtils.i(TAG, "Initialized !");
                return;
            }

            LogUtils.i(TAG, "hybrid card sdk version is: 2.1.7");
            LogUtils.i(TAG, "init context:" + context);
            if (context == null) {
                LogUtils.i(TAG, "Parameter context is null");
                return;
            }

            CardClient.context = context;
            hostAppId = id;
            hostVersion = ver;
            // Keeps a running thread and replaces one that has quit after destroy or update.
            if (taskThread == null || !taskThread.isAlive()) {
                taskThread = new TaskThread();
            }
            // Only queued: cloud control runs on the task thread, ahead of any request posted
            // after this.
            taskThread.postCloudControl();
            // Set before the lock is released, so the nested init call at the end returns at the
            // SUCCESS check.
            initState = ClientState.SUCCESS;
        }
        // These option fields are written outside the lock; the task thread reads them later in
        // doResume and loadCardService.
        LogUtils.i(TAG, "Initialized: " + jsEnvMode + " hostInstallRpk:" + installRpkSupported + " id:" + id + " useProxyV8:" + useProxyV8);
        CardClient.jsEnvMode = jsEnvMode;
        // With useProxyV8 false, hostInstallRpk keeps its previous value, false by default, and
        // installRpkSupported is ignored.
        if (useProxyV8) {
            hostInstallRpk = installRpkSupported;
        }
        CardClient.useProxyV8 = useProxyV8;

        // Goes back through the overloads into this method, which returns early because initState
        // is already SUCCESS.
        init(context, id, ver);
    }

    /**
     * Destroys every card CardManager tracks while holding CardManager's class lock, then empties
     * the registry. This runs on the caller's thread, before destroy or destroyForUpdate queues
     * its message.
     */
    public static void removeAllCards() {
        synchronized (CardManager.class) {
            for (Card card: CardManager.getAllCards()) {
                card.destroy();
            }
        }
        CardManager.clear();
    }

    /**
     * The request is built now and run later on the task thread, where the listener gets onFailed,
     * or onCreated through CardListenerAdapter.
     */
    public void createCard(String pkg, String uri, String theme, CardListener cardListener) {
        synchronized (lock) {
            if (taskThread == null || !taskThread.isAlive()) {
                LogUtils.w(TAG, "Thread does not exist or has died when createCard, recreate it");
                taskThread = new TaskThread();
            }

            int requestId = requestCounter.getAndIncrement();
            // A null or empty theme is replaced by the global one as it stands at this call, so
            // later setTheme calls do not change requests already queued.
            taskThread.postCreateCard(new CardRequest(
                    requestId, pkg, uri,
                    (theme == null || "".equals(theme)) ? CardClient.theme : theme,
                    cardListener
            ));
        }
    }

    /**
     * Cards are destroyed at once; service teardown and a possible thread quit happen when
     * MSG_DESTROY is handled.
     */
    public void destroy() {
        removeAllCards();
        synchronized (lock) {
            if (taskThread == null || !taskThread.isAlive()) {
                LogUtils.w(TAG, "Thread does not exist or has died when destroy, recreate it");
                taskThread = new TaskThread();
            }
            taskThread.postDestroy();
        }
    }

    /**
     * Like destroy, but the teardown runs 3000 ms later through postUpdate, and repeated calls
     * within that window keep only the last listener.
     */
    void destroyForUpdate(EngineStatusListener listener) {
        removeAllCards();
        synchronized (lock) {
            if (taskThread == null || !taskThread.isAlive()) {
                LogUtils.w(TAG, "Thread does not exist or has died when destroyForUpdate, recreate it");
                taskThread = new TaskThread();
            }
            taskThread.postUpdate(listener);
        }
    }

    /**
     * Package, uri and version travel in the Bundle and the listener in msg.obj; doInstall checks
     * them on the task thread and reports any rejection through the listener.
     */
    public void install(String pkg, final String uri, int versionCode, InstallListener installListener) {
        synchronized (lock) {
            if (taskThread == null || !taskThread.isAlive()) {
                LogUtils.i(TAG, "Thread does not exist or has died when install, recreate it");
                taskThread = new TaskThread();
            }

            final Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_PKG, pkg);
            bundle.putString(KEY_URI, uri);
            bundle.putInt(KEY_VERSION_CODE, versionCode);
            msg.setData(bundle);

            msg.obj = installListener;
            taskThread.postInstall(msg);
        }
    }

    /**
     * Reads StatusControl.isSupportCard directly, the same flag each task-thread handler checks
     * before acting.
     */
    public boolean isSupportCard() {
        return StatusControl.isSupportCard;
    }

    /**
     * Neither creates nor recreates the task thread; with no live thread the result is only logged
     * and dropped. The service call runs on the task thread and is skipped while no service is
     * loaded.
     */
    public void notifyKeyguardResult(final int result) {
        if (taskThread != null && taskThread.isAlive()) {
            taskThread.postTask(new Runnable() {
                @Override
                public void run() {
                    LogUtils.w(TAG, "notifyKeyguardResult :" + result);
                    if (cardService != null) {
                        cardService.notifyKeyguardResult(result);
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "notifyKeyguardResult  mThread null ");
        }
    }

    public void pause() {
        synchronized (lock) {
            if (taskThread == null || !taskThread.isAlive()) {
                LogUtils.w(TAG, "Thread does not exist or has died when pause, recreate it");
                taskThread = new TaskThread();
            }
            taskThread.postPause();
        }
    }

    public void resume() {
        synchronized (lock) {
            if (taskThread == null || !taskThread.isAlive()) {
                LogUtils.w(TAG, "Thread does not exist or has died when resume, recreate it");
                taskThread = new TaskThread();
            }
            taskThread.postResume();
        }
    }

    public void setEngineStatusListener(EngineStatusListener listener) {
        StatusControl.setEngineStatusListener(listener);
    }

    /**
     * Also needs a live task thread. The listener is stored there and then pushed by a second
     * queued task, and a service loaded later receives it from loadCardService.
     */
    public void setKeyguardListener(final KeyguardListener keyguardListener) {
        if (taskThread != null && taskThread.isAlive()) {
            taskThread.postTask(new Runnable() {
                @Override
                public void run() {
                    CardClient.this.keyguardListener = keyguardListener;
                    transferKeyguardListener(cardService);
                }
            });
        } else {
            LogUtils.e(TAG, "setKeyguardListener  mThread null ");
        }
    }

    /**
     * Catches the IncompatibleException from the strict variant and only logs it.
     */
    public void setStatisticsListener(StatisticsListener statisticsListener) {
        try {
            setStatisticsListenerOrThrow(statisticsListener);
        } catch (IncompatibleException e) {
            LogUtils.w(TAG, "setStatisticsListener: ", e);
        }
    }

    /**
     * After the first IncompatibleClassChangeError, for example a missing method on a service
     * built against an older API, support is cached as false. Later calls throw without touching
     * the service, and their cause is null. While cardService is not loaded yet, the call throws
     * without caching the result.
     */
    public void setStatisticsListenerOrThrow(StatisticsListener statisticsListener)
            throws IncompatibleException {
        IncompatibleClassChangeError ncce = null;
        if (statisticsListenerSupported && cardService != null) {
            try {
                cardService.setStatisticsListener(statisticsListener);
                return;
            } catch (IncompatibleClassChangeError e) {
                statisticsListenerSupported = false;
                ncce = e;
            }
        }
        throw new IncompatibleException("setStatisticsListener not supported", ncce);
    }

    /**
     * Used only as the fallback for createCard calls whose theme is null or empty.
     */
    public void setTheme(String theme) {
        CardClient.theme = theme;
    }

    /**
     * Unlike install, this takes no listener; doUninstall only logs each failure.
     */
    public void uninstall(String pkg, String path) {
        synchronized (lock) {
            if (taskThread == null || !taskThread.isAlive()) {
                LogUtils.i(TAG, "Thread does not exist or has died when uninstall, recreate it");
                taskThread = new TaskThread();
            }

            final Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_PKG, pkg);
            bundle.putString(KEY_PATH, path);
            msg.setData(bundle);
            taskThread.postUninstall(msg);
        }
    }

    /**
     * Always queued, even when called on the task thread, so it runs after the current task. The
     * service argument is captured now, while keyguardListener is read when the task runs.
     */
    private void transferKeyguardListener(final CardService cardService) {
        if (taskThread != null && taskThread.isAlive()) {
            taskThread.postTask(new Runnable() {
                @Override
                public void run() {
                    LogUtils.w(TAG, "transferKeyguardListener  service:" + cardService + " mKeyguardListener:" + keyguardListener);
                    if (cardService != null) {
                        cardService.setKeyguardListener(keyguardListener);
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "transferKeyguardListener  mThread null ");
        }
    }

    /**
     * Runs on the calling thread, which for every caller shown is the task thread. It loads only
     * when no service is held. A null load leaves cardService null and marks clientState FAIL, and
     * the next call tries to load again.
     */
    private static boolean loadCardService(Context applicationContext) {
        if (cardService == null) {
            cardService = CardServiceLoader.load(applicationContext);
            if (cardService != null) {
                // Host id and version are handed to the service before init, using the values init
                // stored.
                cardService.setHostAppId(hostAppId);
                cardService.setHostVersion(hostVersion);
                cardService.init(applicationContext, CardConfig.getPlatform(), hostInstallRpk);
            }
            // Posted even when loading failed; for a null service the queued task does nothing.
            CardClient.getInstance().transferKeyguardListener(cardService);
        }

        if (cardService == null) {
            clientState = ClientState.FAIL;
            return false;
        }
        return true;
    }

    /**
     * Returns at once if clientState is already SUCCESS. Success here only means the service
     * loaded; doResume sets clientState once the service is bound.
     */
    private void initInternal(Context context) {
        if (context == null) {
            return;
        }

        synchronized (CardClient.class) {
            if (clientState == ClientState.SUCCESS) {
                LogUtils.w(TAG, "client has init");
                return;
            }

            LogUtils.d(TAG, "Init client");
            // The service is loaded and initialised with the application context, not the context
            // given to init.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext == null) {
                clientState = ClientState.FAIL;
                LogUtils.e(TAG, "InitInternal failed! context's applicationContext is null");
                return;
            }

            if (!loadCardService(applicationContext)) {
                LogUtils.e(TAG, "InitInternal failed! cardService loaded is null");
                return;
            }

            LogUtils.d(TAG, "InitInternal success!");
        }
    }

    /**
     * load the card service on the calling thread if it is not loaded yet
     *
     * @param applicationContext application context
     * @return whether the card service is available
     */
    static boolean ensureCardService(Context applicationContext) {
        return loadCardService(applicationContext);
    }

    private enum ClientState {
        NONE, PROCESSING, DONE, FAIL, SUCCESS
    }

    /**
     * Carries one createCard call through the message queue, with its theme already resolved.
     */
    private class CardRequest {
        int requestId;
        String pkgName;
        String uri;
        String theme;
        CardListener listener;

        public CardRequest(int requestId, String pkgName, String uri, String theme, CardListener
                listener) {
            this.requestId = requestId;
            this.pkgName = pkgName;
            this.uri = uri;
            this.theme = theme;
            this.listener = listener;
        }
    }

    /**
     * Adds each created card to CardManager before forwarding it, which lets removeAllCards
     * destroy it later; the other callbacks pass straight through.
     */
    static class CardListenerAdapter implements VirtualCardListener {
        CardListener listener;

        public CardListenerAdapter(CardListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCreated(Card card) {
            CardManager.addCard(card);
            listener.onCreated(card);
        }

        @Override
        public void onFailed(int errorCode) {
            listener.onFailed(errorCode);
        }

        @Override
        public void onReloadEnd() {
            listener.onReloadEnd();
        }

        @Override
        public void onReloadStart() {
            listener.onReloadStart();
        }

        @Override
        public boolean onUpdate() {
            return listener.onUpdate();
        }
    }

    /**
     * One looper thread that runs every queued request in order. Its name uses hostAppId as it is
     * at creation, so a thread built before init is named with null.
     */
    private static class TaskThread extends HandlerThread {
        private MessageHandler handler;

        public TaskThread() {
            super("CardSdkTaskThread-" + hostAppId);
            // start must come before getLooper, which blocks until the looper exists and returns
            // null on a thread that was never started.
            start();
            handler = new MessageHandler(getLooper());
        }

        /**
         * Before init, or without card support, it resets clientState to NONE and stops. From NONE
         * it loads the service, applies the proxy and jsEnvMode options before bindService, and
         * marks SUCCESS. A null service or any exception gives FAIL, and later resumes leave FAIL
         * in place.
         */
        private void doResume() {
            LogUtils.d(TAG, "doResume  :" + StatusControl.isSupportCard);
            if (!isInitialized() || !StatusControl.isSupportCard) {
                clientState = ClientState.NONE;
                LogUtils.e(TAG, "Check init failed or not support card.");
                return;
            }
            // Called on every resume that passes the checks, including when the state is already
            // SUCCESS.
            StatusControl.registerStatusChangeReceiver();

            if (clientState == ClientState.NONE) {
                try {
                    getInstance().initInternal(context);
                    if (cardService != null) {
                        cardService.useProxyV8(isUseProxyV8());
                        cardService.setJsEnvMode(jsEnvMode);
                        cardService.bindService();
                        clientState = ClientState.SUCCESS;
                    } else {
                        clientState = ClientState.FAIL;
                        LogUtils.e(TAG, "CardService is null when resume");
                    }
                } catch (Exception e) {
                    clientState = ClientState.FAIL;
                    LogUtils.e(TAG, "An exception occurred while executing resume!" + e);
                }
            } else if (clientState == ClientState.SUCCESS) {
                LogUtils.i(TAG, "Resume has been successfully executed");
            }
        }

        /**
         * Sets NONE even when no service was loaded. The next resume then skips loading, since
         * cardService is still held, and binds the same service again.
         */
        private void doPause() {
            LogUtils.d(TAG, "doPause  :" + cardService);
            if (cardService != null) {
                cardService.unbindService();
            } else {
                LogUtils.w(TAG, "CardService is null when pause");
            }
            clientState = ClientState.NONE;
        }

        /**
         * Runs on the task thread and ends it with quit(), unless card requests are still queued
         * behind it; then the thread stays alive to run them.
         */
        private void doDestroy() {
            LogUtils.d(TAG, "doDestroy  :" + cardService);
            if (cardService != null) {
                cardService.destroy();
                cardService = null;
            } else {
                LogUtils.w(TAG, "Service is empty!");
            }
            // Both are cleared even when no service was held.
            CardUtils.clearClassLoader();
            CardServiceLoader.clearsService();

            clientState = ClientState.NONE;
            synchronized (lock) {
                // Done under lock: a concurrent post either lands before this check and keeps the
                // thread alive, or finds taskThread null and builds a new one. quit discards any
                // queued pause, update or cloud-control messages.
                if (!handler.hasMessages(MessageHandler.MSG_CREATE_CARD)
                        && !handler.hasMessages(MessageHandler.MSG_RESUME)
                        && !handler.hasMessages(MessageHandler.MSG_INSTALL)
                        && !handler.hasMessages(MessageHandler.MSG_UNINSTALL)) {
                    quit();
                    taskThread = null;
                }
            }
        }

        /**
         * Passes host id, version and context to StatusControl, then registers its receiver; init
         * queues this as the thread's first task.
         */
        private void applyCloudControl() {
            StatusControl.setCloudControlFlag(hostAppId, hostVersion, CardClient.context);
            StatusControl.registerStatusChangeReceiver();
        }

        class MessageHandler extends Handler {
            /**
             * The post methods set these codes, and doDestroy checks four of them before quitting.
             */
            private static final int MSG_NOOP = 0;
            private static final int MSG_CREATE_CARD = 1;
            private static final int MSG_RESUME = 2;
            private static final int MSG_PAUSE = 3;
            private static final int MSG_DESTROY = 4;
            private static final int MSG_INSTALL = 5;
            private static final int MSG_CLOUD_CONTROL = 6;
            private static final int MSG_UNINSTALL = 7;
            private static final int MSG_UPDATE = 8;

            public MessageHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_NOOP:
                        break;
                    case MSG_CREATE_CARD:
                        doCreateCard((CardRequest) msg.obj);
                        break;
                    case MSG_PAUSE:
                        doPause();
                        break;
                    case MSG_RESUME:
                        doResume();
                        break;
                    case MSG_INSTALL:
                        doInstall(msg.getData(), (InstallListener) msg.obj);
                        break;
                    case MSG_UNINSTALL:
                        doUninstall(msg.getData());
                        break;
                    case MSG_DESTROY:
                        doDestroy();
                        break;
                    case MSG_CLOUD_CONTROL:
                        applyCloudControl();
                        break;
                    case MSG_UPDATE:
                        doUpdate((EngineStatusListener) msg.obj);
                        break;
                    default:
                        LogUtils.w(TAG, "Undefined message");
                }
            }
        }

        /**
         * Checks init, then card support, then clientState. From NONE it queues a resume and
         * re-queues this request behind it, so the retry sees the outcome of the resume. SUCCESS
         * hands the request to the service, and any other state, such as FAIL, ends with a log and
         * no listener call.
         */
        private void doCreateCard(CardRequest request) {
            LogUtils.d(TAG, "doCreateCard  :" + StatusControl.isSupportCard);
            if (!isInitialized()) {
                LogUtils.e(TAG, "Check init failed when createCard");
                // Code 3 is sent when init has not succeeded and code 0 when cards are not
                // supported.
                request.listener.onFailed(3);
                return;
            }

            LogUtils.d(TAG, "Check init succeeded when createCard");

            if (!StatusControl.isSupportCard) {
                LogUtils.e(TAG, "Card not supported");
                request.listener.onFailed(0);
                return;
            }
            if (clientState == ClientState.NONE) {
                postResume();
                postCreateCard(request);
                return;
            }
            if (clientState == ClientState.SUCCESS) {
                LogUtils.d(TAG, "Try to create No." + request.requestId + " card");
                cardService.createCard(request.pkgName, request.uri, request.theme, new
                        CardListenerAdapter(request.listener));
                return;
            }
            LogUtils.e(TAG, "Check resume failed when createCard");
        }

        /**
         * Null runnables are ignored.
         */
        public void postTask(Runnable runnable) {
            if (runnable != null) {
                handler.post(runnable);
            }
        }

        public void postInstall(Message msg) {
            msg.what = MessageHandler.MSG_INSTALL;
            handler.sendMessage(msg);
        }

        public void postUninstall(Message msg) {
            msg.what = MessageHandler.MSG_UNINSTALL;
            handler.sendMessage(msg);
        }

        public void postPause() {
            Message msg = Message.obtain(handler, MessageHandler.MSG_PAUSE);
            msg.sendToTarget();
        }

        public void postDestroy() {
            Message msg = Message.obtain(handler, MessageHandler.MSG_DESTROY);
            msg.sendToTarget();
        }

        public void postResume() {
            Message msg = Message.obtain(handler, MessageHandler.MSG_RESUME);
            msg.sendToTarget();
        }

        /**
         * Any queued update is removed first, so several calls within 3000 ms collapse into one
         * run with the newest listener.
         */
        public void postUpdate(EngineStatusListener listener) {
            handler.removeMessages(MessageHandler.MSG_UPDATE);
            Message msg = Message.obtain(handler, MessageHandler.MSG_UPDATE, listener);
            handler.sendMessageDelayed(msg, TIMEOUT_MS);
        }

        public void postCloudControl() {
            Message msg = Message.obtain(handler, MessageHandler.MSG_CLOUD_CONTROL);
            msg.sendToTarget();
        }

        public void postCreateCard(CardRequest request) {
            Message msg = Message.obtain(handler, MessageHandler.MSG_CREATE_CARD, request);
            msg.sendToTarget();
        }

        /**
         * Checks run in this order: bundle, init, card support, then non-empty pkg and uri. Each
         * rejection reports 997, with an empty package name when the bundle is missing. If the
         * service cannot be loaded, only a warning is logged and the listener is not called.
         */
        private void doInstall(Bundle bundle, InstallListener installListener) {
            if (bundle == null) {
                LogUtils.i(TAG, "install failed ! bundle is empty");
                installListener.onInstallResult("", 997);
                return;
            }
            String pkg = bundle.getString(KEY_PKG);
            String uri = bundle.getString(KEY_URI);
            int versionCode = bundle.getInt(KEY_VERSION_CODE);
            if (!isInitialized()) {
                LogUtils.i(TAG, "Check init failed when doInstall");
                installListener.onInstallResult(pkg, 997);
                return;
            }

            if (!StatusControl.isSupportCard) {
                LogUtils.i(TAG, "Card not supported");
                installListener.onInstallResult(pkg, 997);
                return;
            }

            LogUtils.i(TAG, "install for host request ! pkg = " + pkg + " uri = " + uri);

            if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(uri)) {
                LogUtils.e(TAG, "install failed ! param pkg and fileUri must not be null.");
                installListener.onInstallResult(pkg, 997);
                return;
            }

            // Loads the service if needed but does not bind it, and on success leaves clientState
            // unchanged.
            if (ensureCardService(context)) {
                cardService.install(pkg, versionCode, uri, installListener);
            } else {
                LogUtils.w(TAG, "Service is empty!");
            }
        }

        /**
         * Rapid-update support picks destroyForUpdate over destroy. After unloading,
         * StatusControl.setCloudControlFlag is called again and the listener is called on the main
         * thread. The thread then quits unconditionally and drops anything still queued, so the
         * next queueing call creates a new thread.
         */
        private void doUpdate(final EngineStatusListener listener) {
            if (cardService != null) {
                boolean isRapidUpdate = StatusControl.isSupportUpdate();
                LogUtils.i(TAG,"doUpdate: isSupportUpdate: " + isRapidUpdate);
                if (isRapidUpdate) {
                    cardService.destroyForUpdate();
                } else {
                    cardService.destroy();
                }
                cardService = null;
            } else {
                LogUtils.w(TAG, "doUpdate: Service is empty!");
            }
            CardUtils.clearClassLoader();
            CardServiceLoader.clearsService();
            clientState = ClientState.NONE;
            // Runs right here on the task thread, whereas init queues this step as a message.
            StatusControl.setCloudControlFlag(hostAppId, hostVersion, CardClient.context);

            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "doUpdate: onEngineUpdated");
                        listener.onEngineUpdated();
                    }
                });
            }
            quit();
            taskThread = null;
        }

        /**
         * Runs the same checks as doInstall, but with no listener every failure is only logged.
         */
        private void doUninstall(Bundle bundle) {
            if (bundle == null) {
                LogUtils.i(TAG, "uninstall failed ! bundle is empty");
                return;
            }
            String pkg = bundle.getString(KEY_PKG);
            String path = bundle.getString(KEY_PATH);
            if (!isInitialized()) {
                LogUtils.i(TAG, "Check init failed when doUninstall");
                return;
            }

            if (!StatusControl.isSupportCard) {
                LogUtils.i(TAG, "Card not supported");
                return;
            }

            LogUtils.i(TAG, "uninstall for host request ! pkg = " + pkg + " path = " + path);

            if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(path)) {
                LogUtils.e(TAG, "uninstall failed ! param pkg and path must not be null.");
                return;
            }

            if (ensureCardService(context)) {
                cardService.uninstall(pkg, path);
            } else {
                LogUtils.w(TAG, "Service is empty!");
            }
        }
    }
}
