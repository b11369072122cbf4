/*
 * Routes the flight-card SDK's operations according to BusinessType. The ASSISTANT type calls
 * NorsabexController directly or posts numbered Message codes to a BusinessHandler. Client types
 * instead send JSON ProtocolBean commands and queries over an IClientConnect. Connection events,
 * server data, errors, data reports and generated views come back through the IModuleCallback
 * methods here and are re-posted to that same handler. A local list of flight beans is kept by the
 * add, update, delete and clear methods and is sorted in place before it is read. The card id and
 * notification type of a deletion are mirrored to the "norsabex" key-value store.
 */
package com.norsabex.flightsdk.business.factory;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norsabex.flightsdk.business.BusinessHandler;
import com.norsabex.flightsdk.business.api.IBindCallback;
import com.norsabex.flightsdk.business.api.IBusinessWrapper;
import com.norsabex.flightsdk.business.api.IDataParser;
import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.api.IViewGenerator;
import com.norsabex.flightsdk.business.api.IViewProcessor;
import com.norsabex.flightsdk.business.assistant.NorsabexDataSendLogic;
import com.norsabex.flightsdk.business.assistant.Widget22RemoteViewGenerate;
import com.norsabex.flightsdk.business.assistant.Widget42RemoteViewGenerate;
import com.norsabex.flightsdk.business.data.DataReportBean;
import com.norsabex.flightsdk.business.data.EnvironmentConfig;
import com.norsabex.flightsdk.business.data.ProtocolBean;
import com.norsabex.flightsdk.business.data.NorsabexFenceData;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.DataSortUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;
import com.norsabex.flightsdk.connect.IClientConnect;
import com.norsabex.flightsdk.connect.NorsabexConnect;
import com.norsabex.flightsdk.connect.NorsabexWrapper;
import com.norsabex.flightsdk.controller.NorsabexController;
import com.norsabex.flightsdk.controller.storage.KVStorageManager;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade for one host type: ASSISTANT runs in-process through NorsabexController and the internal
 * handler, while client types go through an IClientConnect that exists only when the type reports
 * isClient(). Work such as queries, bindings and callbacks is posted to BusinessHandler as Message
 * codes rather than run inline.
 */
public class DefaultBusinessWrapper implements IBusinessWrapper, IDataParser, IViewGenerator, IViewProcessor, IModuleCallback {
    public static final int UI_NEW_IMPROVE_VERSION = 10;
    private static final String TAG = "DefaultBusinessWrapper";
    /**
     * Bundle key for the caller's source string in messages posted to internalHandler;
     * queryBindState (code 1010) and syncNorsabexNetData (code 1001) set it.
     */
    public static final String KEY_REQUEST_SOURCE = "key_request_source";
    /**
     * Bundle key for the id returned by IDevAbility.queryDevId, sent alongside the source in the
     * same two messages.
     */
    public static final String KEY_USER_ID = "key_userId";

    /**
     * Key in the "norsabex" store for mDeleteCardId; the constructor reads it back and
     * setDeleteCardId writes it.
     */
    public static final String KEY_DELETE_CARD_ID = "key_delete_card_id";
    /**
     * Key in the "norsabex" store for mDeleteNotificationType, read and written in the same places
     * as the card id key.
     */
    public static final String KEY_DELETE_CARD_NOTIFICATION_TYPE = "key_delete_notification_type";

    protected Context mContext;
    /**
     * Selects the branch in almost every method; when it is null, no client connection is created.
     */
    protected BusinessType mType;
    /**
     * Module callback, also handed to BusinessHandler; refreshUI and parserData call it directly
     * instead of posting through the handler.
     */
    private IModuleCallback callback;
    /**
     * Created only for client types, so it stays null for ASSISTANT; client-side methods check for
     * null and log or return a default.
     */
    private IClientConnect connect;
    /**
     * May be null when the three-argument constructor is used; init then skips the auth check, and
     * the methods that need a device id return early.
     */
    protected IDevAbility mAbility;
    private BusinessHandler internalHandler;
    /**
     * Flight beans shown by this wrapper; the mutating methods are synchronized, while
     * getFlightData and isShowManualCard read and sort it without the lock.
     */
    protected List<NorsabexFlightBean> mCurrentFlightBeans = null;

    // 卡片删除id
    private String mDeleteCardId;

    // 删除通知类型
    private String mDeleteNotificationType;

    /**
     * Delegates with no IDevAbility, which disables the auth check in init and makes the device-id
     * paths return early.
     */
    public DefaultBusinessWrapper(BusinessType type, IModuleCallback callback, Context context) {
        this(type, callback, context, null);
    }

    public DefaultBusinessWrapper(BusinessType type, IModuleCallback callback, Context context, IDevAbility devAbility) {
        this.mType = type;
        this.callback = callback;
        this.mContext = context;
        this.mAbility = devAbility;
        // A field initializer already set this to null, so at construction this branch always
        // creates the list.
        if (mCurrentFlightBeans == null) {
            mCurrentFlightBeans = new CopyOnWriteArrayList<>();
        }
        // The handler is built before the connection, which receives this object as its callback,
        // so callbacks that post to internalHandler have a handler to post to.
        initInternalBusiness();
        if (mType != null) {
            if (mType.isClient()) {
                connect = new NorsabexConnect(this);
            }
        }

        // Delete markers are restored from the "norsabex" store so that isDeleteCardAndType still
        // matches after a restart. The setters write to the same keys.
        mDeleteCardId = KVStorageManager.getKVStorage("norsabex").getString(KEY_DELETE_CARD_ID);
        // Reads from the same store instance name as the card id above; the two markers are stored
        // independently.
        mDeleteNotificationType = KVStorageManager.getKVStorage("norsabex").getString(KEY_DELETE_CARD_NOTIFICATION_TYPE);
    }

    /**
     * The handler shares context, type and module callback with this wrapper and receives every
     * Message posted here.
     */
    private void initInternalBusiness() {
        internalHandler = new BusinessHandler(mContext, mType, callback);
    }

    @Override
    public Map<String, NorsabexUiView> generateView(NorsabexFlightBean bean) {

        // Layout, view ids, drawables, strings and colours are all looked up by resource name
        // through ResTool rather than by generated R constants.
        int id = ResTool.getLayoutId(mContext, "item_flight");
        View flightView = LayoutInflater.from(mContext).inflate(id, null);
        // 航班的图标
        ImageView flightIconView = flightView.findViewById(ResTool.getId(mContext, "icon"));
        // The row's content comes from fixed resources; the bean argument is not read, so every
        // call builds the same view.
        flightIconView.setImageResource(ResTool.getDrawableId(mContext, "flight"));
        // 开始时间
        TextView flightStartTime = flightView.findViewById(ResTool.getId(mContext, "start_time"));
        flightStartTime.setText(ResTool.getStringId(mContext, "startTime"));
        // 结束时间
        TextView flightEndTime = flightView.findViewById(ResTool.getId(mContext, "end_time"));
        flightEndTime.setText(ResTool.getStringId(mContext, "endTime"));
        // 航班来源
        TextView flightSourceView = flightView.findViewById(ResTool.getId(mContext, "flight_source"));
        flightSourceView.setText(ResTool.getStringId(mContext, "source"));
        flightSourceView.setBackgroundResource(ResTool.getColorId(mContext, "red"));
        // The source label's click handler only writes an error-level log entry.
        flightSourceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogTool.e(TAG, "flightSourceView click");
            }
        });
        NorsabexUiView norsabexUiView = new NorsabexUiView();
        ArrayList<View> views = new ArrayList<>();
        views.add(flightView);
        norsabexUiView.setViews(views);
        // The single inflated view is returned under the key "default".
        Map<String, NorsabexUiView> map = new HashMap<>();
        map.put("default",
            norsabexUiView);

        return map;
    }

    @Override
    public boolean init(Application application) {
        // With an IDevAbility present, an unauthorized app makes init fail before NorsabexWrapper
        // is touched; with no ability the check is skipped.
        if (mAbility != null) {
            if (!mAbility.isAppAuth()) {
                LogTool.d(TAG, "init assistant isn't auth");
                return false;
            }
        }
        try {
            // 初始化umetripWrapper
            String appId = "YOUR_NORSABEX_APP_ID";
            String env = UmeInit.getEnvType(application);
            // Any exception here is reported as error code 1 through the handler and makes init
            // return false, leaving the log prefix unchanged.
            NorsabexWrapper.init(application, appId, env);
        } catch (Exception e) {
            LogTool.e(TAG, "init exception:" + e);
            callbackException(1, e);
            return false;
        }
        // The log prefix is set only after a successful init, giving output such as
        // "ASSISTANT_Norsabex--" for the assistant type.
        LogTool.setLogPrefix(mType.toString() + "_Norsabex--");
        LogTool.d(TAG, "init " + application);
        return true;
    }

    @Override
    public void connect() {
        // The assistant runs in-process, so there is no service to bind and the branch is empty.
        if (mType == BusinessType.ASSISTANT) {

        } else {
            if (connect == null) {
                LogTool.w(TAG, "connect is null");
                return;
            }
            try {
                // Binding failures are reported as error code 5 through the handler rather than
                // thrown to the caller.
                connect.bindService(mContext);
            } catch (Exception e) {
                LogTool.w(TAG, "connect Exception : " + e);
                callbackException(5, e);
            }
        }

    }

    @Override
    public void disconnect() {
        // Mirrors connect: a no-op for the assistant and a service unbind for clients, with
        // failures reported as code 5.
        if (mType == BusinessType.ASSISTANT) {

        } else {
            if (connect == null) {
                LogTool.w(TAG, "disconnect is null");
                return;
            }
            try {
                connect.unbindService(mContext);
            } catch (Exception e) {
                callbackException(5, e);
            }
        }
    }

    @Override
    public void bindNorsabex(final IBindCallback iBindCallback, String source) {
        if (mType == BusinessType.ASSISTANT) {
            LogTool.d(TAG, "bindNorsabex assistant");
            // The assistant binds through the controller, which gets the caller's IBindCallback
            // directly.
            NorsabexController.getInstance(mContext).bindNorsabexByCallback(iBindCallback, source);
        } else {
            if (connect == null) {
                LogTool.w(TAG, "bindNorsabex connect is null");
                return;
            }
            // Among client types, only MIRAFEN sends a bind command; other client types return
            // here without doing anything.
            if (mType == BusinessType.MIRAFEN) {
                LogTool.d(TAG, "bindNorsabex mirafen");
                try {
                    // The command is a ProtocolBean with action "bind" and the caller's source,
                    // serialized to JSON by GsonTool; the reply from sendRequest is not read.
                    ProtocolBean protocolBean = new ProtocolBean("bind", null);
                    protocolBean.setSource(source);
                    String bindCmd = GsonTool.toJson(protocolBean);
                    connect.sendRequest(bindCmd);
                } catch (Exception e) {
                    callbackException(5, e);
                }
            }
        }
    }

    @Override
    public void unbindNorsabex(final IBindCallback iBindCallback, String source) {
        if (mType == BusinessType.ASSISTANT) {
            LogTool.d(TAG, "unbindNorsabex assistant");
            NorsabexController.getInstance(mContext).unbindNorsabex(iBindCallback, source);
        } else {
            if (connect == null) {
                LogTool.w(TAG, "unbindNorsabex is null");
                return;
            }
            // Same shape as bindNorsabex, but the command action is "unbind".
            if (mType == BusinessType.MIRAFEN) {
                LogTool.d(TAG, "unbindNorsabex mirafen");
                try {
                    ProtocolBean protocolBean = new ProtocolBean("unbind", null);
                    protocolBean.setSource(source);
                    String unbindCmd = GsonTool.toJson(protocolBean);
                    connect.sendRequest(unbindCmd);
                } catch (Exception e) {
                    callbackException(5, e);
                }
            }
        }
    }

    @Override
    public void queryBindState(final IBindCallback iBindCallback, String source) {
        if (mType == BusinessType.ASSISTANT) {
            Message message = Message.obtain();
            message.what = 1010;
            // Message.getData creates an empty Bundle on demand, so the strings can be put
            // straight into it.
            Bundle bundle = message.getData();
            // With no device ability there is no id to query, so nothing is posted and the
            // callback is never invoked.
            if (mAbility == null) {
                LogTool.d(TAG, "ability is null");
                return;
            }
            bundle.putString(KEY_USER_ID, mAbility.queryDevId());
            bundle.putString(KEY_REQUEST_SOURCE, source);
            // The callback travels as message.obj so the handler can report the bind state to it
            // for code 1010.
            message.obj = iBindCallback;
            internalHandler.sendMessage(message);
        } else {
            LogTool.w(TAG, "not valid type: " + mType);
        }

    }

    @Override
    public void syncNorsabexNetData(String source) {
        // Network sync is restricted to the assistant type and to a bound state; each failed
        // precondition only logs and returns.
        if (mType != BusinessType.ASSISTANT) {
            LogTool.w(TAG, "the client is not allowed to call this api :" + mType);
            return;
        }
        boolean isBound =  NorsabexController.getInstance(mContext).isNorsabexBound();
        if (!isBound) {
            LogTool.e(TAG, "norsabex sdk is not bound.");
            return;
        }

        // A missing ability gives an empty id, which the emptiness check below then rejects.
        final String userId = mAbility == null ? "" : mAbility.queryDevId();
        if (TextUtils.isEmpty(userId)) {
            LogTool.w(TAG, "syncNorsabexNetData id is empty");
            return;
        }

        Message message = Message.obtain();
        message.what = 1001;
        // A fresh Bundle is attached with setData here, whereas other methods fill the one from
        // getData; both forms reach the handler the same way.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_ID, userId);
        bundle.putString(KEY_REQUEST_SOURCE, source);
        message.setData(bundle);
        internalHandler.sendMessage(message);
    }

    @Override
    public void enableNorsabex(boolean enabled) {
        if (mType == BusinessType.ASSISTANT) {
            // The flag is saved in the controller before anything else, so it changes even when no
            // sync follows.
            NorsabexController.getInstance(mContext).setNorsabexEnabled(enabled);
            if (!enabled) {
                disableNorsabex();
            } else {
                // Enabling starts a sync only when already bound; syncNorsabexNetData repeats the
                // bound check and also needs a non-empty device id.
                if (!isNorsabexBind()) {
                    LogTool.d(TAG, "enableNorsabex don't bind");
                    return;
                }
                syncNorsabexNetData("enableNorsabex");
            }
        } else {
            LogTool.d(TAG, "cliet isn't allowed");
        }
    }

    @Override
    public void disableNorsabex() {
        if (mType != BusinessType.ASSISTANT) {
            LogTool.w(TAG, "disableNorsabex not allow type: " + mType);
            return;
        }
        // Code 1007 carries no data; all the disable work happens in the handler.
        Message message = Message.obtain();
        message.what = 1007;
        internalHandler.sendMessage(message);
    }

    @Override
    public void refreshUI() {
        // The assistant posts code 1008 to redraw from its own data, while clients fetch
        // everything over the connection first.
        if (mType == BusinessType.ASSISTANT) {
            Message message = Message.obtain();
            message.what = 1008;
            internalHandler.sendMessage(message);
        } else {
            if (connect == null) {
                LogTool.w(TAG, "refreshUI connect is null");
                return;
            }
            try {
                // The query runs synchronously on the caller's thread; only its non-empty result
                // is posted, as code 5, the same code used by callbackServerData.
                String result = connect.queryAllData();
                if (TextUtils.isEmpty(result)) {
                    LogTool.d(TAG, "queryAllData no data, type: " + mType);
                    return;
                }
                Message message = Message.obtain();
                message.what = 5;
                message.obj = result;
                internalHandler.sendMessage(message);
            } catch (Exception e) {
                LogTool.w(TAG, "refreshUI exception: " + e.getMessage());
                // Unlike callbackException, this calls the module callback directly on the current
                // thread.
                callback.callbackException(5, e);
            }
        }
    }

    @Override
    public void deleteSingle(String cardId, String source) {
        if (mType == BusinessType.ASSISTANT) {
            // Runs synchronously through the controller rather than through the handler; client
            // types only log the request.
            NorsabexController.getInstance(mContext).deleteSingle(cardId, source);
        } else {
            LogTool.w(TAG, "deleteSingle cardId:" + cardId + ",source:" +source);
        }
    }

    @Override
    public void deleteSingle(String... cardId) {
        LogTool.d(TAG, "deleteSingle:" + mType + " cardIds:" + Arrays.toString(cardId));
        // The assistant posts the whole id array as message.obj under code 1002.
        if (mType == BusinessType.ASSISTANT) {
            Message message = Message.obtain();
            message.what = 1002;
            message.obj = cardId;
            internalHandler.sendMessage(message);
        } else if (mType == BusinessType.SYSTEMUI) {
            try {
                // SYSTEMUI sends a "deleteNotification" command carrying only the first id; an
                // empty argument list or a null connection throws inside the try and is reported
                // as error code 5.
                ProtocolBean protocolBean = new ProtocolBean("deleteNotification", cardId[0]);
                String deleteCmd = GsonTool.toJson(protocolBean);
                connect.sendRequest(deleteCmd);
            } catch (Exception e) {
                callbackException(5, e);
            }
        }
    }

    @Override
    public void checkFenceData(NorsabexFenceData data) {
        // Only the assistant checks fences; other types do nothing, and exceptions are logged but
        // not passed to callbackException.
        if (mType == BusinessType.ASSISTANT) {
            try {
                List<NorsabexFlightBean> flightBeans = NorsabexController.getInstance(mContext).queryAllDatas();
                if (flightBeans != null && flightBeans.size() > 0) {
                    for (NorsabexFlightBean bean : flightBeans) {
                        if (bean != null) {
                            // Each non-null bean is tested against the fence for both its
                            // destination and its departure airport.
                            bean.checkIsInDestAirPort(data);
                            bean.checkIsInDepAirPort(data);
                        }
                    }
                }
            } catch (Exception e) {
                LogTool.e(TAG, "exception happen==" + e.getMessage());
            }
        }
    }

    @Override
    public List<String> queryCardIds(long startTimeInMillis, long endTimeInMillis, String startCity, String endCity,
        String dateType) {
        if (mType != BusinessType.ASSISTANT) {
            LogTool.w(TAG, "the client is not allowed to call this api :" + mType);
            return new ArrayList<>();
        }
        boolean isBound =  NorsabexController.getInstance(mContext).isNorsabexBound();
        if (!isBound) {
            LogTool.e(TAG, "norsabex sdk is not bound.");
            return new ArrayList<>();
        }
        // Unlike the other queries, this reads the cached "flightData" JSON from the key-value
        // store instead of asking the controller.
        String oldMsg = KVStorageManager.getKVStorage("norsabex").getString("flightData");
        List<String> ids = new ArrayList<>();
        ArrayList<NorsabexFlightBean> datas = (ArrayList<NorsabexFlightBean>) GsonTool.fromJson(oldMsg,
            new TypeToken<ArrayList<NorsabexFlightBean>>() {}.getType());
        if (datas == null) {
            LogTool.w(TAG, "oldDatas is null");
            return ids;
        }
        LogTool.d(TAG, "datas size is " + datas.size());
        // One formatter is reused, but its time zone is reset for each bean before parsing;
        // TimeZone.getTimeZone falls back to GMT for an unknown zone id.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        for (NorsabexFlightBean iterator : datas) {
            // Beans without a departure time are skipped even when dateType asks for arrival
            // times.
            if (iterator.getDeptTime() == null) {
                continue;
            }
            String timeStr = iterator.getDeptDate() + " " + iterator.getDeptTime();
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(iterator.getDeptTimeZone()));
            // 1 表示到达
            if ("1".equals(dateType)) {
                timeStr = iterator.getDestDate() + " " + iterator.getDestTime();
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone(iterator.getDestTimeZone()));
            }
            ParsePosition pos = new ParsePosition(0);
            // The ParsePosition overload returns null instead of throwing on bad input. In that
            // case the flight is skipped.
            Date d2 = simpleDateFormat.parse(timeStr, pos);
            if (d2 == null) {
                LogTool.w(TAG, "queryCardIds time parse failed, cardId: " + iterator.getCardId());
                continue;
            }
            long dateLong = d2.getTime();

            // Both bounds are inclusive: with a range from 1000 to 2000, a flight parsed to
            // exactly 2000 ms is kept and one at 2001 is dropped.
            if (dateLong >= startTimeInMillis && dateLong <= endTimeInMillis) {
                // A null or empty city argument turns that filter off; otherwise the bean's city
                // name must equal it exactly, case included.
                if (!TextUtils.isEmpty(startCity)) {
                    if (!iterator.getDeptCityName().equals(startCity)) {
                        LogTool.d(TAG, "startcity is not match");
                        continue;
                    }
                }
                if (!TextUtils.isEmpty(endCity)) {
                    if (!iterator.getDestCityName().equals(endCity)) {
                        LogTool.d(TAG, "endcity is not match");
                        continue;
                    }
                }
                LogTool.d(TAG, "queryCardIds add cardId " + iterator.getCardId());
                ids.add(iterator.getCardId());

            } else {
                LogTool.d(TAG, "time is not match and time is ");
            }
        }
        return ids;
    }

    @Override
    public NorsabexUiView getUIView(int i, String cardId, EnvironmentConfig config) {
        if (mType != BusinessType.ASSISTANT) {
            LogTool.w(TAG, "getUIView the client is not allowed to call this api :" + mType);
            return null;
        }
        boolean isBound =  NorsabexController.getInstance(mContext).isNorsabexBound();
        if (!isBound) {
            LogTool.w(TAG, "getUIView norsabex sdk is not bound.");
            return null;
        }
        // Matches on cardId; only the sizes 42 and 22 produce a view, so any other value returns
        // null even when the card exists.
        List<NorsabexFlightBean> flightBeans = NorsabexController.getInstance(mContext).queryAllDatas();
        if (flightBeans == null || flightBeans.isEmpty()) {
            LogTool.w(TAG, "getUIView flightBeans is null");
            return null;
        }
        for (NorsabexFlightBean bean : flightBeans) {
            if (bean == null) {
                continue;
            }
            if (TextUtils.equals(bean.getCardId(), cardId)) {
                if (i == 42) {
                    // The singleton generator's initView runs before each generation, so every
                    // call starts from a freshly prepared view.
                    Widget42RemoteViewGenerate.getInstance(mContext).initView();
                    NorsabexUiView view = Widget42RemoteViewGenerate.getInstance(mContext).innerGenerate42View(bean,
                        config);
                    return view;
                } else if (i == 22) {
                    Widget22RemoteViewGenerate.getInstance(mContext).initView();
                    NorsabexUiView view22 = Widget22RemoteViewGenerate.getInstance(mContext).innerGenerate22View(bean,
                        config);
                    return view22;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isNorsabexEnabled() {
        // The assistant asks the controller; a client with no connection, or whose query throws,
        // reports true here.
        if (mType == BusinessType.ASSISTANT) {
            return NorsabexController.getInstance(mContext).isNorsabexEnabled();
        } else {
            if (connect == null) {
                LogTool.w(TAG, "isNorsabexEnabled connect is null");
                return true;
            }
            try {
                return connect.isNorsabexEnabled();
            } catch (Exception e) {
                LogTool.d(TAG, "isNorsabexEnabled:" + e);
                callbackException(5, e);
                return true;
            }
        }
    }

    @Override
    public boolean isNorsabexBind() {
        // In contrast to isNorsabexEnabled, a missing connection or a failing query reports false
        // (not bound).
        if (mType == BusinessType.ASSISTANT) {
            return NorsabexController.getInstance(mContext).isNorsabexBound();
        } else {
            if (connect == null) {
                LogTool.w(TAG, "isNorsabexBind connect is null");
                return false;
            }
            try {
                return connect.isNorsabexBind();
            } catch (Exception e) {
                callbackException(5, e);
                return false;
            }
        }
    }

    /**
     * Sorts the live list in place and returns it rather than a copy, so callers see later changes
     * and their own edits affect this wrapper.
     */
    public List<NorsabexFlightBean> getFlightData() {
        if (mCurrentFlightBeans.size() > 0) {
            sortData(mCurrentFlightBeans);
        }
        return mCurrentFlightBeans;
    }

    @Override
    public void callbackEnableState(boolean enable) {

    }

    @Override
    public void callbackAuthState(boolean isAuth) {

    }

    /**
     * Connection events all use code 4, and arg1 tells them apart: 1 for connected, 2 for
     * disconnected, 3 for a dead connection.
     */
    @Override
    public void callbackServiceConnected() {
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = 1;
        internalHandler.sendMessage(message);
    }

    @Override
    public void callbackServiceDisconnect() {
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = 2;
        internalHandler.sendMessage(message);
    }

    @Override
    public void callbackConnectDie() {
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = 3;
        internalHandler.sendMessage(message);
    }

    /**
     * Server data is posted as code 5 with the raw string, the same code refreshUI uses for data
     * fetched by a client.
     */
    public void callbackServerData(String serverData) {
        Message message = Message.obtain();
        message.what = 5;
        message.obj = serverData;
        internalHandler.sendMessage(message);
    }

    /**
     * Every callbackException call inside this class goes through here, so errors reach the module
     * callback via the handler as code 1005, with arg1 holding the error code (1 for init, 3 for
     * parsing, 5 for connection and request failures).
     */
    @Override
    public void callbackException(int errorCode, Exception exception) {
        Message message = Message.obtain();
        message.what = 1005;
        message.arg1 = errorCode;
        message.obj = exception;
        internalHandler.sendMessage(message);
    }

    @Override
    public void callbackDataReport(DataReportBean bean) {
        Message message = Message.obtain();
        message.what = 1006;
        message.obj = bean;
        internalHandler.sendMessage(message);

    }

    @Override
    public void callbackViews(List<Map<String, NorsabexUiView>> norsabexUiViews) {
        Message message = Message.obtain();
        message.what = 1004;
        message.obj = norsabexUiViews;
        internalHandler.sendMessage(message);
    }

    /**
     * The assistant has no remote side and always gets null; a client gets the remote reply, or
     * null after a RemoteException, which is reported as code 5.
     */
    @Override
    public String sendRequest(String request) {
        if (mType == BusinessType.ASSISTANT) {
            return null;
        } else {
            if (connect == null) {
                LogTool.w(TAG, "sendRequest connect is null");
                return null;
            }
            try {
                return connect.sendRequest(request);
            } catch (RemoteException e) {
                callbackException(5, e);
            }
            return null;
        }
    }

    @Override
    public synchronized void clearData() {
        LogTool.d(TAG, "clearData");
        mCurrentFlightBeans.clear();
    }

    @Override
    public synchronized void deleteData(String cardId) {
        if (mCurrentFlightBeans.size() == 0) {
            LogTool.d(TAG, "no data");
            return;
        }
        // Iterating the copy-on-write list walks a snapshot, so removing during the loop does not
        // throw, and every bean with that cardId is removed, not just the first.
        for (NorsabexFlightBean bean : mCurrentFlightBeans) {
            if (TextUtils.equals(bean.getCardId(), cardId)) {
                mCurrentFlightBeans.remove(bean);
                LogTool.d(TAG, "remove data: " + cardId);
            }
        }
    }

    @Override
    public synchronized void addOrUpdateData(NorsabexFlightBean bean) {
        if (bean == null) {
            LogTool.w(TAG, "addOrUpdateData flightBean is null");
            return;
        }
        // Replacement is keyed by cardId; only the first matching bean is removed, and the new
        // bean is always appended, so an update moves the card to the end: [A, B, C] updated with
        // B' becomes [A, C, B'].
        if (mCurrentFlightBeans.size() == 0) {
            LogTool.d(TAG, "addOrUpdateData add data1: " + bean.getCardId());
            mCurrentFlightBeans.add(bean);
            return;
        }
        NorsabexFlightBean removeBean = null;
        for (NorsabexFlightBean cBean : mCurrentFlightBeans) {
            if (TextUtils.equals(cBean.getCardId(), bean.getCardId())) {
                removeBean = cBean;
                break;
            }
        }
        if (removeBean != null) {
            LogTool.d(TAG, "addOrUpdateData remove: " + removeBean.getCardId());
            LogTool.d(TAG, "before remove: " + mCurrentFlightBeans.size());
            mCurrentFlightBeans.remove(removeBean);
            LogTool.d(TAG, "after remove: " + mCurrentFlightBeans.size());
        }
        mCurrentFlightBeans.add(bean);
        LogTool.d(TAG, "addOrUpdateData add data2: " + bean.getCardId());
    }

    @Override
    public synchronized void updateAllDatas(List<NorsabexFlightBean> flightBeans) {
        LogTool.d(TAG, "updateAllDatas");
        // The list is cleared before the input is checked, so a null or empty argument leaves the
        // wrapper with no data.
        mCurrentFlightBeans.clear();
        if (flightBeans == null || flightBeans.size() <= 0) {
            return;
        }
        mCurrentFlightBeans.addAll(flightBeans);
    }

    @Override
    public List<NorsabexFlightBean> parserData(String data) {
        // An empty input, or a JSON error reported as code 3, returns an empty list; otherwise the
        // result is whatever GsonTool builds from the "mobileCardInfoList" value.
        List<NorsabexFlightBean> flightBeans = new CopyOnWriteArrayList<>();
        if (TextUtils.isEmpty(data)) {
            LogTool.d(TAG, "parserData data is empty");
            return flightBeans;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String flightBeanStr = jsonObject.get("mobileCardInfoList").toString();
            flightBeans = (List<NorsabexFlightBean>) GsonTool.fromJson(flightBeanStr,
                new TypeToken<ArrayList<NorsabexFlightBean>>() {}.getType());
        } catch (JSONException e) {
            callback.callbackException(3, e);
            LogTool.e(TAG, "parserData:" + e);
        }
        return flightBeans;
    }

    @Override
    public void processViews(List<Map<String, NorsabexUiView>> views) {
        // Views from the processor path are posted as code 1004, the same as views from
        // callbackViews.
        callbackViews(views);
    }

    public IModuleCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return mContext;
    }

    public IDevAbility getDevAbility() {
        return mAbility;
    }

    @Override
    public boolean isShowManualCard(long time) {
        // Sorts the list in place and compares the time with the first bean's departure: with that
        // departure at 1000 ms, a time of 1000 gives false and 999 gives true; an empty list
        // always gives true.
        if (mCurrentFlightBeans.size() > 0) {
            sortData(mCurrentFlightBeans);
            long departTime =  FlightBeanUtils.getDepartTimeInMillis(mCurrentFlightBeans.get(0));
            if (time >= departTime) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onLocationChange(Location location) {
        if (mType == BusinessType.ASSISTANT) {
            try {
                if (location == null) {
                    LogTool.w(TAG, "location is null");
                    return;
                }
                List<NorsabexFlightBean> flightBeans = NorsabexController.getInstance(mContext).queryAllDatas();
                if (flightBeans != null && flightBeans.size() > 0) {
                    for (NorsabexFlightBean bean : flightBeans) {
                        // Only beans inside the valid start-time range are checked against the
                        // location, and an empty departure airport name makes the method return
                        // instead of checking later beans.
                        if (FlightBeanUtils.isStartFlightTimeRangeValidated(bean)) {
                            String deptAirportName = bean.getDeptAirportName();
                            LogTool.d(TAG, "isStartFlightTimeRangeValidated");
                            if (TextUtils.isEmpty(deptAirportName)) {
                                LogTool.w(TAG, "deptAirportName is empty");
                                return;
                            }
                            // The airport name is geocoded to an Address, and the device is
                            // checked for being near that point by its longitude and latitude.
                            Address address = FlightBeanUtils.name2Location(mContext, deptAirportName);
                            if (address != null && FlightBeanUtils.isNearAirport(location, address.getLongitude(), address.getLatitude())) {
                                LogTool.d(TAG, "onLocationChange nearDeptAirport");
                                // On a match, the bean's notification type and push time are set,
                                // it is saved through the controller, and it is sent on through
                                // NorsabexDataSendLogic.
                                bean.setNotificationType("norsabex_flight_arrival_station_notification");
                                bean.pushTicketTime = System.currentTimeMillis();
                                NorsabexController.getInstance(mContext).updateData(bean);
                                new NorsabexDataSendLogic().sendFlightData(mContext, bean);
                            }
                            LogTool.d(TAG, "not valid time range");
                        }
                    }
                }
            } catch (Exception e) {
                LogTool.e(TAG, "onLocationChange exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void sortData(List<NorsabexFlightBean> flightBeans) {
        // Sorts the caller's list in place with the comparator from DataSortUtils; getFlightData
        // and isShowManualCard use this on the shared list.
        Collections.sort(flightBeans, DataSortUtils.getDataSortComparator());
    }

    public boolean isDeleteCardAndType(String deleteCardId, String notificationType) {
        // Both values must match; TextUtils.equals counts two nulls as equal, so a null id and
        // type match markers that were never set.
        return TextUtils.equals(mDeleteCardId, deleteCardId) && TextUtils.equals(mDeleteNotificationType, notificationType);
    }

    /**
     * Updates memory and the store together so the marker survives a restart; the notification
     * type has its own setter, and callers set each one.
     */
    public void setDeleteCardId(String mDeleteCardId) {
        LogTool.d(TAG, "setDeleteCardId: " + mDeleteCardId);
        this.mDeleteCardId = mDeleteCardId;
        KVStorageManager.getKVStorage("norsabex").putString(KEY_DELETE_CARD_ID, mDeleteCardId);
    }

    public void setDeleteNotificationType(String mDeleteNotificationType) {
        LogTool.d(TAG, "setDeleteNotificationType: " + mDeleteNotificationType);
        this.mDeleteNotificationType = mDeleteNotificationType;
        KVStorageManager.getKVStorage("norsabex").putString(KEY_DELETE_CARD_NOTIFICATION_TYPE, mDeleteNotificationType);
    }
}
