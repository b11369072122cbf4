/*
 * Bundles the stored data, card views and message posting for one business type behind the device
 * interfaces it implements. The constructor builds a data processor and a view generator through
 * overridable methods and starts a background handler thread. It then picks a server-side or
 * client-side handler, and creates a connector only for client types. Data calls go straight to
 * the data processor and view mapping goes to the view generator. Connection, exception, view,
 * report and data events become Messages posted through sendMessage to the handler. init sets up
 * the SDK and registers this object as the host's business listener.
 */
package app.business;

import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;

import card.CardParams;
import app.device.BindStateCallback;
import app.device.BusinessEventListener;
import app.device.RailwayHost;
import app.device.RailwayListener;
import app.device.RailwayService;
import app.device.TrainDataManager;
import app.device.TrainViewMapper;
import app.logging.LogUtils2;
import android.widget.Toast;

import app.common2.ToastUtils;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.data.DataReportBean;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.connect.RailwayConnectImpl;
import com.dorrelix.trainsdk.connect.RailwayConnector;
import com.dorrelix.trainsdk.connect.RailwayWrapper;
import train.handler.AssistantHandler;
import train.handler.ClientHandler;
import train.handler.CommonHandler;

import java.util.List;
import java.util.Map;

public abstract class BaseBusinessWrapper implements BusinessEventListener, RailwayService, TrainDataManager, TrainViewMapper, RailwayListener {
    protected BusinessType businessType;
    protected Context context;
    protected RailwayConnector connection;
    protected RailwayHost callback;
    protected TrainDataManager dataProcessor;
    protected TrainViewMapper viewGenerator;
    private RailwayListener listener;
    protected CommonHandler handler;

    /**
     * Order matters: the listener is stored before initHandler so the handler receives it, and the
     * two factory methods run before any subclass constructor body, so their overrides must not
     * rely on subclass fields.
     */
    public BaseBusinessWrapper(BusinessType businessType, RailwayListener railwayListener, Context context, RailwayHost callback) {
        this.businessType = businessType;
        this.listener = railwayListener;
        this.context = context;
        this.callback = callback;
        createDataProcessor();
        createViewGenerator(context);
        initHandler();
        // connection stays null for a null or non-client type, which is why ClientBusinessWrapper
        // checks it before every use.
        if (null != this.businessType && this.businessType.isClient()) {
            this.connection = new RailwayConnectImpl(this);
        }

    }

    private void initHandler() {
        // Each wrapper starts its own looper thread, and the handler processes every posted
        // Message on that thread rather than on the caller's.
        HandlerThread handlerThread = new HandlerThread("RailwaySdk");
        handlerThread.start();
        // A null type falls to the else branch and gets a ClientHandler.
        if (null != this.businessType && this.businessType.isServer()) {
            handler = new AssistantHandler(context, this.businessType, listener, handlerThread.getLooper());
        } else {
            handler = new ClientHandler(context, this.businessType, listener, handlerThread.getLooper());
        }
    }

    @Override
    public List<CrgecentTrainBean> getDataList() {
        return dataProcessor.getDataList();
    }

    @Override
    public void addData(CrgecentTrainBean trainBean) {
        dataProcessor.addData(trainBean);
    }

    @Override
    public void callbackAuthState(boolean z) {
    }

    /**
     * Connection events share what 4 and differ only by arg1: 1 from callbackServiceConnected, 2
     * from callbackServiceDisconnect and 3 here.
     */
    @Override
    public void callbackConnectDie() {
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = 3;
        sendMessage(message);
    }

    @Override
    public void callbackEnableState(boolean z) {
    }

    /**
     * The int code travels in arg1 and the exception in obj; the shown callers pass 1 from init, 5
     * from ClientBusinessWrapper and 8 from DefaultDataProcessor.
     */
    @Override
    public void callbackException(int i, Exception exc) {
        Message message = Message.obtain();
        message.what = 1005;
        message.arg1 = i;
        message.obj = exc;
        sendMessage(message);
    }

    @Override
    public void callbackServiceConnected() {
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = 1;
        sendMessage(message);
    }

    @Override
    public void callbackServiceDisconnect() {
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = 2;
        sendMessage(message);
    }

    /**
     * notifyViews also routes through here, and the card maps go out unchanged in obj.
     */
    @Override
    public void callbackViews(List<Map<String, CardParams>> map) {
        Message message = Message.obtain();
        message.what = 1004;
        message.obj = map;
        sendMessage(message);
    }

    @Override
    public void clearData() {
        dataProcessor.clearData();
    }

    @Override
    public void connect() {
    }

    @Override
    public void reportData(DataReportBean dataReportBean) {
        Message message = Message.obtain();
        message.what = 1006;
        message.obj = dataReportBean;
        sendMessage(message);
    }

    /**
     * The type is ignored; str is shown as a short toast using the stored context.
     */
    @Override
    public void onBusinessEvent(BusinessType businessType, String str) {
        ToastUtils.showToast(context, str, Toast.LENGTH_SHORT);
    }

    @Override
    public void queryBindState(BindStateCallback bindStateCallback) {
    }

    @Override
    public void refreshUI() {
    }

    @Override
    public void setEnabledState(boolean z) {
    }

    @Override
    public void init(Application application) {
        // If SDK setup throws, the error is reported as code 1 and the method returns early,
        // leaving the host's business listener and the log prefix unset.
        try {
            RailwayWrapper.Companion.initSdk(application, "YOUR_APP_ID", "YOUR_APP_SECRET",true, false);
            if (null != this.callback) {
                this.callback.setBusinessListener(this);
            }
        } catch (Exception e) {
            LogUtils2.error("DefaultBusinessWrapper", "init exception:" + e);
            callbackException(1, e);
            return;
        }
        // businessType must be non-null here, or toString throws NullPointerException.
        LogUtils2.setPrefix(this.businessType.toString() + "_Railway--");
        LogUtils2.debug("DefaultBusinessWrapper", "init " + application);
    }

    @Override
    public List<CrgecentTrainBean> queryDatas(String str) {
        return dataProcessor.queryDatas(str);
    }

    @Override
    public Map<String, CardParams> toViewMap(CrgecentTrainBean crgecentBusinessBean) {
        return this.viewGenerator.toViewMap(crgecentBusinessBean);
    }

    /**
     * Uses what 5, the same code ClientBusinessWrapper.refreshUI posts for queried data.
     */
    public void sendDataMessage(String str) {
        Message message = Message.obtain();
        message.what = 5;
        message.obj = str;
        sendMessage(message);
    }

    public RailwayListener getListener() {
        return listener;
    }

    public Context getContext() {
        return context;
    }

    public RailwayHost getCallback() {
        return callback;
    }

    /**
     * Subclasses override these two to supply their own processor or generator.
     */
    protected void createDataProcessor() {
        dataProcessor = new DefaultDataProcessor();
    }

    protected void createViewGenerator(Context context) {
        viewGenerator = new DefaultViewGenerator(context);
    }

    @Override
    public void sortData(List<CrgecentTrainBean> beans) {
        // Comparator failures are logged and swallowed, so callers get no error signal.
        try {
            dataProcessor.sortData(beans);

        } catch (Exception e) {
            LogUtils2.error("DefaultBusinessWrapper", "sortData exception: " + e);
        }
    }

    public void notifyViews(List<Map<String, CardParams>> viewList) {
        callbackViews(viewList);
    }

    /**
     * Every posting method funnels through here; handler is assigned in the constructor, so it is
     * set on any constructed instance.
     */
    public void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    @Override
    public void updateAllDatas(List<CrgecentTrainBean> list) {
        dataProcessor.updateAllDatas(list);

    }
}
