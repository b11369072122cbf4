/*
 * Runs the SDK's business work on a background HandlerThread. Callers queue Messages through
 * sendMessage, and InternalHandler dispatches each one by its what code: connection-state
 * callbacks, protocol data from the server, data pulls, bind queries, card deletion and disable
 * handling. handleServerData routes protocol JSON by its action field and updates the business
 * wrapper's data. Some of those branches post the redraw to the main looper. A pull fetches
 * flights from the network service, filters them, stores them through NorsabexController and calls
 * notifyAllClient, which rebuilds the views or clears the stored state and then picks a
 * notification type for each flight. The instance's callback, type and context, and
 * mSuperxCurrentValue (refreshed on each server message), are shared by all of these paths.
 */
package com.norsabex.flightsdk.business;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norsabex.flightsdk.business.api.IBindCallback;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.api.INorsabexBaseService;
import com.norsabex.flightsdk.business.api.INorsabexNetCallBack;
import com.norsabex.flightsdk.business.api.INorsabexNetService;
import com.norsabex.flightsdk.business.assistant.NorsabexDataSendLogic;
import com.norsabex.flightsdk.business.data.DataReportBean;
import com.norsabex.flightsdk.business.data.ProtocolBean;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.impl.ServiceManager;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.NetworkUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.connect.INorsabexServerService;
import com.norsabex.flightsdk.connect.NorsabexWrapper;
import com.norsabex.flightsdk.controller.NorsabexController;
import com.norsabex.flightsdk.controller.policy.NorsabexPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;
import com.norsabex.flightsdk.controller.storage.KVStorageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 分线程处理
 */
public class BusinessHandler {

    private static final String TAG = "BusinessHandler";


    /**
     * External listener that receives connection state, views, exceptions, data reports, auth
     * state and enable state. It is set once in the constructor.
     */
    private IModuleCallback callback;


    /**
     * Business type of this instance. handleServerData uses it to pick the wrapper and passes it
     * to NorsabexWrapper.decrypt, and it is compared with MIRAFEN to decide which actions are
     * ignored.
     */
    private BusinessType type;


    /**
     * Bound to the looper of the "NorsabexSdk" HandlerThread. Every message queued through
     * sendMessage is handled on that one thread, in arrival order.
     */
    private InternalHandler workHandler;

    /**
     * Used for NorsabexController lookups and for reading the superx setting in handleServerData.
     */
    private Context mContext;

    /**
     * Last value read from the global setting "switch_superx_flight". A value of 0 makes allData
     * and showOrUpdate ignored for non-MIRAFEN types. It stays 0 until the first server message is
     * handled with a non-null context.
     */
    private int mSuperxCurrentValue;
    /**
     * 客户端连接状态变化
     */
    public final static int CMD_CLIENT_CONNECT_STATE_CHANGE = 4;
    /**
     * 处理服务端连接回调状态回调service连接
     */
    public final static int STATE_CLIENT_CONNECTED = 1;
    /**
     * 主动断掉连接
     */
    public final static int STATE_CLIENT_DISCONNECT = 2;
    /**
     * A dead connection, as opposed to an active disconnect. It is forwarded as
     * callbackConnectDie.
     */
    public final static int STATE_CLIENT_CONNECTDIE = 3;
    /**
     * 上层清除数据，清除卡片
     */
    public final static int CMD_SERVER_DELETE_CARD = 1002;
    /**
     * 触发拉取
     */
    public final static int CMD_SERVER_PULL_DATA = 1001;
    /**
     * 删除通知类型
     */
    public final static int CMD_CLIENT_DELETE_NOTIFICATION = 1003;
    /**
     * 服务端刷新所有卡片
     */
    public final static int CMD_SERVER_REFRESHUI = 1008;
    /**
     * 查询绑定状态
     */
    public final static int CMD_SERVER_QUERY_BINDSTATE = 1010;
    /**
     * 服务端云码检测不通过
     */
    public final static int CMD_SERVER_NORSABEX_DISABLE = 1007;
    /**
     * 处理同步卡片 增量卡片数据
     */
    public final static int CMD_CLIENT_RECVDATA = 5;
    /**
     * 处理增量卡片增量views
     */
    public final static int CMD_CALLBACKVIEWS = 1004;
    /**
     * 异常回调
     */
    public final static int CMD_EXCEPTION = 1005;
    /**
     * 数据上报
     */
    public final static int CMD_DATAREPORT = 1006;
    public static final int NORSABEX_AUTHORIZED = 1;//云码授权状态
    public static final int NORSABEX_UNAUTHORIZED = 0;//云码未授权状态






    /**
     * 内部Handler
     */
    private class InternalHandler extends Handler {

        /**
         * Context captured at construction. It is passed to NorsabexController.getInstance in the
         * disable and delete-card branches.
         */
        Context context;

        /**
         * Binding to the worker looper makes handleMessage run on the HandlerThread, not on the
         * main thread.
         */
        public InternalHandler(Context context,Looper looper) {
            super(looper);
            this.context = context;
        }

        /**
         * Dispatches on msg.what. Each case reads its input from arg1, obj or the data bundle, as
         * set by whoever built the message, and any what code not listed is ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            LogTool.d(TAG, "handleMessage: " + msg.what + " ,-- " + msg.arg1);
            //拿到所有参数
            BaseBundle bundle = msg.getData();
            // The server service and the ASSISTANT wrapper are looked up for every message, even
            // for cases that do not use them. This wrapper is always the ASSISTANT one, whatever
            // type this instance has.
            INorsabexBaseService service = ServiceManager.getService(INorsabexServerService.class);
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            switch (msg.what) {
                //响应回调到外部的状态接口
                case BusinessHandler.CMD_CLIENT_CONNECT_STATE_CHANGE:
                    // With no callback, state-change messages are dropped. arg1 values other than
                    // 1, 2 and 3 match no case and do nothing.
                    if (callback != null) {
                        int state = msg.arg1;
                        LogTool.d(TAG, "state: " + msg.arg1);
                        switch (state) {
                            case STATE_CLIENT_CONNECTED:
                                callback.callbackServiceConnected();
                                break;
                            case STATE_CLIENT_DISCONNECT:
                                callback.callbackServiceDisconnect();
                                break;
                            case STATE_CLIENT_CONNECTDIE:
                                callback.callbackConnectDie();
                                break;
                        }
                    }
                    break;
                //处理服务端回调进来的卡片数据
                case BusinessHandler.CMD_CLIENT_RECVDATA:
                    // msg.obj must be a String holding protocol JSON. A wrong type throws
                    // ClassCastException, which is caught here, so data stays null and the message
                    // is logged and skipped by the empty check below.
                    String data = null;
                    try {
                        data = (String) msg.obj;
                    } catch (Exception e) {
                        LogTool.e(TAG, "CMD_CLIENT_RECVDATA:" + e.getMessage());
                    }
                    if (TextUtils.isEmpty(data)) {
                        LogTool.w(TAG, "serverData is empty");
                        return;
                    }
                    handleServerData(data);
                    break;
                case CMD_CALLBACKVIEWS:
                    if (callback != null) {
                        List<Map<String, NorsabexUiView>> views = null;
                        try {
                            // Because of erasure this cast only checks that obj is a List. Any
                            // other object is caught here, and the callback then receives null.
                            views = (List<Map<String, NorsabexUiView>>) msg.obj;
                        } catch (Exception e) {
                            LogTool.e(TAG, "callbackviews exception: " + e.getMessage());
                        }
                        callback.callbackViews(views);
                    }
                    break;
                case BusinessHandler.CMD_EXCEPTION:
                    if (callback != null) {
                        // arg1 carries the error type code, which is forwarded unchanged. If obj
                        // is not an Exception, e stays null and the callback is still called with
                        // it.
                        int type = msg.arg1;
                        Exception e = null;
                        try {
                            e = (Exception) msg.obj;
                        } catch (Exception ex) {
                            LogTool.e(TAG, "cmd exception: " + ex.getMessage());
                        }
                        callback.callbackException(type, e);
                    }
                    break;
                //数据上报回调
                case BusinessHandler.CMD_DATAREPORT:
                    try {
                        // The cast sits inside the try, so an obj of the wrong type is logged here
                        // and does not propagate out of handleMessage.
                        if (callback != null) {
                            callback.callbackDataReport((DataReportBean) msg.obj);
                        }
                    } catch (Exception e) {
                        LogTool.e(TAG, "CMD_DATAREPORT exception: " + e.getMessage());
                    }
                    break;
                case BusinessHandler.CMD_SERVER_NORSABEX_DISABLE:
                    // Disabling clears the controller data, tells the server side with an empty
                    // "disableNorsabex" action and then empties the assistant views.
                    NorsabexController.getInstance(context).clear();
                    // The instanceof test is also false when no server service is registered, so
                    // the notification is then skipped while the clear has already happened.
                    if (service instanceof INorsabexServerService) {
                        ProtocolBean protocolBean = new ProtocolBean("disableNorsabex", "");
                        ((INorsabexServerService) service).callbackData(GsonTool.toJson(protocolBean));
                    }
                    // Without an ASSISTANT wrapper, the controller data is cleared but the shown
                    // views are left as they are.
                    if (businessWrapper == null) return;
                    businessWrapper.processViews(new ArrayList<Map<String, NorsabexUiView>>());
                    break;
                case CMD_SERVER_REFRESHUI:
                    // The empty list is passed as originalBeans, so notifyAllClient has no
                    // previous cards to compare. The gate and carousel checks find no match and
                    // set no change flags.
                    List<NorsabexFlightBean> refreshBeans = new CopyOnWriteArrayList<>();
                    notifyAllClient(refreshBeans, "refreshUi");
                    break;
                case CMD_SERVER_PULL_DATA:
                    // The sender must put the user id and request source in the data bundle under
                    // these two keys.
                    String userId = bundle.getString("key_userId");
                    String requestSource = bundle.getString("key_request_source");
                    pullNorsabexData(userId, requestSource);
                    break;
                case CMD_SERVER_QUERY_BINDSTATE:
                    // Expects msg.obj to be an IBindCallback and the bundle to carry the same two
                    // keys as a pull. The callback is passed on and receives the result from the
                    // network service.
                    IBindCallback bindCallback = (IBindCallback) msg.obj;
                    String userId1 = bundle.getString("key_userId");
                    String requestSource1 = bundle.getString("key_request_source");
                    queryBindState(userId1, bindCallback, requestSource1);
                    break;
                //删除单张卡片
                case CMD_SERVER_DELETE_CARD:
                    // msg.obj must be a String array whose first element is the card id. The
                    // deletion is tagged with the source "manual".
                    String[] param = (String[]) msg.obj;
                    NorsabexController.getInstance(context).deleteSingle(param[0], "manual");
                    break;
            }
        }
    }

    /**
     * @param context  上下文
     * @param type     业务类型
     * @param callback 外部回调
     */
    public BusinessHandler(Context context, BusinessType type, IModuleCallback callback) {
        // Each instance starts its own HandlerThread. getLooper blocks until that thread's looper
        // exists, so the handler is ready and sendMessage works as soon as the constructor
        // returns.
        this.type = type;
        this.callback = callback;
        HandlerThread mHandlerThread = new HandlerThread("NorsabexSdk");
        mHandlerThread.start();
        mContext = context;
        workHandler = new InternalHandler(mContext,mHandlerThread.getLooper());
    }

    /**
     * Queues the message for the worker thread. The caller fills in what, arg1, obj and the bundle
     * as the matching case in handleMessage expects.
     */
    public void sendMessage(Message msg) {
        workHandler.sendMessage(msg);
    }

    /**
     * 出发拉取云码数据
     */
    private void pullNorsabexData(String userId, String requestSource) {
        // With no network, nothing is fetched and no view or callback is produced.
        if (!NetworkUtils.isNetConnected()) {
            LogTool.w(TAG, "pullNorsabexData network not connected");
            return;
        }
        // In test mode the request is skipped and the stored cards are passed as the old list.
        // notifyAllClient reads the same store again, so its comparisons see the same cards on
        // both sides.
        if (NorsabexController.getInstance(mContext).isNorsabexTest()) {
            LogTool.d(TAG, "pullNorsabexData is testing status");
            List<NorsabexFlightBean> flightBeans = NorsabexController.getInstance(null).queryAllDatas();
            notifyAllClient(flightBeans, "pull_no_data");
            return;
        }
        INorsabexBaseService service = ServiceManager.getService(INorsabexNetService.class);
        // The instanceof test is false when no network service is registered, and the pull then
        // does nothing.
        if (service instanceof INorsabexNetService) {
            ((INorsabexNetService) service).queryAllFlightInfo(userId, new INorsabexNetCallBack() {
                @Override
                public void onSuccess(int code, String response) {
                    LogTool.d(TAG, "pullNorsabexData success code" + code);
                    // This runs in the network callback, not in handleMessage, so the wrapper and
                    // the test flag are looked up again at response time.
                    DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory
                            .getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                    if (businessWrapper == null) {
                        LogTool.d(TAG, "pullNorsabexData businessWrapper is null");
                        return;
                    }
                    // The test flag is checked again because it can change while the request is
                    // running. A response that arrives in test mode is discarded and the stored
                    // data is kept.
                    if (NorsabexController.getInstance(mContext).isNorsabexTest()) {
                        LogTool.d(TAG, "pullNorsabexData is testing status");
                        return;
                    }
                    List<NorsabexFlightBean> beans = businessWrapper.parserData(response);
                    // Iterator.remove drops entries during the walk; removing through the list
                    // inside a for-each would throw ConcurrentModificationException. For example,
                    // if the response parses to cards A (supported) and B (not supported), only A
                    // is stored.
                    Iterator<NorsabexFlightBean> iterator = beans.iterator();
                    while (iterator.hasNext()) {
                        NorsabexFlightBean bean = iterator.next();
                        boolean isSupported = FlightBeanUtils.isNorsabexSupportAirport(bean.getAirlineName());
                        if (!isSupported) {
                            LogTool.d(TAG, "pullNorsabexData not support airline, remove");
                            iterator.remove();
                        }
                    }
                    // The snapshot is taken before updateAllDatas replaces the store. That order
                    // lets notifyAllClient compare the old gates and carousels with the new ones;
                    // taken afterwards, both lists would hold the new data.
                    List<NorsabexFlightBean> originalBeans = NorsabexController.getInstance(null).queryAllDatas();
                    //存本地的就替换老的
                    NorsabexController.getInstance(mContext).updateAllDatas(beans);
                    notifyAllClient(originalBeans, "pull_no_data");
                }

                @Override
                public void onFailed(int code, String exception) {
                    LogTool.w(TAG, "pullNorsabexData failure code=" + code + ", content=" + exception);
                }
            }, requestSource);
        }
    }

    /**
     * Forwards the query to the network service, which reports the result to bindCallback. If no
     * network service is registered, the callback is never called.
     */
    private void queryBindState(String userId, IBindCallback bindCallback, String requestSource) {
        INorsabexBaseService service = ServiceManager.getService(INorsabexNetService.class);
        if (service instanceof INorsabexNetService) {
            ((INorsabexNetService) service).queryBindStatus(userId, bindCallback, requestSource);
        }
    }

    /**
     * Reads the current store and has the controller update custom fields from originalBeans into
     * it. It then either clears everything when the store is empty or builds and delivers views
     * and notifications. It always uses the ASSISTANT wrapper, whatever type this instance has.
     */
    private void notifyAllClient(List<NorsabexFlightBean> originalBeans, String source) {
        List<NorsabexFlightBean> flightBeans = NorsabexController.getInstance(null).queryAllDatas();
        NorsabexController.getInstance(mContext).updateCustomField(originalBeans, flightBeans);
        LogTool.d(TAG, "notifyAllClient source:" + source);
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (businessWrapper == null) {
            LogTool.w(TAG, "notifyAllClient businesswrapper is null");
            return;
        }
        // Empty branch: the views are cleared, a "delete_multi" report is sent with the source as
        // its scene, an allData message with an empty param goes to the server service, and the
        // stored policy keys below are removed.
        if (flightBeans == null || flightBeans.size() == 0) {
            LogTool.d(TAG, "notifyAllClient no flight data");
            businessWrapper.processViews(new ArrayList<Map<String, NorsabexUiView>>());
            try {
                DataReportBean dataReportBean = new DataReportBean("delete_multi", "", "");
                dataReportBean.setScene(source);
                dataReportBean.setApi("notifyAllClient");
                businessWrapper.callbackDataReport(dataReportBean);
            } catch (Exception e) {
                LogTool.e(TAG, "notifyAllClient delete error:" + e.getMessage());
            }
            INorsabexBaseService norsabexServerService = ServiceManager.getService(INorsabexServerService.class);
            if (norsabexServerService instanceof INorsabexServerService) {
                ProtocolBean protocolBean = new ProtocolBean("allData", "");
                ((INorsabexServerService) norsabexServerService).callbackData(GsonTool.toJson(protocolBean));
            }
            // A null or empty key array skips the loop.
            if (KVStorageManager.getKVStorage("norsabex").allKeys() != null && KVStorageManager.getKVStorage("norsabex").allKeys().length > 0) {
                String[] allKeys = KVStorageManager.getKVStorage("norsabex").allKeys();
                for (String key : allKeys) {
                    // Only keys ending in these policy or push-time suffixes are removed; other
                    // keys in the "norsabex" storage stay. Empty keys are skipped.
                    if (!TextUtils.isEmpty(key) && (key.endsWith("pushTicketTime") || key.endsWith(PolicyType.BOARDED.name()) || key.endsWith("AbstractPolicy--NorsabexNextTomorrowGoPolicy") || key.endsWith(PolicyType.TOMORROWGO.name()) || key.endsWith(PolicyType.PROVIDERBEFORE2H.name()) || key.endsWith(PolicyType.PROVIDERBEFORE5H.name()) || key.endsWith(PolicyType.PROVIDERBEFORE45MIN.name()))) {
                        KVStorageManager.getKVStorage("norsabex").remove(key);
                    }
                }
            }

            // With no flights, view building and flight notifications are skipped.
            return;
        }

        List<Map<String, NorsabexUiView>> views = new ArrayList<>();
        // Sorting happens in place before views are built, so the view order follows sortData.
        // Beans for which generateView returns an empty map are skipped, so views can be shorter
        // than flightBeans.
        businessWrapper.sortData(flightBeans);
        for (NorsabexFlightBean bean : flightBeans) {
            LogTool.d(TAG, "notifyAllClient bean count");
            Map<String, NorsabexUiView> viewMap = businessWrapper.generateView(bean);
            if (!viewMap.isEmpty()) {
                views.add(viewMap);
            }
        }
        // Here the views go straight to the callback, unlike the handleServerData paths, which go
        // through processViews.
        callback.callbackViews(views);
        // Notifications are computed after the views are delivered, with originalBeans as the
        // baseline for gate and carousel changes.
        sendFlightNotification(originalBeans, flightBeans);
    }

    /**
     * The copy holds the same bean objects as flightBeans, so the setters below change the beans
     * the caller holds. The new-UI path picks the type from NorsabexPolicy; the older path picks
     * it from flight status and time to departure.
     */
    private void sendFlightNotification(List<NorsabexFlightBean> originalBeans, List<NorsabexFlightBean> flightBeans) {
        String notificationType = "";
        List<NorsabexFlightBean> list = new ArrayList<>(flightBeans);
        boolean isSupportNewUI = CommonUtils.isSupportNewUI();
        LogTool.d(TAG, "supportNewUI:" + isSupportNewUI);
        // New UI: for each card, the policy chosen for its card id gives the notification name.
        // The policy type name becomes the UI status when a policy was found.
        if (isSupportNewUI) {
            if (!list.isEmpty()) {
                for (NorsabexFlightBean flightBean : list) {
                    flightBean.checkIsInDepAirPort(null);
                    flightBean.checkIsInDestAirPort(null);
                    PolicyType type = NorsabexPolicy.onPolicyChoose(mContext, 3, flightBean.getCardId(), null);
                    notificationType = NorsabexPolicy.getPolicyNotification(type);
                    LogTool.d(TAG, "sendFlightNotification ,notificationType:" + notificationType + ",getNotificationType:" + flightBean.getNotificationType());
                    if (type != null) {
                        flightBean.setUiStatus(type.name());
                    }
                    flightBean.setNotificationType(notificationType);
                    // Only beans whose card id equals that of the first card in the list get the
                    // notification time check. Normally that is just the first card.
                    if (TextUtils.equals(flightBean.getCardId(), list.get(0).getCardId())) {
                        FlightBeanUtils.checkNotificationTime(flightBean);
                    }
                }
            }

            // On this path the list is sent even when it is empty. The older path below sends only
            // a non-empty list.
            NorsabexDataSendLogic dataSendLogic = new NorsabexDataSendLogic();
            dataSendLogic.sendFlightDatas(list);
        } else {
            if (!list.isEmpty()) {
                for (NorsabexFlightBean flightBean : list) {
                    String fS = flightBean.getFlightStatus();
                    // Three status strings map directly to take-off, baggage and cancel
                    // notifications. Arrival also checks for a carousel change. Any other status
                    // leaves the name empty, and the time-based choice below applies.
                    switch (fS) {
                        case "起飞":
                            notificationType = "norsabex_flight_take_off_notification";
                            break;
                        case "到达":
                            checkCarouselGateChange(originalBeans, flightBean);
                            notificationType = "norsabex_flight_baggage_notification";
                            break;
                        case "取消":
                            notificationType = "norsabex_flight_cancel_notification";
                            break;
                        default:
                            notificationType = "";
                            break;
                    }
                    LogTool.d(TAG, "sendFlightNotification notificationType : " + notificationType);
                    if (TextUtils.isEmpty(notificationType)) {
                        // Planned departure minus now, in milliseconds. The bands are: above 12 h
                        // (43200000), above 4 h (14400000), above 45 min (2700000), then past
                        // departure, then the rest. For example, a flight planned 6 h ahead gives
                        // 21600000 and falls in the second band, which sets the departure
                        // notification after a gate check.
                        long startTimeGap1 = FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightBean) - System.currentTimeMillis();
                        if (startTimeGap1 > 43200000L) {
                            LogTool.d(TAG, "sendFlightNotification > 12h");
                            flightBean.setNotificationType("norsabex_flight_purchase_trigger_notification ");
                        } else if (startTimeGap1 > 14400000L) {
                            LogTool.d(TAG, "sendFlightNotification >4h<=12h");
                            checkBoardingGateChange(originalBeans, flightBean);
                            flightBean.setNotificationType("norsabex_flight_departure_notification");
                        } else if (startTimeGap1 > 2700000L) {
                            checkBoardingGateChange(originalBeans, flightBean);
                            if ("结束登机".equals(flightBean.getBoardingStatus())) {
                                LogTool.d(TAG, "45-4 sendFlightNotification NORSABEX_FLIGHT_FINISH_BOARDING_NOTIFICATION");
                                flightBean.setNotificationType("norsabex_flight_boarding_finish_notification");
                            } else if ("开始登机".equals(flightBean.getBoardingStatus()) || "催促登机".equals(flightBean.getBoardingStatus()) || flightBean.isUserBoardingStatus()) {
                                LogTool.d(TAG, "45-4 sendFlightNotification NORSABEX_FLIGHT_START_BOARDING_NOTIFICATION UserBoardingStatus ");
                                flightBean.setNotificationType("norsabex_flight_boarding_start_notification");
                            } else if (flightBean.isSecurityCheckStatus() || FlightBeanUtils.isCheckInOverdue(flightBean)) {
                                LogTool.d(TAG, "45-4 sendFlightNotification NORSABEX_FLIGHT_CHECK_IN_OVERDUE_NOTIFICATION SecurityCheckStatus  ");
                                flightBean.setNotificationType("norsabex_flight_check_in_overdue_notification");
                            } else {
                                LogTool.d(TAG, "45-4 sendFlightNotification NORSABEX_FLIGHT_ARRIVAL_STATION_NOTIFICATION");
                                flightBean.setNotificationType("norsabex_flight_arrival_station_notification");
                            }
                        } else if (startTimeGap1 <= 0 && System.currentTimeMillis() - FlightBeanUtils.getDepartTimeInMillis(flightBean) >= 0) {
                            if (System.currentTimeMillis() - FlightBeanUtils.getDepartTimeInMillis(flightBean) > 0 && System.currentTimeMillis() - FlightBeanUtils.getDestTimeInMillis(flightBean) < 0) {
                                LogTool.d(TAG, "sendFlightNotification NORSABEX_FLIGHT_TAKE_OFF_NOTIFICATION");
                                flightBean.setNotificationType("norsabex_flight_take_off_notification");
                            } else {
                                if (System.currentTimeMillis() - FlightBeanUtils.getDestTimeInMillis(flightBean) > 0 && !TextUtils.isEmpty(flightBean.getCarousel())
                                        && !"待定".equals(flightBean.getCarousel()) && !"--".equals(flightBean.getCarousel())) {
                                    flightBean.setNotificationType("norsabex_flight_baggage_notification");
                                } else {
                                    flightBean.setNotificationType(null);
                                }
                                LogTool.d(TAG, "arrival flightBean.getNotificationType() : " + flightBean.getNotificationType());
                            }
                        } else {
                            checkBoardingGateChange(originalBeans, flightBean);
                            if ("结束登机".equals(flightBean.getBoardingStatus())) {
                                LogTool.d(TAG, "0-45 sendFlightNotification FLIGHT_END_BOARDING_STATUS");
                                flightBean.setNotificationType("norsabex_flight_boarding_finish_notification");
                            } else if ("开始登机".equals(flightBean.getBoardingStatus()) || "催促登机".equals(flightBean.getBoardingStatus()) || flightBean.isUserBoardingStatus()) {
                                LogTool.d(TAG, "0-45 sendFlightNotification NORSABEX_FLIGHT_START_BOARDING_NOTIFICATION");
                                flightBean.setNotificationType("norsabex_flight_boarding_start_notification");
                            } else {
                                LogTool.d(TAG, "0-45 sendFlightNotification NORSABEX_FLIGHT_CHECK_IN_OVERDUE_NOTIFICATION");
                                flightBean.setNotificationType("norsabex_flight_check_in_overdue_notification");
                            }
                        }
                    } else {
                        // A status-derived name always wins over the time-based choice for this
                        // bean.
                        LogTool.d(TAG, "sendFlightNotification notificationType is not null : " + notificationType);
                        flightBean.setNotificationType(notificationType);
                    }
                }

                // On the older path the list is sent only when it has at least one bean.
                NorsabexDataSendLogic dataSendLogic = new NorsabexDataSendLogic();
                dataSendLogic.sendFlightDatas(list);
            }
        }
    }

    /**
     * 解析服务端协议数据，按 action 分发处理
     */
    private void handleServerData(String data) {
        // Parses the JSON into a ProtocolBean. A null bean or an empty action drops the message.
        // The wrapper is chosen by this instance's type, unlike InternalHandler, which always uses
        // ASSISTANT.
        LogTool.d(TAG, "handleServerData type: " + type);
        ProtocolBean protocolBean = GsonTool.fromJson(data, ProtocolBean.class);
        if (protocolBean == null) {
            LogTool.d(TAG, "handleServerData protocol is null");
            return;
        }
        String action = protocolBean.getAction();

        LogTool.d(TAG, "handleServerData: " + action);
        if (TextUtils.isEmpty(action)) return;
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(type);
        if (businessWrapper == null) {
            LogTool.d(TAG, "handleServerData businessWrapper is null");
            return;
        }
        if (mContext != null) {
            // Read on every server message. When the setting is absent the default of 1 applies,
            // so only an explicit 0 suppresses data for non-MIRAFEN types.
            mSuperxCurrentValue = Settings.Global.getInt(mContext.getContentResolver(), "switch_superx_flight",
                    1);
        }
        LogTool.d(TAG, "action is : " + action + " mSuperxCurrentValue is : " + mSuperxCurrentValue + " type is : " + type);
        switch (action) {
            //处理所有数据
            case "allData":
                // With the superx switch at 0, only MIRAFEN still accepts full data; other types
                // drop the message without clearing their views.
                if (mSuperxCurrentValue == 0 && type != BusinessType.MIRAFEN) {
                    LogTool.d(TAG, "mSuperxCurrentValue is 0 && is not MIRAFEN");
                    return;
                }
                // An empty param clears the views. Otherwise the param is decrypted for this type
                // and parsed as a list of flight beans.
                String fd = protocolBean.getParam();
                if (TextUtils.isEmpty(fd)) {
                    LogTool.d(TAG, "flightDatas is null");
                    businessWrapper.processViews(new ArrayList<Map<String, NorsabexUiView>>());
                    return;
                }
                String realData = NorsabexWrapper.decrypt(fd, type);

                List<NorsabexFlightBean> beans = (List<NorsabexFlightBean>) GsonTool.fromJson(realData, new TypeToken<List<NorsabexFlightBean>>() {
                }.getType());
                // If the decrypted list parses to null or empty, the views are left untouched.
                // That differs from an empty param, which clears them.
                if (beans != null && beans.size() > 0) {
                    LogTool.d(TAG, "beans size: " + beans.size());
                    // The list is stored and then sorted, so beans.get(0) is the top card compared
                    // with the card id and type recorded by the deleteNotification action.
                    businessWrapper.updateAllDatas(beans);
                    businessWrapper.sortData(beans);
                    String deleteCardId = beans.get(0).getCardId();
                    String deleteNotification = beans.get(0).getNotificationType();
                    // If the top card and notification type match what the user deleted, the
                    // redraw is skipped for non-MIRAFEN types. MIRAFEN always redraws.
                    if (businessWrapper.isDeleteCardAndType(deleteCardId, deleteNotification) && type != BusinessType.MIRAFEN) {
                        LogTool.d(TAG, "not update ,has deleted by user");
                        break;
                    }
                    // processViews runs on the main looper, and getViews runs there too. The views
                    // therefore reflect the wrapper's data when the Runnable runs, not when it was
                    // posted.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            businessWrapper.processViews(getViews(businessWrapper));
                        }
                    });
                }
                break;

            case "bindException":
                // The param is trimmed and becomes the exception message. Code 6 is used for bind
                // failures and 7 for unbind failures.
                callback.callbackException(6, new Exception(protocolBean.getParam().trim()));
                break;
            case "unbindException":
                callback.callbackException(7, new Exception(protocolBean.getParam().trim()));
                break;
            case "deleteNotification":
                if (type != BusinessType.MIRAFEN) {
                    // Records the top card's id and notification type before clearing. A later
                    // allData whose top card matches both is then not redrawn for non-MIRAFEN
                    // types.
                    List<NorsabexFlightBean> deleteNotificationBeans = businessWrapper.getFlightData();
                    if (deleteNotificationBeans.size() > 0) {
                        NorsabexFlightBean bean = deleteNotificationBeans.get(0);
                        businessWrapper.setDeleteCardId(bean.getCardId());
                        businessWrapper.setDeleteNotificationType(bean.getNotificationType());
                    }
                    businessWrapper.clearData();
                    businessWrapper.processViews(new ArrayList<Map<String, NorsabexUiView>>());
                }
                break;
            case "bind":
            case "unbind":
                if (callback == null) {
                    LogTool.d(TAG, "callback is null");
                    return;
                }
                // "1" means bound. Any other non-empty value counts as unbound and also clears
                // data and views, while an empty value changes nothing.
                String bindState = protocolBean.getParam().trim();
                LogTool.d(TAG, "bindState: " + bindState);
                if (!TextUtils.isEmpty(bindState)) {
                    boolean isBind = TextUtils.equals("1", bindState);
                    callback.callbackAuthState(isBind);
                    if (!isBind) {
                        businessWrapper.clearData();
                        businessWrapper.processViews(new ArrayList<Map<String, NorsabexUiView>>());
                    }
                }
                break;
            case "disableNorsabex":
                // Unlike disableSuperxNorsabex, this clears data and views for every type, MIRAFEN
                // included, and reports the disabled state when a callback is set.
                businessWrapper.clearData();
                businessWrapper.processViews(new ArrayList<Map<String, NorsabexUiView>>());
                if (callback != null) {
                    callback.callbackEnableState(false);
                }
                break;
            case "disableSuperxNorsabex":
                LogTool.d(TAG, "ACTION_SERVER_DISABLE_SUPERX_NORSABEX");
                // MIRAFEN keeps its cards when superx is disabled, and all other types are
                // cleared.
                if (type != BusinessType.MIRAFEN) {
                    businessWrapper.clearData();
                    businessWrapper.processViews(new ArrayList<Map<String, NorsabexUiView>>());
                }
                break;

            case "cancelShow":
                // The param is the flight id. Its data is removed right away on the worker thread,
                // and only the redraw is posted to the main looper.
                String flightId = protocolBean.getParam();
                businessWrapper.deleteData(flightId);
                // 处理UI层逻辑要放到 post 中
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        businessWrapper.processViews(getViews(businessWrapper));
                    }
                });
                break;
            case "showOrUpdate":
                // Same superx check as allData. This action adds or replaces a single card, and
                // the decrypted JSON is parsed as one NorsabexFlightBean.
                if (mSuperxCurrentValue == 0 && type != BusinessType.MIRAFEN) {
                    LogTool.d(TAG, "mSuperxCurrentValue is 0 && is not MIRAFEN");
                    return;
                }
                String fd1 = protocolBean.getParam();
                String realData1 = NorsabexWrapper.decrypt(fd1, type);
                businessWrapper.addOrUpdateData(GsonTool.fromJson(realData1, NorsabexFlightBean.class));
                // 处理UI层逻辑要放到 post 中
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        businessWrapper.processViews(getViews(businessWrapper));
                    }
                });
                break;
        }

    }

    /**
     * Returns the wrapper's flights, sorted, as a list of view maps, skipping empty maps. With a
     * null wrapper or no data it returns an empty list, never null.
     */
    private List<Map<String, NorsabexUiView>> getViews(DefaultBusinessWrapper businessWrapper) {
        List<Map<String, NorsabexUiView>> views = new ArrayList<>();
        if (businessWrapper == null) {
            LogTool.w(TAG, "businessWrapper is null");
            return views;
        }
        List<NorsabexFlightBean> beans = businessWrapper.getFlightData();
        if (beans == null || beans.isEmpty()) {
            LogTool.w(TAG, "getViews  no flightData");
            return views;
        }
        businessWrapper.sortData(beans);
        for (NorsabexFlightBean bean : beans) {
            Map<String, NorsabexUiView> viewMap = businessWrapper.generateView(bean);
            if (!viewMap.isEmpty()) {
                views.add(viewMap);
            }
        }
        return views;
    }

    /**
     * Finds the old card with the same card id. It flags a change when the new gate is non-empty,
     * differs from the old one and departure is within 5 h (18000000 ms); without the new UI the 5
     * h limit is dropped. For example, old gate A1, new gate B2, departure in 3 h: the old gate is
     * saved and the flag is set. The scan stops at the first flagged match.
     */
    private void checkBoardingGateChange(List<NorsabexFlightBean> originalBeans, NorsabexFlightBean bean) {
        if (originalBeans != null && originalBeans.size() > 0) {
            for (NorsabexFlightBean originalBean : originalBeans) {
                if (TextUtils.equals(originalBean.getCardId(), bean.getCardId())) {
                    String originalBoardingGate = originalBean.getBoardingGate();
                    String boardingGate = bean.getBoardingGate();
                    boolean isTimeLessThan5h = (FlightBeanUtils.getDepartTimeInMillis(bean) - System.currentTimeMillis()) <= 18000000L;
                    if (!CommonUtils.isSupportNewUI()) {
                        isTimeLessThan5h = true;
                    }
                    if (!TextUtils.isEmpty(boardingGate) && !TextUtils.equals(originalBoardingGate, boardingGate) && isTimeLessThan5h) {
                        LogTool.d(TAG, "checkBoardingGateChange is different");
                        bean.setOldBoardingGate(originalBoardingGate);
                        bean.setBoardingGateChange(true);
                        return;
                    }
                }
            }
        } else {
            LogTool.d(TAG, "no old flight data");
        }
    }

    /**
     * Same rule as the gate check, applied to the baggage carousel. The 5 h window is measured
     * from departure time, not from arrival.
     */
    private void checkCarouselGateChange(List<NorsabexFlightBean> originalBeans, NorsabexFlightBean bean) {
        if (originalBeans != null && originalBeans.size() > 0) {
            for (NorsabexFlightBean originalBean : originalBeans) {
                if (TextUtils.equals(originalBean.getCardId(), bean.getCardId())) {
                    String originalCarousel = originalBean.getCarousel();
                    String newCarousel = bean.getCarousel();
                    boolean isTimeLessThan5h = (FlightBeanUtils.getDepartTimeInMillis(bean) - System.currentTimeMillis()) <= 18000000L;
                    if (!CommonUtils.isSupportNewUI()) {
                        isTimeLessThan5h = true;
                    }
                    if (!TextUtils.isEmpty(newCarousel) && !TextUtils.equals(originalCarousel, newCarousel) && isTimeLessThan5h) {
                        LogTool.d(TAG, "checkCarouselGateChange is different isTimeLessThan5h:" + isTimeLessThan5h);
                        bean.setOldCarousel(originalCarousel);
                        bean.setCarouselChange(true);
                        return;
                    }
                }
            }
        } else {
            LogTool.d(TAG, "checkCarouselGateChange no old flight data");
        }
    }

    /**
     * Maps a flight status string to a notification name. Both boarding-start statuses give the
     * same name, and any other status gives an empty string.
     */
    private String getNotificationType(String flightStatus) {
        String notificationType = "";
        switch (flightStatus) {
            case "催促登机":
            case "开始登机":
                notificationType = "norsabex_flight_boarding_start_notification";
                break;
            case "起飞":
                notificationType = "norsabex_flight_take_off_notification";
                break;
            case "到达":
                notificationType = "norsabex_flight_baggage_notification";
                break;
            case "取消":
                notificationType = "norsabex_flight_cancel_notification";
                break;
        }
        return notificationType;
    }
}
