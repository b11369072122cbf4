/*
 * Wraps a databus request channel to the assistant package on two schemas, app config and card UI.
 * Each request method wraps a numeric code, a JSON payload and a timestamp in a RequestData, sends
 * it with Request.obtain, blocks on syncCall().await, and decodes the ResponseData only when its
 * action code echoes the code sent. Two long-lived async subscriptions, one per schema, parse
 * pushed JSON with Gson and fan it out to the registered callbacks and to the notify-event
 * manager. Callbacks are read when each push arrives, so a push that arrives before its setter is
 * called is dropped for that callback, and onDestroy ends both subscriptions.
 */
package com.vivo.mirafen.model.dynamic.vipc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.mirafen.model.config.AuthorizationInfo;
import com.vivo.mirafen.model.config.ViewClick;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.vipc.databus.interfaces.AsyncCall;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import report.ReportEvent;
import report.ReportManager;

/**
 * Holds at most one active subscription per schema; the callback fields are plain references that
 * the subscriber code reads on every push, so a setter can swap or clear a callback at any time.
 */
public class VipcHandler {
    private final static String TAG = "VipcHandler";
    private CardDataChangeCallback mCardDataChangeCallback;
    private ConfigChangeCallback mConfigChangeCallback;
    private AuthorizationInfoChangeCallback mAuthorizationInfoChangeCallback;
    /**
     * Kept so that a repeated observe call or onDestroy can cancel the earlier subscription; null
     * when no card subscription is active.
     */
    private AsyncCall mObserveCardDataChangeCall;
    private AsyncCall mObserveConfigChangeCall;
    /**
     * Created eagerly, so config pushes can always hand their notify events to it, even when no
     * callback is registered.
     */
    private NofityEventManager mNofityEventManager = new NofityEventManager();

    /**
     * Replaces any existing config subscription, so calling it twice still leaves a single
     * listener. Each push runs three independent checks, and one payload can trigger all three:
     * changed cards go to the config callback, each notify event goes to the event manager, and
     * permission infos go to the authorization callback. Parse errors are logged and swallowed, so
     * one bad push does not stop later ones.
     */
    public void observeConfigChange() {
        if (mObserveConfigChangeCall != null) {
            mObserveConfigChangeCall.unSubscribe();
        }
        // action 2 subscribes to config changes pushed by the assistant
        mObserveConfigChangeCall = Request.obtain("com.vivo.assistant", "schema_appconfig_proxy").action(2).asyncCall();
        // asyncCall may yield null; then no subscription exists and the field stays null until the
        // next observe call.
        if (mObserveConfigChangeCall != null) {
            mObserveConfigChangeCall.onSubscribe(new Subscriber() {
                @Override
                public void onResponse(Response response) {
                    if (response != null && response.isSuccess()) {
                        LogUtils.e(TAG, "observeConfigChange response:" + response);
                        if (!TextUtils.isEmpty(response.getStringData())) {
                            try {
                                NotifyConfig notifyConfig = new Gson().fromJson(response.getStringData(), NotifyConfig.class);
                                if (mConfigChangeCallback != null && notifyConfig != null && notifyConfig.isValid()) {
                                    mConfigChangeCallback.onConfigChange(notifyConfig.getChangeCards());
                                }
                                // Events are dispatched whether or not any callback is set, since
                                // only the payload check gates this branch.
                                if (notifyConfig != null && notifyConfig.isNotifyEventValid()) {
                                    for (NotifyEvent event : notifyConfig.getChangeNotifyEvent()) {
                                        mNofityEventManager.onNotifyEvent(event);
                                    }
                                }
                                if (mAuthorizationInfoChangeCallback != null && notifyConfig != null && notifyConfig.isPermissionInfosValid()) {
                                    mAuthorizationInfoChangeCallback.onAuthorizationInfoChange(notifyConfig.getPermissionInfos());
                                }
                            } catch (Exception e) {
                                LogUtils.d(TAG, "observeConfigChange parse response error", e);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses a 10000 ms timeout.
     */
    public ArrayList<ConfigInfo> updateConfig(ArrayList<ConfigInfo> infos) {
        return updateConfig(infos, 10000L);
    }

    /**
     * Sends the Gson-serialized infos under code 1 and returns the Gson-decoded list from a reply
     * whose action is also 1. Returns null on a failed call, a mismatched action or a parse error,
     * unlike requestConfigInfo, which returns an empty list in those cases.
     */
    public ArrayList<ConfigInfo> updateConfig(ArrayList<ConfigInfo> infos, long timeout) {
        ArrayList<ConfigInfo> updatedInfos = null;
        RequestData requestData = new RequestData(1);
        String data = new Gson().toJson(infos);
        requestData.setData(data);
        requestData.setTime(System.currentTimeMillis());
        LogUtils.e(TAG, "updateConfig:" + requestData.toJson());
        Response response = Request.obtain("com.vivo.assistant", "schema_appconfig_proxy")
                .action(1)
                .body(requestData.toJson())
                .syncCall()
                .await(timeout);
        // A null result from await(timeout) is logged and treated as a failed call.
        LogUtils.e(TAG, "requestConfigInfo response:" + (response != null ? response.isSuccess() + "," + response.getStringData() : null));
        if (response != null && response.isSuccess()) {
            ResponseData responseData = new ResponseData(response.getStringData());
            // The reply envelope must echo the request code; a reply carrying any other code is
            // ignored and null is returned.
            if (responseData.getAction() == 1) {
                try {
                    Type types = new TypeToken<ArrayList<ConfigInfo>>() {
                    }.getType();
                    updatedInfos = new Gson().fromJson(responseData.getData(), types);
                } catch (Exception e) {
                    LogUtils.d(TAG, "updateConfig parse response error", e);
                }
            }
        }
        return updatedInfos;
    }

    /**
     * Sends the list under code 6 with no timeout and parses the reply array entry by entry with
     * AuthorizationInfo.parseAuthInfo. Never returns null: a failed call or a mismatched action
     * yields an empty list. If parsing fails midway, the entries parsed before the failure are
     * returned.
     */
    public ArrayList<AuthorizationInfo> notifySceneAuthInfoChange(List<AuthorizationInfo> authorizationInfos) {
        RequestData requestData = new RequestData(6);
        String data = new Gson().toJson(authorizationInfos);
        requestData.setData(data);
        requestData.setTime(System.currentTimeMillis());
        LogUtils.e(TAG, "notifySceneAuthInfoChange:" + requestData.toJson());
        Response response = Request.obtain("com.vivo.assistant", "schema_appconfig_proxy")
                .action(1)
                .body(requestData.toJson())
                .syncCall()
                .await();
        LogUtils.i(TAG, "notifySceneAuthInfoChange response:" + (response != null ? response.isSuccess() + "," + response.getStringData() : null));
        ArrayList<AuthorizationInfo> authorizationInfoList = null;
        if (response != null && response.isSuccess()) {
            ResponseData responseData = new ResponseData(response.getStringData());
            if (responseData.getAction() == 6) {
                try {
                    JSONArray authorizationInfoArray = new JSONArray(responseData.getData());
                    authorizationInfoList = new ArrayList<AuthorizationInfo>(authorizationInfoArray.length());
                    for (int i = 0; i < authorizationInfoArray.length(); i++) {
                        AuthorizationInfo authorizationInfo = AuthorizationInfo.parseAuthInfo(authorizationInfoArray.getJSONObject(i));
                        authorizationInfoList.add(authorizationInfo);
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, "notifySceneAuthInfoChange parse response error", e);
                }
            }
        }
        return (authorizationInfoList != null ? authorizationInfoList : new ArrayList<AuthorizationInfo>());
    }

    /**
     * Reports the local version code and compat version under code 3 and returns true only if the
     * call succeeded; the reply body is logged, not parsed.
     */
    public boolean notifySceneUpgrade(final Context context, long localVersionCode, int localCompatVersion) {
        RequestData requestData = new RequestData(3);
        VersionInfo versionInfo = new VersionInfo(localVersionCode, localCompatVersion);
        String data = versionInfo.toSceneJson();
        requestData.setData(data);
        requestData.setTime(System.currentTimeMillis());
        LogUtils.e(TAG, "notifySceneUpgrade:" + requestData.toJson());
        Response response = Request.obtain("com.vivo.assistant", "schema_appconfig_proxy")
                .action(1)
                .body(requestData.toJson())
                .syncCall()
                .await();
        if (response != null && response.isSuccess()) {
            LogUtils.e(TAG, "notifySceneUpgrade isSuccess:" + response.getStringData());
            return true;
        }
        return false;
    }

    /**
     * Wraps requestCardList for a single key. Example: replies with trigger times 300, 100 and 200
     * yield the card with 100; on equal times the earlier card in the list stays, because the
     * comparison is strict. Returns null when no cards came back.
     */
    public CardData requestCard(String typeKey) {
        CardData cardData = null;
        LogUtils.e(TAG, "requestCard typeKey:" + typeKey);
        List<String> typeKeys = new ArrayList<>(1);
        typeKeys.add(typeKey);
        List<CardData> cardDatas = requestCardList(typeKeys);
        if (cardDatas != null && !cardDatas.isEmpty()) {
            // keeps the card with the earliest trigger time
            for (CardData newCardData : cardDatas) {
                if (cardData == null) {
                    cardData = newCardData;
                } else if (newCardData.getTriggerTime() < cardData.getTriggerTime()) {
                    cardData = newCardData;
                }
            }
        }
        return cardData;
    }

    /**
     * Blocks until the reply arrives, with no timeout, and discards it. Codes are scoped per
     * schema: code 3 here is unrelated to code 3 on the config schema.
     */
    public void requestCardClick(ViewClick viewClick) {
        RequestData requestData = new RequestData(3);
        requestData.setData(viewClick.toJson());
        requestData.setTime(System.currentTimeMillis());
        Request.obtain("com.vivo.assistant", "schema_carduidata_proxy")
                .action(1)
                .body(requestData.toJson())
                .syncCall()
                .await();
    }

    /**
     * Same flow as requestCardClick but under code 4; the reply is discarded.
     */
    public void requestCardCommonOperation(ViewClick viewClick) {
        RequestData requestData = new RequestData(4);
        requestData.setData(viewClick.toJson());
        requestData.setTime(System.currentTimeMillis());
        Request.obtain("com.vivo.assistant", "schema_carduidata_proxy")
                .action(1)
                .body(requestData.toJson())
                .syncCall()
                .await();
    }

    /**
     * Sends code 2 with {"from":1} when outSide is true and {"from":0} otherwise, then waits for
     * the reply without a timeout.
     */
    public void requestCardHide(boolean outSide) {
        RequestData requestData = new RequestData(2);
        JSONObject cardData = new JSONObject();
        try {
            cardData.put("from", outSide ? 1 : 0);
        } catch (Exception e) {
            LogUtils.d(TAG, "requestCardShow error", e);
        }
        requestData.setData(cardData.toString());
        requestData.setTime(System.currentTimeMillis());
        Request.obtain("com.vivo.assistant", "schema_carduidata_proxy")
                .action(1)
                .body(requestData.toJson())
                .syncCall()
                .await();
    }

    /**
     * Returns null for a null or empty key list, a failed call or a reply action other than 0.
     * Returns an empty list when the reply data is empty. Each array element is re-serialized to a
     * string and given to the CardData string constructor.
     */
    public List<CardData> requestCardList(List<String> typeKeys) {
        List<CardData> cardDataList = null;
        if (typeKeys != null && !typeKeys.isEmpty()) {
            JSONObject schemaObj = new JSONObject();
            try {
                JSONArray typeKeyArray = new JSONArray();
                for (String typeKey : typeKeys) {
                    typeKeyArray.put(typeKey);
                }
                schemaObj.put("schemas", typeKeyArray);
            } catch (Exception e) {
                LogUtils.d(TAG, "card keyType error", e);
            }

            RequestData requestData = new RequestData(0);
            requestData.setData(schemaObj.toString());
            requestData.setTime(System.currentTimeMillis());
            LogUtils.e(TAG, "requestCardList:" + requestData.toJson());
            Response response = Request.obtain("com.vivo.assistant", "schema_carduidata_proxy")
                    .action(1)
                    .body(requestData.toJson())
                    .syncCall()
                    .await();
            LogUtils.e(TAG, "requestCardList response:" + response);
            if (response != null && response.isSuccess()) {
                ResponseData responseData = new ResponseData(response.getStringData());
                // The list is created before the data check, so an action-0 reply with empty data
                // returns an empty list, not null.
                if (responseData.getAction() == 0) {
                    cardDataList = new ArrayList<>();
                    if (!TextUtils.isEmpty(responseData.getData())) {
                        try {
                            JSONArray cardArray = new JSONArray(responseData.getData());
                            for (int i = 0; i < cardArray.length(); i++) {
                                CardData cardData = new CardData(cardArray.getJSONObject(i).toString());
                                cardDataList.add(cardData);
                            }
                        } catch (Exception e) {
                            LogUtils.d(TAG, "requestCardList parse cardData error", e);
                            // Cards added before the parse failure stay in the returned list; the
                            // report carries the raw reply data.
                            ReportManager.sInstance.report(new ReportEvent(2, 1, "10078_5", "", "", "requestCardList data parse error, data:" + responseData.getData()));
                        }
                    }
                }
            }
        }
        return cardDataList;
    }

    /**
     * Mirror of requestCardHide under code 1, with the same from flag of 1 or 0.
     */
    public void requestCardShow(boolean outSide) {
        RequestData requestData = new RequestData(1);
        JSONObject cardData = new JSONObject();
        try {
            cardData.put("from", outSide ? 1 : 0);
        } catch (Exception e) {
            LogUtils.d(TAG, "requestCardShow error", e);
        }
        requestData.setData(cardData.toString());
        requestData.setTime(System.currentTimeMillis());
        Request.obtain("com.vivo.assistant", "schema_carduidata_proxy")
                .action(1)
                .body(requestData.toJson())
                .syncCall()
                .await();
    }

    /**
     * A timeout above zero waits that many milliseconds; zero or a negative value waits without
     * limit. Never returns null, and a reply with empty data gives an empty list.
     */
    public ArrayList<ConfigInfo> requestConfigInfo(AppConfigInit appConfigInit, long timeout) {
        ArrayList<ConfigInfo> configInfoList = null;
        RequestData requestData = new RequestData(0);
        String data = new Gson().toJson(appConfigInit);
        requestData.setData(data);
        requestData.setTime(System.currentTimeMillis());
        Response response = null;
        // Only the wait differs between the two branches; the request body is identical.
        if (timeout > 0) {
            response = Request.obtain("com.vivo.assistant", "schema_appconfig_proxy")
                    .action(1)
                    .body(requestData.toJson())
                    .syncCall()
                    .await(timeout);
        } else {
            response = Request.obtain("com.vivo.assistant", "schema_appconfig_proxy")
                    .action(1)
                    .body(requestData.toJson())
                    .syncCall()
                    .await();
        }
        LogUtils.e(TAG, "requestConfigInfo request:" + requestData.toJson());
        if (response != null && response.isSuccess()) {
            ResponseData responseData = new ResponseData(response.getStringData());
            if (responseData.getAction() == 0 && !TextUtils.isEmpty(responseData.getData())) {
                try {
                    JSONArray configArray = new JSONArray(responseData.getData());
                    configInfoList = new ArrayList<ConfigInfo>(configArray.length());
                    for (int i = 0; i < configArray.length(); i++) {
                        ConfigInfo configInfo = ConfigInfo.parseConfig(configArray.getJSONObject(i));
                        configInfoList.add(configInfo);
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, "requestConfigInfo parse response error", e);
                    // Entries parsed before the failure are kept and returned along with the
                    // report.
                    ReportManager.sInstance.report(new ReportEvent(2, 1, "10078_4", "10078_4_2", "", "requestConfigInfo parse error"));
                }
            }
        }
        return (configInfoList != null ? configInfoList : new ArrayList<ConfigInfo>());
    }

    /**
     * Looks up the installed package's version and sends it under code 2. If the lookup fails, the
     * code 0, name "0" and compat 0 defaults are sent anyway. Returns an UpgradeInfo built from
     * the reply data only when the action is 2, otherwise null.
     */
    public UpgradeInfo requestUpgradeInfo(Context context) {
        long versionCode = 0L;
        String versionName = "0";
        int compatVersion = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo appInfo = pm.getPackageInfo("com.vivo.mirafen", 16384);
            // versionCode is an int and is widened to the long local.
            versionCode = appInfo.versionCode;
            versionName = appInfo.versionName;
            // Set only after the lookup succeeds, so a failed lookup sends a compat version of 0.
            compatVersion = 4300;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.d(TAG, "get version info error", e);
        }
        VersionInfo versionInfo = new VersionInfo(versionName, versionCode, compatVersion);

        RequestData requestData = new RequestData(2);
        requestData.setData(versionInfo.toJson());
        requestData.setTime(System.currentTimeMillis());
        LogUtils.e(TAG, "requestUpgradeInfo:" + requestData.toJson());
        Response response = Request.obtain("com.vivo.assistant", "schema_appconfig_proxy")
                .action(1)
                .body(requestData.toJson())
                .syncCall()
                .await();
        LogUtils.e(TAG, "requestUpgradeInfo response:" + response);
        if (response != null && response.isSuccess()) {
            ResponseData responseData = new ResponseData(response.getStringData());
            LogUtils.e(TAG, "requestUpgradeInfo response string:" + response.getStringData());
            if (responseData.getAction() == 2) {
                return new UpgradeInfo(responseData.getData());
            }
        }
        return null;
    }

    /**
     * Sends code 4 with no data set and waits without a timeout; the reply is ignored.
     */
    public void requestUserUpgradeEvent() {
        LogUtils.e(TAG, "requestUserUpgradeEvent");
        RequestData requestData = new RequestData(4);
        requestData.setTime(System.currentTimeMillis());
        Request.obtain("com.vivo.assistant", "schema_appconfig_proxy")
                .action(1)
                .body(requestData.toJson())
                .syncCall()
                .await();
    }

    /**
     * Mirrors observeConfigChange for the card schema. Each changed card is rebuilt as a CardData
     * from its data string and passed on together with its pushed action. A push is still parsed
     * when no callback is set, but its cards are then skipped.
     */
    public void observeCardDataChange() {
        if (mObserveCardDataChangeCall != null) {
            mObserveCardDataChangeCall.unSubscribe();
        }
        // action 2 subscribes to card data changes pushed by the assistant
        mObserveCardDataChangeCall = Request.obtain("com.vivo.assistant", "schema_carduidata_proxy").action(2).asyncCall();
        if (mObserveCardDataChangeCall != null) {
            mObserveCardDataChangeCall.onSubscribe(new Subscriber() {
                @Override
                public void onResponse(Response response) {
                    if (response != null && response.isSuccess() && !TextUtils.isEmpty(response.getStringData())) {
                        try {
                            NotifyCard notifyCard = new Gson().fromJson(response.getStringData(), NotifyCard.class);
                            if (notifyCard != null && notifyCard.isValid()) {
                                for (DispatcherCard dispatcherCard : notifyCard.getChangeCards()) {
                                    // Checked per card, so clearing the callback mid-loop stops
                                    // the remaining cards from being delivered.
                                    if (mCardDataChangeCallback != null) {
                                        CardData cardData = new CardData(dispatcherCard.getData());
                                        LogUtils.e(TAG, "observeCardDataChange key:" + cardData.getKey());
                                        mCardDataChangeCallback.onCardDataChange(cardData, dispatcherCard.getAction());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.d(TAG, "observeCardDataChange parse response error", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Cancels both subscriptions and clears their references, so a later observe call starts
     * fresh. The callbacks stay registered.
     */
    public void onDestroy() {
        if (mObserveCardDataChangeCall != null) {
            mObserveCardDataChangeCall.unSubscribe();
            mObserveCardDataChangeCall = null;
        }
        if (mObserveConfigChangeCall != null) {
            mObserveConfigChangeCall.unSubscribe();
            mObserveConfigChangeCall = null;
        }
    }

    /**
     * Sends code 5 with no data and waits at most 1000 ms. Unlike notifySceneAuthInfoChange, it
     * returns null on a mismatched action. A parse failure midway returns the entries parsed so
     * far.
     */
    public ArrayList<AuthorizationInfo> requestAuthInfo() {
        RequestData requestData = new RequestData(5);
        requestData.setTime(System.currentTimeMillis());
        LogUtils.e(TAG, "requestConfigInfo request:" + requestData.toJson());
        Response response = Request.obtain("com.vivo.assistant", "schema_appconfig_proxy")
                .action(1)
                .body(requestData.toJson())
                .syncCall()
                .await(1000L);
        // Like updateConfig, a null result from await(1000L) is logged and treated as a failed
        // call, so null is returned.
        LogUtils.e(TAG, "requestConfigInfo response:" + (response != null ? response.isSuccess() + "," + response.getStringData() : null));
        ArrayList<AuthorizationInfo> authorizationInfoList = null;
        if (response != null && response.isSuccess()) {
            ResponseData responseData = new ResponseData(response.getStringData());
            if (responseData.getAction() == 5) {
                try {
                    JSONArray authorizationInfoArray = new JSONArray(responseData.getData());
                    authorizationInfoList = new ArrayList<AuthorizationInfo>(authorizationInfoArray.length());
                    for (int i = 0; i < authorizationInfoArray.length(); i++) {
                        AuthorizationInfo authorizationInfo = AuthorizationInfo.parseAuthInfo(authorizationInfoArray.getJSONObject(i));
                        authorizationInfoList.add(authorizationInfo);
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, "requestConfigInfo parse response error", e);
                }
            }
        }
        return authorizationInfoList;
    }

    /**
     * Takes effect from the next card push, since the subscriber reads the field on every push.
     */
    public void setCardDataChangeCallback(CardDataChangeCallback cardDataChangeCallback) {
        this.mCardDataChangeCallback = cardDataChangeCallback;
    }

    /**
     * Called once per changed card in a valid push, with the action value pushed alongside that
     * card.
     */
    public static interface CardDataChangeCallback {
        public void onCardDataChange(CardData cardData, int action);
    }

    /**
     * Takes effect from the next config push whose permission infos pass isPermissionInfosValid.
     */
    public void setAuthorizationInfoChangeCallback(AuthorizationInfoChangeCallback authorizationInfoChangeCallback) {
        this.mAuthorizationInfoChangeCallback = authorizationInfoChangeCallback;
    }
    /**
     * Receives the permission infos list from a config push.
     */
    public interface AuthorizationInfoChangeCallback {
        void onAuthorizationInfoChange(List<AuthorizationInfo> authorizationInfos);
    }

    /**
     * Takes effect from the next config push that passes isValid.
     */
    public void setConfigChangeCallback(ConfigChangeCallback configChangeCallback) {
        this.mConfigChangeCallback = configChangeCallback;
    }

    /**
     * Receives the changed cards of a valid NotifyConfig push.
     */
    public static interface ConfigChangeCallback {
        void onConfigChange(ArrayList<ConfigInfo> configInfos);

    }
}
