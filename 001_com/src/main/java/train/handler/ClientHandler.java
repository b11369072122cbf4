/*
 * Processes client-side messages. Code 4 forwards a connection state in arg1 to the
 * RailwayListener, and code 5 carries a JSON string from the server. That string is parsed into a
 * ProtocolBean, whose action selects how the business wrapper for this handler's BusinessType
 * changes. The wrapper may add or update one item, replace all items, clear, or remove by ids;
 * bind results and errors go to the listener. After a change, views are rebuilt by sorting the
 * wrapper's list and mapping each item to card params, then pushed with notifyViews. A global
 * setting read per message can block add and replace for every type except MIRAFEN.
 */
package train.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.data.ProtocolBean;
import com.dorrelix.trainsdk.common.BusinessType;

import app.business.BaseBusinessWrapper;
import app.business.BusinessWrapperFactory2;
import app.device.RailwayListener;
import app.logging.JsonUtils2;
import app.logging.LogUtils2;
import card.CardParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClientHandler extends CommonHandler {

    private static final String TAG = "ClientHandler";
    /**
     * Holds the last value read from the "event_core_train_switch" setting. It is reused when
     * context is null; before any read it is 0, which blocks add and replace for non-MIRAFEN
     * types.
     */
    private int mSuperxCurrentValue;

    public ClientHandler(Context context, BusinessType type, RailwayListener listener, Looper looper) {
        super(context, type, listener, looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Shared codes 1004–1006 are handled by the base before this switch.
        super.handleMessage(msg);
        LogUtils2.debug(TAG, "handleMessage: " + msg.what + " ,-- " + msg.arg1);
        switch (msg.what) {
            case 4:
                // 连接状态变化
                innerClientInit(msg);
                break;
            case 5:
                // 收到服务端数据
                String serverData;
                try {
                    // A non-String obj makes the cast throw. It is caught and treated as null, so
                    // the empty check below drops the message.
                    serverData = (String) msg.obj;
                } catch (Exception e) {
                    LogUtils2.error(TAG, "CMD_CLIENT_RECVDATA:" + e.getMessage());
                    serverData = null;
                }
                if (TextUtils.isEmpty(serverData)) {
                    LogUtils2.warn(TAG, "serverData is empty");
                    return;
                }
                handleServerData(serverData);
                break;
            default:
                break;
        }
    }

    /**
     * arg1 1 calls callbackServiceConnected, 2 calls callbackServiceDisconnect and 3 calls
     * callbackConnectDie. Other values, or a null listener, do nothing.
     */
    private void innerClientInit(Message msg) {
        if (listener == null) {
            return;
        }
        int state = msg.arg1;
        LogUtils2.debug(TAG, "state: " + state);
        switch (state) {
            case 1:
                listener.callbackServiceConnected();
                break;
            case 3:
                listener.callbackConnectDie();
                break;
            case 2:
                listener.callbackServiceDisconnect();
                break;
            default:
                break;
        }
    }

    /**
     * Returns early, with no wrapper change, for an unparsable bean, an empty action or no wrapper
     * registered for businessType.
     */
    private void handleServerData(String data) {
        LogUtils2.debug(TAG, "handleServerData data: " + data);
        ProtocolBean protocolBean = JsonUtils2.fromJson3(data, ProtocolBean.class);
        if (protocolBean == null) {
            LogUtils2.debug(TAG, "handleServerData protocol is null");
            return;
        }
        String action = protocolBean.getAction();
        LogUtils2.debug(TAG, "handleServerData: " + action);

        if (TextUtils.isEmpty(action)) {
            return;
        }
        BaseBusinessWrapper businessWrapper = BusinessWrapperFactory2.get(businessType);
        if (businessWrapper == null) {
            LogUtils2.debug(TAG, "handleServerData businessWrapper is null");
            return;
        }
        if (context != null) {
            // An absent setting reads as 1, which lets showOrUpdate and allData pass their gates.
            mSuperxCurrentValue = Settings.Global.getInt(context.getContentResolver(), "event_core_train_switch", 1);
        }
        LogUtils2.debug(TAG, "action is : " + action + " mSuperxCurrentValue is : " + mSuperxCurrentValue + " type is : " + businessType);
        switch (action) {
            case "showOrUpdate":
                /** 这里仅仅用来处理增加和更新数据 */
                if (mSuperxCurrentValue == 0 && businessType != BusinessType.MIRAFEN) {
                    LogUtils2.debug(TAG, "mSuperxCurrentValue is 0 && is not MIRAFEN");
                    return;
                }
                CrgecentTrainBean trainAddOrUpdateData =
                        JsonUtils2.fromJson3(protocolBean.getParam(), CrgecentTrainBean.class);
                if (trainAddOrUpdateData == null) {
                    LogUtils2.debug(TAG, "trainAddOrUpdateData is null");
                    return;
                }
                // The protocol action is stamped onto the bean before it is stored.
                trainAddOrUpdateData.action = protocolBean.getAction();
                businessWrapper.addData(trainAddOrUpdateData);
                // Data changes on this handler's thread. View building and notifyViews run later
                // on the main thread and read the wrapper's list as it stands then.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        businessWrapper.notifyViews(buildViewList(businessWrapper));
                    }
                });
                break;
            case "allData":
                LogUtils2.debug(TAG, "ClientHandler ACTION_SERVER_ALLDATA");
                if (mSuperxCurrentValue == 0 && businessType != BusinessType.MIRAFEN) {
                    LogUtils2.debug(TAG, "mSuperxCurrentValue is 0");
                    return;
                }
                String trainDatas = protocolBean.getParam();
                LogUtils2.debug(TAG, "trainDatas : " + trainDatas);
                if (TextUtils.isEmpty(trainDatas)) {
                    LogUtils2.debug(TAG, "trainDatas is null");
                    // An empty param sends an empty card list at once on this thread, but leaves
                    // the stored data unchanged.
                    businessWrapper.notifyViews(new ArrayList<>());
                    return;
                }
                // Gson's TypeToken keeps the List element type, so the JSON array parses into
                // CrgecentTrainBean objects.
                Type type = new TypeToken<List<CrgecentTrainBean>>() {
                }.getType();
                List<CrgecentTrainBean> beans = JsonUtils2.fromJsonType(trainDatas, type);
                LogUtils2.debug(TAG, "beans: " + beans);
                // A null or empty parse result leaves both the data and the views unchanged.
                if (beans != null && beans.size() > 0) {
                    LogUtils2.debug(TAG, "beans size: " + beans.size());
                    for (int i = 0; i < beans.size(); i++) {
                        beans.get(i).action = protocolBean.getAction();
                    }
                    businessWrapper.updateAllDatas(beans);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            businessWrapper.notifyViews(buildViewList(businessWrapper));
                        }
                    });
                }
                break;
            case "deleteNotification":
                // MIRAFEN ignores delete and superx-disable actions and keeps its cards.
                if (businessType == BusinessType.MIRAFEN) {
                    return;
                }
                List<CrgecentTrainBean> beanList = businessWrapper.getDataList();
                if (beanList.size() > 0) {
                    CrgecentTrainBean bean = beanList.get(0);
                }
                // Other types drop every stored item and show an empty card list at once, on this
                // thread.
                businessWrapper.clearData();
                businessWrapper.notifyViews(new ArrayList<>());
                break;
            // Clears stored items and views, then reports callbackEnableState(false) when a
            // listener exists.
            case "disableRailway":
                businessWrapper.clearData();
                businessWrapper.notifyViews(new ArrayList<>());
                if (listener != null) {
                    listener.callbackEnableState(false);
                }
                break;
            // Both actions share one branch with the same effect as disableRailway.
            case "disableAssistantRailway":
            case "disableVivoAccount":
                businessWrapper.clearData();
                businessWrapper.notifyViews(new ArrayList<>());
                if (listener != null) {
                    listener.callbackEnableState(false);
                }
                break;
            case "disableSuperxRailway":
                LogUtils2.debug(TAG, "ACTION_SERVER_DISABLE_SUPERX_RAILWAY");
                if (businessType == BusinessType.MIRAFEN) {
                    return;
                }
                businessWrapper.clearData();
                businessWrapper.notifyViews(new ArrayList<>());
                break;
            case "bind":
                LogUtils2.debug(TAG, "ACTION_CLIENT_BIND");
                if (listener != null) {
                    // The trimmed param "1" reports true, any other non-empty value reports false,
                    // and an empty value reports nothing. For example, " 1 " trims to "1" and
                    // gives true.
                    String railwayBindState = protocolBean.getParam().trim();
                    LogUtils2.debug(TAG, "railwayBindState: " + railwayBindState);
                    if (!TextUtils.isEmpty(railwayBindState)) {
                        //发送绑定状态
                        boolean bindState = TextUtils.equals("1", railwayBindState);
                        listener.callbackAuthState(bindState);
                    }
                } else {
                    LogUtils2.debug(TAG, "callback is null");
                }
                break;
            case "unbind":
                if (listener != null) {
                    String bindState = protocolBean.getParam().trim();
                    LogUtils2.debug(TAG, "bindState: " + bindState);
                    if (!TextUtils.isEmpty(bindState)) {
                        // 发送绑定状态
                        boolean railwayBindState = TextUtils.equals("1", bindState);
                        listener.callbackAuthState(railwayBindState);
                        // Only a false result also clears stored items and views; a true result is
                        // just reported.
                        if (!railwayBindState) {
                            businessWrapper.clearData();
                            businessWrapper.notifyViews(new ArrayList<>());
                        }
                    }
                } else {
                    LogUtils2.debug(TAG, "callback is null");
                }
                break;
            // bindException and unbindException pass codes 6 and 7 with the trimmed param as the
            // exception message.
            case "bindException":
                listener.callbackException(6,
                        new Exception(protocolBean.getParam().trim()));
                break;
            case "unbindException":
                listener.callbackException(7,
                        new Exception(protocolBean.getParam().trim()));
                break;
            case "cancelShow":
                // The param goes unchanged to removeByIds, and the views are then rebuilt on the
                // main thread.
                businessWrapper.removeByIds(protocolBean.getParam());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        businessWrapper.notifyViews(buildViewList(businessWrapper));
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 将排序后的业务数据转换为卡片视图参数列表
     *
     * @param businessWrapper 业务处理类
     */
    private List<Map<String, CardParams>> buildViewList(BaseBusinessWrapper businessWrapper) {
        // Returns an empty list for a null wrapper or when the wrapper holds no data.
        List<Map<String, CardParams>> views = new ArrayList<>();
        if (businessWrapper == null) {
            LogUtils2.warn(TAG, "businessWrapper is null");
            return views;
        }
        List<CrgecentTrainBean> trainBeans = businessWrapper.getDataList();
        if (trainBeans == null || trainBeans.isEmpty()) {
            LogUtils2.warn(TAG, "getViews  no trainData");
            return views;
        }
        // The loop walks trainBeans after sortData has been called on it, so card order follows
        // that sort.
        businessWrapper.sortData(trainBeans);
        for (CrgecentTrainBean trainData : trainBeans) {
            Map<String, CardParams> trainMap = businessWrapper.toViewMap(trainData);
            // Items whose map is empty are skipped, so views can be shorter than the data list.
            if (!trainMap.isEmpty()) {
                views.add(trainMap);
            }
        }
        return views;
    }
}
