/*
 * Receives railway client messages on the handler's looper: code 4 relays service connection state
 * to the listener, and code 5 carries a JSON protocol string from the server. That string is
 * parsed into an action and a parameter. Each action updates the BusinessWrapper chosen by
 * business type, then refreshes the card views or reports bind and enable state through the
 * listener. Rebuilt views are computed and pushed on the main thread, while clearing actions push
 * an empty list directly from this handler's thread.
 */
package railway.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ProtocolBean;
import com.vivo.railwaysdk.common.BusinessType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import railway3.RailwayStateListener;

import assistant.business.BusinessWrapper;
import assistant.business.BusinessWrapperFactory2;

import card.data.CardInfo2;

import app.util2.GsonTool2;
import app.util2.Logger;

public class ClientHandler extends CommonHandler{

    /**
     * Last value read from the global setting "event_core_train_switch"; 0 blocks trip updates for
     * every type except MIRAFEN. It starts at 0 and keeps its previous value when context is null.
     */
    private int trainSwitch;

    public ClientHandler(Context context, BusinessType businessType, RailwayStateListener callback, Looper looper){
        super(context, businessType, callback, looper);
    }

    /**
     * Builds one card map per trip. It returns an empty list for a null wrapper or no trips;
     * otherwise it sorts the wrapper's trips in place and keeps each non-empty map in sorted
     * order. For three trips where one maps to nothing, two maps are returned.
     */
    private List<Map<String, CardInfo2>> buildViews(BusinessWrapper businessWrapper){
        List<Map<String, CardInfo2>> list = new ArrayList<>();
        if(businessWrapper == null){
            Logger.warn("ClientHandler", "businessWrapper is null");
            return list;
        }
        //1.拿到所有的行程信息
        List<ChinaRailwayBean> trainDatas = businessWrapper.getAllDatas();
        if(trainDatas == null || trainDatas.isEmpty()){
            Logger.warn("ClientHandler", "getViews  no trainData");
            return list;
        }
        //2.排序
        businessWrapper.sortData(trainDatas);
        //3.逐个构建出view
        for (ChinaRailwayBean item : trainDatas){
            Map<String, CardInfo2> viewMap = businessWrapper.getCardViewMap(item);
            if(!viewMap.isEmpty()){
                list.add(viewMap);
            }
        }

        return list;
    }

    /**
     * Parses the protocol JSON and stops on a null protocol, an empty action or no wrapper for
     * this business type, all before any state changes.
     */
    private void handleServerData(String data){
        Logger.debug("ClientHandler", "handleServerData data: " + data);
        //根据服务端传过来的数据组装beans
        ProtocolBean protocol = GsonTool2.fromJson2(data, ProtocolBean.class);
        if(protocol == null){
            Logger.debug("ClientHandler", "handleServerData protocol is null");
            return;
        }
        String action = protocol.getAction();
        Logger.debug("ClientHandler", "handleServerData: " + action);
        if(TextUtils.isEmpty(action))
            return;

        BusinessWrapper businessWrapper = BusinessWrapperFactory2.get(businessType);
        if(businessWrapper == null){
            Logger.debug("ClientHandler", "handleServerData businessWrapper is null");
            return;
        }

        if(context != null) {
            // Re-read on every server message and defaulting to 1 when the setting is absent, so a
            // switch change applies to the next message.
            trainSwitch = Settings.Global.getInt(context.getContentResolver(), "event_core_train_switch", 1);

        }
        Logger.debug("ClientHandler", "action is : " + action + " mSuperxCurrentValue is : "
                + trainSwitch + " type is : " + businessType);
        switch (action){
            case "allData_12306":
                Logger.debug("ClientHandler", "ClientHandler ACTION_SERVER_ALLDATA_12306");
                // With the switch off, only the MIRAFEN business type still receives trip data.
                if(trainSwitch == 0 && businessType != BusinessType.MIRAFEN){
                    Logger.debug("ClientHandler", "mSuperxCurrentValue is 0");
                    return;
                }
                //===============================刷新数据开始
                String trainDatas = protocol.getParam();
                Logger.debug("ClientHandler", "trainDatas : " + trainDatas);
                // An empty parameter means no trips: the views are cleared at once, on this
                // handler's thread, without touching stored data.
                if(TextUtils.isEmpty(trainDatas)){
                    Logger.debug("ClientHandler", "trainDatas is null");
                    businessWrapper.notifyViews(new ArrayList<Map<String, CardInfo2>>());
                    return;
                }
                // TypeToken keeps the generic element type so that Gson builds ChinaRailwayBean
                // objects rather than maps.
                Type type = new TypeToken<List<ChinaRailwayBean>>(){}.getType();
                List<ChinaRailwayBean> beans = (List<ChinaRailwayBean>) GsonTool2.fromJsonType(trainDatas, type);
                Logger.debug("ClientHandler", "beans: " + beans);
                // A null or empty parsed list changes nothing and sends no view update.
                if(beans != null && beans.size() > 0){
                    Logger.debug("ClientHandler", "beans size: " + beans.size());
                    // Each bean is tagged with the action that delivered it before the set is
                    // handed to updateAllDatas.
                    for(int i = 0; i < beans.size(); i++){
                        beans.get(i).action = "allData_12306";
                    }
                    businessWrapper.updateAllDatas(beans);
                    // The rebuild is posted to the main looper, so buildViews reads the wrapper's
                    // data at run time and notifyViews runs on the main thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    final BusinessWrapper wrapper = businessWrapper;
                    handler.post(new Runnable(){
                        @Override
                        public void run(){
                            wrapper.notifyViews(buildViews(wrapper));
                        }
                    });
                }
                break;
            case "showOrUpdate_12306":
                // Same switch rule as the full refresh: with the switch at 0, only MIRAFEN takes a
                // single trip update.
                if(trainSwitch == 0 && businessType != BusinessType.MIRAFEN){
                    Logger.debug("ClientHandler", "mSuperxCurrentValue is 0 && is not MIRAFEN");
                    return;
                }
                //==================刷新单个行程开始========================
                ChinaRailwayBean bean = GsonTool2.fromJson2(protocol.getParam(), ChinaRailwayBean.class);
                // A null bean ends the update without posting a rebuild.
                if(bean == null){
                    Logger.debug("ClientHandler", "showOrUpdate bean is null");
                    return;
                }
                bean.action = "showOrUpdate_12306";
                businessWrapper.addData(bean);
                Handler handler = new Handler(Looper.getMainLooper());
                final BusinessWrapper wrapper = businessWrapper;
                handler.post(new Runnable(){
                    @Override
                    public void run(){
                        wrapper.notifyViews(buildViews(wrapper));
                    }
                });
                break;
            case "cancelShow_12306":
                // Removal applies whatever the switch value, using the raw parameter string, and
                // the views are then rebuilt on the main thread.
                businessWrapper.removeData(protocol.getParam());
                Handler cancelShowhandler = new Handler(Looper.getMainLooper());
                final BusinessWrapper cancelShowwrapper = businessWrapper;
                cancelShowhandler.post(new Runnable(){
                    @Override
                    public void run(){
                        cancelShowwrapper.notifyViews(buildViews(cancelShowwrapper));
                    }
                });
                break;
            case "bind_12306":
                //更改绑定状态
                Logger.debug("ClientHandler", "ACTION_CLIENT_BIND_12306");
                // Without a listener nothing is reported, since this action only reports bind
                // state.
                if(callback == null){
                    Logger.debug("ClientHandler", "callback is null");
                    return;
                }
                String railwayBindState = protocol.getParam().trim();
                Logger.debug("ClientHandler", "railwayBindState: " + railwayBindState);
                if(!TextUtils.isEmpty(railwayBindState)){
                    // Only the exact trimmed text "1" counts as bound. Any other non-empty text
                    // reports unbound, and empty text reports nothing.
                    if(TextUtils.equals("1", railwayBindState)){
                        callback.callbackAuthState(true);
                    }else{
                        callback.callbackAuthState(false);
                    }
                }
                break;
            case "unbind_12306":
                //改变绑定状态之后，删除所有正在使用的数据信息
                if(callback == null){
                    Logger.debug("ClientHandler", "callback is null");
                    return;
                }
                String bindState = protocol.getParam().trim();
                Logger.debug("ClientHandler", "bindState: " + bindState);
                if(!TextUtils.isEmpty(bindState)){
                    boolean authState = TextUtils.equals("1", bindState);
                    callback.callbackAuthState(authState);
                    // An unbound state clears the stored trips and pushes an empty view list; a
                    // bound state keeps them.
                    if(!authState){
                        businessWrapper.clearData();
                        businessWrapper.notifyViews(new ArrayList<Map<String, CardInfo2>>());
                    }
                }
                break;
            case "unbindException_12306":
                if(callback != null){
                    // Reported with error code 7, and the trimmed parameter becomes the exception
                    // message.
                    callback.callbackException(7, new Exception(protocol.getParam().trim()));
                }
                break;
            case "disableRailway_12306":
                // Clears data and views for every business type, then reports the feature as
                // disabled.
                businessWrapper.clearData();
                businessWrapper.notifyViews(new ArrayList<Map<String, CardInfo2>>());
                if(callback != null){
                    //报告关闭状态
                    callback.callbackEnableState(false);
                }
                break;
            case "disableVivoAccount_12306":
            case "disableAssistantRailway_12306":
                // Both actions clear data and views for every business type but report nothing.
                businessWrapper.clearData();
                businessWrapper.notifyViews(new ArrayList<Map<String, CardInfo2>>());
                break;
            case "deleteNotification_12306":
                // MIRAFEN keeps its data when a notification is deleted; other types clear
                // everything.
                if(businessType != BusinessType.MIRAFEN){
                    List<ChinaRailwayBean> datas = businessWrapper.getAllDatas();
                    if(datas.size() > 0){
                        ChinaRailwayBean deleteBean = datas.get(0);
                    }
                    businessWrapper.clearData();
                    businessWrapper.notifyViews(new ArrayList<Map<String, CardInfo2>>());
                }
                break;
            case "disableSuperxRailway_12306":
                Logger.debug("ClientHandler", "ACTION_SERVER_DISABLE_SUPERX_RAILWAY_12306");
                // Unlike the plain disable, this one leaves MIRAFEN data in place.
                if(businessType != BusinessType.MIRAFEN){
                    businessWrapper.clearData();
                    businessWrapper.notifyViews(new ArrayList<Map<String, CardInfo2>>());
                }
                break;
            case "bindException_12306":
                if(callback != null){
                    // Bind failures use error code 6, against 7 for unbind failures.
                    callback.callbackException(6, new Exception(protocol.getParam().trim()));
                }
                break;
            // Unknown actions are ignored.
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        int what = msg.what;
        Logger.debug("ClientHandler", "handleMessage: " + what + " ,-- " + msg.arg1);
        switch (what){
            // An arg1 of 1 reports connected, 2 disconnected and 3 a dead connection; other
            // values, and a missing listener, report nothing.
            case 4:
                //回调连接状态
                if(callback != null){
                    int state = msg.arg1;
                    Logger.debug("ClientHandler", "state: " + state);
                    switch (state){
                        case 1:
                            callback.callbackServiceConnected();
                            break;
                        case 2:
                            callback.callbackServiceDisconnect();
                            break;
                        case 3:
                            callback.callbackConnectDie();
                            break;
                    }
                }
                break;
            case 5:
                //解析服务端数据
                String serverData = null;
                // A non-String obj throws ClassCastException here. It is logged and leaves
                // serverData null, so the empty check below returns.
                try{
                    serverData = (String) msg.obj;
                }catch (Exception e){
                    Logger.error("ClientHandler", "CMD_CLIENT_RECVDATA:" + e.getMessage());
                }
                if(TextUtils.isEmpty(serverData)){
                    Logger.warn("ClientHandler", "serverData is empty");
                    return;
                }

                handleServerData(serverData);
                break;
        }
    }
}
