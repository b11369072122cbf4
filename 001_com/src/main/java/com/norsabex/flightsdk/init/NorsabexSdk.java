/*
 * Static entry point of the SDK. init builds one business wrapper for the given type and records
 * success in hasInited. Every other call except showUnBindHintDialog checks that flag first and
 * returns a neutral value (null, false, true or an empty list) while it is clear. Most calls also
 * require isNorsabexEnabled before delegating to the wrapper. Disabling through enableNorsabex can
 * clear the flag, and after that init must run again before anything, including
 * enableNorsabex(true), has an effect.
 */
package com.norsabex.flightsdk.init;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.norsabex.flightsdk.business.api.IBindCallback;
import com.norsabex.flightsdk.business.api.IBusinessWrapper;
import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.data.EnvironmentConfig;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;
import com.norsabex.flightsdk.controller.NorsabexController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NorsabexSdk {
    private static final String TAG = "NorsabexSdk";
    /**
     * Set only by init and never cleared, so it outlives a reset of hasInited and is replaced on
     * the next init.
     */
    private static IBusinessWrapper businessWrapper = null;
    /**
     * True only after an init whose wrapper init returned true; enableNorsabex sets it back to
     * false when the feature ends up disabled.
     */
    private static AtomicBoolean hasInited = new AtomicBoolean(false);

    /**
     * 初始化，只初始化一次，重复调用会被忽略
     *
     * @param application 应用
     * @param businessType 业务类型
     * @param callback       数据交互回调
     */
    public static void init(Application application,
                            BusinessType businessType,
                            IModuleCallback callback,
                            IDevAbility devAbility) {
        // A null application or type only logs an error; no wrapper is created and the flag is
        // unchanged.
        if (application != null && businessType != null) {
            if (hasInited.get()) {
                LogTool.w(TAG, "already init");
                return;
            }
            businessWrapper = BusinessWrapperFactory.createBusinessWrapperByBusinessType(businessType, callback, application.getApplicationContext(), devAbility);
            // A failed wrapper init leaves the flag false, so a later init call is not ignored and
            // builds a fresh wrapper.
            boolean initSucc = businessWrapper.init(application);
            hasInited.set(initSucc);
            LogTool.d(TAG, "hasInited: " + hasInited + ",isInitSucc:"+initSucc);
        } else {
            LogTool.e(TAG, "init exception application=" + application + ", type=" + businessType);
        }
    }

    public static boolean isInitSucc(){
        return hasInited.get();
    }

    /**
     * 连接旅程
     */
    public static void connect() {
        // connect and disconnect check only initialisation, not whether the feature is enabled.
        if (!hasInited.get()) {
            LogTool.e(TAG, "connect sdk has not init.");
            return;
        }
        if (businessWrapper != null) {
            businessWrapper.connect();
        }
    }

    /**
     * 断开旅程
     */
    public static void disconnect(){
        if (!hasInited.get()) {
            LogTool.e(TAG, "disconnect sdk has not init.");
            return;
        }
        if (businessWrapper != null) {
            businessWrapper.disconnect();
        }
    }

    /**
     * 开启关闭出行
     *
     * @param isEnabled 是否使能出行：true表示使能出行，false表示关闭出行
     */
    public static void enableNorsabex(boolean isEnabled) {
        if (!hasInited.get()) {
            LogTool.e(TAG, "enableNorsabex sdk has not init.");
            return;
        }
        LogTool.d(TAG, "enableNorsabex: " + isEnabled);
        if (businessWrapper != null) {
            businessWrapper.enableNorsabex(isEnabled);
            // Reads the enabled state back through the ASSISTANT wrapper's context, whatever type
            // init used. If the feature is off, the init flag is cleared. Turning it back on then
            // needs a new init call, because this method returns early while the flag is false.
            boolean useableNorsabex = NorsabexController.getInstance(BusinessWrapperFactory.
                    getBusinessWrapperByBusinessType(BusinessType.ASSISTANT)
                    .getContext()).isNorsabexEnabled();
            if (!useableNorsabex) {
                hasInited.set(false);
            }
        }
    }

    /**
     * 根据传入参数获取行程卡片UI
     * @param cardType 卡片规格
     * @return 对应规格的UI View，如果参数不对或未初始化则返回null
     */
    public static NorsabexUiView getUIView(int cardType, String pnrNo, EnvironmentConfig environmentConfig){
        // Returns null when not initialised, when disabled, when pnrNo is null or empty, or when
        // no wrapper exists.
        if (!hasInited.get()) {
            LogTool.e(TAG, "getUIView sdk has not init.");
            return null;
        }
        if (!isNorsabexEnabled()) {
            LogTool.e(TAG, "getUIView norsabex sdk is disabled.");
            return null;
        }
        if(TextUtils.isEmpty(pnrNo)){
            LogTool.w(TAG, "getUIView cardId:" + pnrNo);
            return null;
        }
        LogTool.d(TAG, "getUIView: " + businessWrapper);
        return businessWrapper != null ? businessWrapper.getUIView(cardType, pnrNo, environmentConfig) : null;
    }

    /**
     * Called by DevRefreshEvent for every known refresh reason; skipped while not initialised or
     * disabled.
     */
    public static void refreshUI(){
        if (!hasInited.get()) {
            LogTool.e(TAG, "refreshUI sdk has not init.");
            return;
        }
        // isNorsabexEnabled repeats the init check, so the check above mainly yields a more
        // specific log line.
        if (!isNorsabexEnabled()) {
            LogTool.e(TAG, "norsabex sdk is disabled.");
            return;
        }
        if (businessWrapper != null) {
            businessWrapper.refreshUI();
        }
    }

    /**
     * 绑定旅程，submitData是业务方提交的数据
     * @param callback 接口回调
     * @param submitData 提交的数据
     */
    public static void bindNorsabex(IBindCallback callback, String submitData) {
        if (!hasInited.get()) {
            LogTool.e(TAG, "bindNorsabex sdk has not init.");
            return;
        }
        if (!isNorsabexEnabled()) {
            LogTool.e(TAG, "norsabex sdk is disabled.");
            return;
        }
        if (businessWrapper != null) {
            businessWrapper.bindNorsabex(callback, submitData);
        }
    }

    /**
     * 查询是否绑定过出行
     * @param callback 接口回调
     * @param queryData 传输的查询数据
     */
    public static void queryBindState(IBindCallback callback, String queryData) {
        if (!hasInited.get()) {
            LogTool.e(TAG, "queryBindState sdk has not init.");
            return;
        }
        if (!isNorsabexEnabled()) {
            LogTool.e(TAG, "norsabex sdk is disabled.");
            return;
        }
        // Only this bind-related call rejects a null callback; bindNorsabex and unBindNorsabex
        // pass theirs to the wrapper as given.
        if (callback == null) {
            LogTool.e(TAG, "callback is null.");
            return;
        }
        if (businessWrapper != null) {
            businessWrapper.queryBindState(callback, queryData);
        }
    }

    /**
     * 解除出行账号绑定关系
     * @param bindCallback 接口回调
     * @param unbindData 传输的解绑数据
     */
    public static void unBindNorsabex(IBindCallback bindCallback, String unbindData) {
        if (!hasInited.get()) {
            LogTool.e(TAG, "unBindNorsabex sdk has not init.");
            return;
        }
        if (!isNorsabexEnabled()) {
            LogTool.e(TAG, "norsabex sdk is disabled.");
            return;
        }
        if (businessWrapper != null) {
            businessWrapper.unbindNorsabex(bindCallback, unbindData);
        }

    }

    /**
     * 删除单条/多条行程
     */
    public static void deleteSingle(String... viewData) {
        // Varargs form. A call with exactly two String arguments resolves to the two-String
        // overload below, because Java prefers a fixed-arity match over varargs: for example,
        // deleteSingle("A1", "B2") never reaches this method.
        if (!hasInited.get()) {
            LogTool.e(TAG, "deleteSingle sdk has not init.");
            return;
        }
        if (!isNorsabexEnabled()) {
            LogTool.e(TAG, "deleteSingle norsabex sdk is disabled.");
            return;
        }
        if (businessWrapper != null) {
            businessWrapper.deleteSingle(viewData);
        }
    }

    /**
     * 删除单条行程
     */
    public static void deleteSingle(String pnrNo, String adultName) {
        if (!hasInited.get()) {
            LogTool.e(TAG, "deleteSingle sdk has not init.");
            return;
        }
        if (!isNorsabexEnabled()) {
            LogTool.e(TAG, "deleteSingle norsabex sdk is disabled.");
            return;
        }
        if (businessWrapper != null) {
            businessWrapper.deleteSingle(pnrNo, adultName);
        }
    }

    /**
     * 查询卡片id
     * @return 卡片id的List，未初始化或出行关闭时为空
     */
    public static List<String> queryCardIds(long order, long limit, String type, String startOrEnd, String order_no) {
        // A fresh empty list is returned when the call is gated or there is no wrapper; otherwise
        // the wrapper's list is returned as is.
        List<String> cardList = new ArrayList<>();
        if (!hasInited.get()) {
            LogTool.e(TAG, "syncNorsabexNetData sdk has not init.");
            return cardList;
        }
        if (!isNorsabexEnabled()) {
            LogTool.e(TAG, "syncNorsabexNetData norsabex sdk is disabled.");
            return cardList;
        }
        if (businessWrapper != null) {
            return businessWrapper.queryCardIds(order, limit, type, startOrEnd, order_no);
        } else {
            return cardList;
        }
    }

    /**
     * 获取是否显示自定义行程的卡片UI
     * @param itemId 卡片id
     * @return  是否显示自定义行程的卡片，未初始化或出行关闭时返回true
     */
    public static boolean isShowManualCard(long itemId){
        // Defaults to true when gated, so callers keep showing the manual card while the SDK is
        // unavailable.
        if (!hasInited.get()) {
            LogTool.e(TAG, "isShowManualCard sdk has not init.");
            return true;
        }
        if (!isNorsabexEnabled()) {
            LogTool.e(TAG, "isShowManualCard norsabex sdk is disabled.");
            return true;
        }
        LogTool.d(TAG, "isShowManualCard: " + businessWrapper);
        return businessWrapper != null ? businessWrapper.isShowManualCard(itemId) : true;
    }

    /**
     * 获取出行是否已开启
     *
     * @return 如果为true代表开启出行,false代表关闭了出行
     */
    public static boolean isNorsabexEnabled() {
        // Used as the second gate by most methods here; it returns false before init or without a
        // wrapper.
        if (!hasInited.get()) {
            LogTool.e(TAG, "isNorsabexEnabled sdk has not init.");
            return false;
        }
        return businessWrapper != null ? businessWrapper.isNorsabexEnabled() : false;
    }

    /***
     * 获取当前是否绑定了出行
     * @return 绑定了返回true， 否则返回false
     */
    public static boolean isNorsabexBind() {
        // DevSwitchEvent relies on this returning false before init to skip its sync.
        if (!hasInited.get()) {
            LogTool.e(TAG, "isNorsabexBind sdk has not init.");
            return false;
        }
        return businessWrapper != null ? businessWrapper.isNorsabexBind() : false;
    }


    /**
     * 同步出行网络数据
     * @param reason  同步的原因信息
     */
    public static void syncNorsabexNetData(String reason) {
        if (!hasInited.get()) {
            LogTool.e(TAG, "syncNorsabexNetData sdk has not init.");
            return;
        }
        // The reason is passed unchanged to the wrapper; DevRequestEvent supplies it from the
        // event payload or as "onEvent".
        if (!isNorsabexEnabled()) {
            LogTool.e(TAG, "syncNorsabexNetData norsabex sdk is disabled.");
            return;
        }
        if (businessWrapper != null) {
            LogTool.d(TAG, "syncNorsabexNetData");
            businessWrapper.syncNorsabexNetData(reason);
        }
    }


    /**
     * 位置信息变化时调用
     * @param location  当前位置信息
     */
    public static void onLocationChange(Location location) {
        // A location update reaches the wrapper only when the SDK is initialised and enabled.
        if (!hasInited.get()) {
            LogTool.e(TAG, "onLocationChange sdk has not init.");
            return;
        }
        if (!isNorsabexEnabled()) {
            LogTool.e(TAG, "onLocationChange norsabex sdk is disabled.");
            return;
        }
        LogTool.d(TAG, "onLocationChange: " + businessWrapper);
        if (businessWrapper != null) {
            businessWrapper.onLocationChange(location);
        }

    }

    /**
     * 显示解绑提示对话框，手机号中间四位会被隐藏
     */
    public static void showUnBindHintDialog(Context context) {
        // Does not check the init flag and needs only a context. Any exception while building or
        // showing the dialog is caught and logged as a warning, so the caller never sees a
        // failure.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(ResTool.getStringId(context, "norsabex_unbind_push_title")));
            String mobile = NorsabexController.getInstance(context).getMobile();
            LogTool.d(TAG, "showUnBindHintDialog");
            // A missing number, or one shorter than 11 characters after trimming, becomes an empty
            // string. Otherwise the first three characters and those at index 7 to 10 are kept, so
            // "12345678901" becomes "123****8901"; characters past index 10 are dropped.
            if (TextUtils.isEmpty(mobile) || !(mobile.trim().length() >= 11)) {
                mobile = "";
            } else {
                mobile = String.format("%s****%s", mobile.substring(0, 3), mobile.substring(7, 11));
            }
            // The localized message needs one format placeholder, which receives the masked number
            // or the empty string.
            builder.setMessage(String.format(context.getString(ResTool.getStringId(context, "norsabex_unbind_push_message")), mobile));
            builder.setCancelable(false);
            builder.setPositiveButton(context.getString(ResTool.getStringId(context, "express_i_known")), null);
            Dialog dialog = builder.create();
            Window window = dialog.getWindow();
            // The dialog is shown only if it has a window. The system-alert type lets it appear
            // from a non-activity context over other apps, which needs the overlay permission.
            if (window != null) {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.show();
            }
        } catch (Exception e) {
            LogTool.w(TAG, "showUnBindHintDialog exception: " + e.getMessage());
        }
    }

}
