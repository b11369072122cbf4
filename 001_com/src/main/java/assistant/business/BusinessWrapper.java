/*
 * Base class that bundles a trip data store, a card-view builder and a message handler for one
 * BusinessType, and exposes them through the railway interfaces it implements. The constructor
 * builds the store and the view builder through overridable hooks, then starts a background
 * HandlerThread, and client types also get a RailwayConnect link. Most callbacks do not act
 * directly: they wrap their arguments in a Message and post it to that handler, so the work runs
 * on the background thread in the order it arrived. Data calls go to the store and view calls to
 * the view builder.
 */
package assistant.business;

import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.DataReportBean;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.connect.RailwayClientApi;
import com.vivo.railwaysdk.connect.RailwayConnect;

import app.util2.Logger;
import card.data.CardInfo2;
import event2.EventDispatcher;
import railway.handler.AssistantHandler;
import railway.handler.ClientHandler;
import railway.handler.CommonHandler;
import railway3.RailwayDataManager;
import railway3.RailwayJumpCallback;
import railway3.RailwayLayoutProvider;
import railway3.RailwayManager;
import railway3.RailwayScheduleHost;
import railway3.RailwayStateCallback;
import railway3.RailwayStateListener;

import java.util.List;
import java.util.Map;

public abstract class BusinessWrapper implements RailwayStateListener, RailwayJumpCallback, RailwayManager, RailwayDataManager, RailwayLayoutProvider {
    protected CommonHandler handler;
    private RailwayStateListener hostProvider;
    protected RailwayScheduleHost callback;
    protected Context context;
    protected BusinessType type;
    protected RailwayClientApi connection;
    protected RailwayDataManager dataProcessor;
    protected RailwayLayoutProvider viewGenerator;

    /**
     * The init hooks run before any subclass constructor body, so an override of initDataProcessor
     * or initViewGenerator cannot rely on subclass fields. The handler is built before the
     * connection is created.
     */
    public BusinessWrapper(BusinessType type, RailwayStateListener hostProvider, Context context, RailwayScheduleHost callback) {
        this.type = type;
        this.hostProvider = hostProvider;
        this.context = context;
        this.callback = callback;
        initDataProcessor();
        initViewGenerator(context);
        initHandler();
        if (this.type != null && this.type.isClient()) {
            connection = new RailwayConnect(this);
        }
    }

    /**
     * Each wrapper instance starts its own named thread, and that thread's looper delivers every
     * message posted through sendMessage.
     */
    private void initHandler() {
        final String TAG = "ChinaRailwaySdk";
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        // Server types get an AssistantHandler. Every other type, including a null type, gets a
        // ClientHandler.
        if (this.type != null && this.type.isServer()) {
            handler = new AssistantHandler(context, type, hostProvider, handlerThread.getLooper());
        } else {
            handler = new ClientHandler(context, type, hostProvider, handlerThread.getLooper());
        }
    }

    @Override
    public void callbackConnectDie() {
        // Connection-state events share what 4 and differ in arg1: 1 means connected, 2
        // disconnected, 3 connection died.
        android.os.Message msg = android.os.Message.obtain();
        msg.what = 4;
        msg.arg1 = 3;
        sendMessage(msg);
    }

    @Override
    public void callbackServiceDisconnect() {
        android.os.Message msg = android.os.Message.obtain();
        msg.what = 4;
        msg.arg1 = 2;
        sendMessage(msg);
    }

    @Override
    public void callbackServiceConnected() {
        android.os.Message msg = android.os.Message.obtain();
        msg.what = 4;
        msg.arg1 = 1;
        sendMessage(msg);
    }

    /**
     * This callback and the next three do nothing in this class.
     */
    @Override
    public void onRequestStarted() {

    }

    @Override
    public void onRefreshRequested() {

    }

    @Override
    public void callbackEnableState(boolean status) {

    }

    @Override
    public void callbackAuthState(boolean isAuth) {

    }

    @Override
    public void callbackException(int what, Exception exception) {
        // Errors are posted as what 1005, with the caller's code in arg1 and the exception in obj.
        // The codes used in this code are 1 for init, 5 for connection calls and 8 for parse
        // failures.
        android.os.Message msg = android.os.Message.obtain();
        msg.what = 1005;
        msg.arg1 = what;
        msg.obj = exception;
        sendMessage(msg);
    }

    @Override
    public void callbackViews(List<Map<String, CardInfo2>> cardInfoList) {
        // Card views are posted as what 1004, and obj holds the same list instance the caller
        // passed, not a copy.
        android.os.Message msg = android.os.Message.obtain();
        msg.what = 1004;
        msg.obj = cardInfoList;
        sendMessage(msg);
    }

    @Override
    public void reportData(DataReportBean dataReportBean) {
        android.os.Message msg = android.os.Message.obtain();
        msg.what = 1006;
        msg.obj = dataReportBean;
        sendMessage(msg);
    }

    @Override
    public void callbackJump(BusinessType type, String action) {
        // Jumps skip the handler and dispatch the action at once on the caller's thread. The type
        // argument is not used.
        EventDispatcher.dispatch(action, context);
    }

    @Override
    public List<ChinaRailwayBean> getAllDatas() {
        return dataProcessor.getAllDatas();
    }

    @Override
    public void setRailwayEnabled(boolean is12306Enable) {
        // The flag is ignored and nothing is stored.
        return;
    }

    @Override
    public void init(Application app) {
        // Registers this wrapper as the host's jump callback. A failure is logged, posted as error
        // code 1 and ends init early, so the log tag prefix is not set.
        try {
             if(getCallback2() != null) {
                getCallback2().setJumpCallback(this);
            }
        } catch (Exception e) {
            Logger.error("DefaultBusinessWrapper", "init exception:" + e);
            callbackException(1, e);
            return;
        }
        // This reads type, so a wrapper built with a null type throws NullPointerException here.
        Logger.setTagPrefix(type.toString() + "_ChinaTrain--");
        Logger.debug("DefaultBusinessWrapper", "init " + app);
    }

    @Override
    public void addData(ChinaRailwayBean bean) {
        dataProcessor.addData(bean);
    }

    @Override
    public void updateAllDatas(List<ChinaRailwayBean> trainBean) {
        dataProcessor.updateAllDatas(trainBean);
    }

    @Override
    public void clearData() {
        dataProcessor.clearData();
    }

    /**
     * Sends the views of the stored trips again, sorted, so newly registered clients show them.
     */
    public void refreshUi() {
        // Reads the saved trips from the controller, not from dataProcessor, and copies them so
        // the sort below reorders only a list owned here.
        List<ChinaRailwayBean> stored = com.vivo.railwaysdk.controller.ChinaRailwayController.getInstance(context).queryAllDatas();
        // A null result becomes an empty list, so callbackViews still posts an empty list of
        // views.
        List<ChinaRailwayBean> beans = stored == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(stored);
        // Goes through sortData, which only logs comparator errors, so a failed sort leaves the
        // order the controller returned.
        sortData(beans);
        List<Map<String, CardInfo2>> views = new java.util.ArrayList<>();
        for (ChinaRailwayBean bean : beans) {
            views.add(getCardViewMap(bean));
        }
        callbackViews(views);
    }

    /**
     * The installed 12306 app is too old for the card's link; the host offers the store update.
     */
    public void notifyNotSupported12306AppVersion() {
        if (hostProvider != null) {
            hostProvider.onRequestStarted();
        }
    }

    /**
     * The 12306 app is not installed; the host offers the install.
     */
    public void notifyNoInstall12306App() {
        if (hostProvider != null) {
            hostProvider.onRefreshRequested();
        }
    }

    /**
     * Stores a new 12306 bind state, tells the clients when it changed, and reports it to the host.
     */
    public void saveBindState(boolean bound) {
        // The controller saves the state and notifies its clients first; only then is the host
        // told through callbackAuthState.
        com.vivo.railwaysdk.controller.ChinaRailwayController.getInstance(context).saveBindStateAndNotifyClient(bound);
        if (hostProvider != null) {
            hostProvider.callbackAuthState(bound);
        }
    }

    public RailwayStateListener getHostProvider() {
        return hostProvider;
    }

    public Context getContext() {
        return context;
    }

    public RailwayScheduleHost getCallback2() {
        return callback;
    }

    /**
     * Raw data strings are posted as what 5, the same code ClientBusinessWrapper.disconnect uses
     * for queried data.
     */
    public void sendDataMessage(String msg) {
        android.os.Message message = android.os.Message.obtain();
        message.what = 5;
        message.obj = msg;
        sendMessage(message);
    }

    /**
     * Override this to plug in another RailwayDataManager; every data call in the base class goes
     * to whatever this sets.
     */
    protected void initDataProcessor() {
        dataProcessor = new DefaultDataProcessor();
    }

    protected void initViewGenerator(Context context) {
        viewGenerator = new DefaultViewGenerator(context);
    }

    @Override
    public void sortData(List<ChinaRailwayBean> trainBean) {
        // Comparator failures are caught and logged here, so they never reach the caller.
        try {
            dataProcessor.sortData(trainBean);
        } catch (Exception e) {
            Logger.error("DefaultBusinessWrapper", "sortData exception: " + e);
        }
    }

    @Override
    public Map<String, CardInfo2> getCardViewMap(ChinaRailwayBean bean) {
        return viewGenerator.getCardViewMap(bean);
    }

    @Override
    public ChinaRailwayBean findData(String dataStr, String dep, String arr, Context context) {
        return dataProcessor.findData(dataStr, dep, arr, context);
    }

    /**
     * Public entry point that posts the given card list the same way callbackViews does.
     */
    public void notifyViews(List<Map<String, CardInfo2>> cardInfoList) {
        callbackViews(cardInfoList);
    }

    /**
     * Registering, connecting and disconnecting do nothing here; ClientBusinessWrapper overrides
     * connect and disconnect.
     */
    @Override
    public void registerCallback(RailwayStateCallback callback) {
    }

    @Override
    public void connect() {
    }

    @Override
    public void disconnect() {

    }

    /**
     * Uses the handler built in the constructor, so a message sent from an overridden init hook,
     * before initHandler runs, throws NullPointerException.
     */
    public void sendMessage(android.os.Message msg) {
        handler.sendMessage(msg);
    }
}
