/*
 * Pulls recommendation cards from the "com.vivo.assistant" package over two data-bus channels and
 * keeps a shared card list and a listener in step with them. One channel is "CardUIData", which
 * sends a plain string. The other is "CardRenderUIDataHB", whose bundle is turned into a JSON
 * string. Each response reaches its Subscriber, which runs the handling task at once or parks it
 * while the model is frozen. The handler drops a repeat of the last payload, acts on the result
 * code and then, by "action", rebuilds all cards, adds or updates one, removes one or forwards a
 * notification. Both streams share the class-level lock, the RecommandCardDataManager list and the
 * listener. A failure sets that stream's flag, and onLifeCycle(1) clears the flag and requests the
 * stream again.
 */
package com.vivo.hiboard.card.cardimpl.recommandcard.model.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.hiboard.basemodules.util.ToastHelper;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.CityRecommendInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ExpressRecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.FilmCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.FlightRecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.HotelCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviAuthorizationInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviCalendarNoteInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.MeetingInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ParkingInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.PerformanceCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.TrainRecommandCardInfo;
import com.vivo.hiboard.card.cardimpl.recommandcard.timertask.CardTimerTask;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.CardModelBase;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.CardModelListener;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.ExpressDataConvertUtil;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.util.ChinaRailwayHelper;
import com.vivo.mirafen.util.GuoTieUtils;
import com.vivo.mirafen.util.NorsabexUtils;
import com.vivo.hiboard.widgetcard.R;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import app.card.exposure.JoviCardHelper;
import app.iot.camera.ExpressInfo;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import news.cards.IgnoreCardManager;
import news.cards.RecommandCardConstants;
import news.cards.RecommandCardDataManager;
import news.cards.RecommandDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields frozen, pendingTask and runOnMainThread are used here but not declared in this class,
 * so they come from CardModelBase. The two streams run through mirrored method pairs, and removal
 * and notification are handled by shared methods.
 */
public class JoviCardModel extends CardModelBase {

    private static final String TAG = "jovicard_JoviAssistantModel";

    /**
     * Set when a UI request fails, when its payload can't be parsed, when the first full list is
     * empty, or when a parked UI task is replaced by a render task. Only onLifeCycle(1) reads it:
     * it clears the flag and sends a new UI request.
     */
    private boolean uiDataFailed = false;

    /**
     * The render-stream twin of uiDataFailed, set in the matching cases and cleared by
     * onLifeCycle(1), which then sends a new render request.
     */
    private boolean renderDataFailed = false;

    /**
     * Stays true until the first UI response task finishes. A failure with code -5 returns before
     * this flag is cleared, so it can stay true across such responses. initCardsFromUiData reads
     * it while it is still true, because the task clears it only after handling.
     */
    private boolean uiDataFirstPending = true;

    /**
     * The render-stream twin of uiDataFirstPending. It is read by initCardsFromRenderData and
     * cleared at the end of each render task, except one that returns early on code -5.
     */
    private boolean renderDataFirstPending = true;

    /**
     * Set once by the constructor. loadData does nothing when it is null, but the handlers call it
     * without a check.
     */
    private CardModelListener callback;

    /**
     * The last UI payload taken into the locked section. It starts empty, and empty payloads are
     * rejected earlier, so the first real payload is never dropped as a repeat. onDataReceived
     * empties it to force handling.
     */
    private String lastUiDataStr = "";

    /**
     * The last render payload taken into the locked section, compared the same way as
     * lastUiDataStr but only by handleRenderDataFromJovi.
     */
    private String lastRenderDataStr = "";

    /**
     * Receives the response of every requestUiData call. The work is wrapped in a Runnable so it
     * can be kept as pendingTask while the model is frozen and run later.
     */
    private Subscriber uiDataSubscriber = new Subscriber() {
        @Override
        public void onResponse(final Response response) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // On success the raw string is passed on as "CardUIData". Both the repeat
                    // check and the JSON parsing happen inside handleUiDataFromJovi.
                    if (response.isSuccess()) {
                        String dataStr = response.getStringData();
                        AppLog.debugLongLegacy(TAG,
                                "mDataSubscriber onResponse: original response dataStr = "
                                        + dataStr);
                        handleUiDataFromJovi(dataStr, "CardUIData");

                    } else {
                        // The flag is set before the code check, so even a -5 failure that skips
                        // the report still leads to a new request on the next lifecycle 1.
                        uiDataFailed = true;
                        try {
                            // The response's toString() is parsed as JSON only to read "code". If
                            // it is not JSON, the exception is logged, code stays unknown and the
                            // failure is reported as usual.
                            JSONObject result = new JSONObject(response.toString());
                            int code = result.optInt("code");
                            // Code -5 ends the task with only a log line. No failure event is
                            // sent, and uiDataFirstPending is left unchanged because the return
                            // skips the line that clears it.
                            if (code == -5) {
                                AppLog.info(TAG, "run: -5 errorCode ignore");
                                return;
                            }
                        } catch (Exception e) {
                            AppLog.debugLegacyWithThrowable(TAG, "run: e = ", e);
                        }

                        // The report text holds the scheme, the full response text and, where they
                        // can be read, the version names of two packages.
                        StringBuilder msgBuilder = new StringBuilder();
                        msgBuilder.append("scheme = CardUIData").append(",")
                                .append("msg = ")
                                .append(response.toString());
                        // Version names are added only when an app context exists. If a lookup
                        // throws, the message keeps whatever was appended before the failure and
                        // is still reported.
                        if (AppContextProvider.getContext() != null) {
                            try {
                                msgBuilder.append(", mirafen=")
                                        .append(AppUtils2.getAppVersionName(AppContextProvider.
                                                getContext(), "com.vivo.hiboard"))
                                        .append(", assistant=")
                                        .append(AppUtils2.getAppVersionName(AppContextProvider.
                                                getContext(), "com.vivo.assistant"));
                            } catch (Exception e) {
                                AppLog.debugLegacyWithThrowable(TAG,
                                        "mDataSubscriber onResponse: e = ", e);
                            }
                        }
                        // Uses the same four fixed numbers as the render-stream failure report, so
                        // the two reports differ only in the scheme text of the message.
                        FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(
                                18, 1, 1, 1,
                                msgBuilder.toString());

                        FFPMReporter.getInstance().reportEventInternal(event);
                        AppLog.error(TAG, "mDataSubscriber response error msg: "
                                + response.toString());
                    }
                    // Reached after success or after any failure other than -5. From then on an
                    // empty full list on the UI stream no longer counts as a failure.
                    uiDataFirstPending = false;
                }
            };
            // While the model is frozen the task is parked rather than run; only the latest
            // response is kept, so a later response overwrites an earlier parked one, from either
            // subscriber, since both share pendingTask. A parked task of the other stream that is
            // overwritten marks that stream failed, so it is requested again on lifecycle 1.
            if (frozen) {
                AppLog.warn(TAG, "mDataSubscriber JoviAssistantModel "
                                + "current is freeze state, change will be execute later");
                if (pendingTask != null && pendingTask.getClass() != task.getClass()) {
                    renderDataFailed = true;
                }
                pendingTask = task;
                // Records whether this callback ran on the main looper's thread. The value is kept
                // together with the parked task in the inherited field.
                runOnMainThread = Looper.getMainLooper() == Looper.myLooper();
            } else {
                // When not frozen, the task runs at once on the thread that delivered the
                // response. The handlers' class-level lock keeps two deliveries from working on
                // the card list at the same time.
                task.run();
            }
        }
    };

    /**
     * Receives the response of every requestRenderData call and has the same parking behaviour as
     * uiDataSubscriber, sharing its pendingTask slot.
     */
    private Subscriber renderDataSubscriber = new Subscriber() {
        @Override
        public void onResponse(final Response response) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (response.isSuccess()) {
                        // The render channel sends a bundle rather than a string. BaseUtils turns
                        // it into a JSON string first, so the repeat check compares these
                        // converted strings.
                        String dataStr = BaseUtils.bundleToJsonString(response.getComplexData(),
                                new HashSet<>());
                        AppLog.debugLongLegacy(TAG,
                                "mRenderUIDataSubscriber onResponse:"
                                        + " original response dataStr = " + dataStr);
                        handleRenderDataFromJovi(dataStr, "CardRenderUIDataHB");
                    } else {
                        // Set before the code check, so a -5 failure also leads to a new render
                        // request on lifecycle 1.
                        renderDataFailed = true;
                        try {
                            JSONObject result = new JSONObject(response.toString());
                            int code = result.optInt("code");
                            // Code -5 returns without a report, and the return also skips clearing
                            // renderDataFirstPending.
                            if (code == -5) {
                                AppLog.info(TAG, "mRenderUIDataSubscriber"
                                        + " run: -5 errorCode ignore");
                                return;
                            }
                        } catch (Exception e) {
                            AppLog.debugLegacyWithThrowable(TAG, "mRenderUIDataSubscriber"
                                    + " run: e = ", e);
                        }

                        StringBuilder msgBuilder = new StringBuilder();
                        msgBuilder.append("scheme = CardRenderUIDataHB").append(",")
                                .append("msg = ")
                                .append(response.toString());
                        if (AppContextProvider.getContext() != null) {
                            try {
                                msgBuilder.append(", mirafen=")
                                        .append(AppUtils2.getAppVersionName(AppContextProvider.
                                                getContext(), "com.vivo.hiboard"))
                                        .append(", assistant=")
                                        .append(AppUtils2.getAppVersionName(AppContextProvider.
                                                getContext(), "com.vivo.assistant"));
                            } catch (Exception e) {
                                AppLog.debugLegacyWithThrowable(TAG,
                                        "mRenderUIDataSubscriber onResponse: e = ", e);
                            }
                        }
                        // The four numbers match the UI-stream failure event, and the scheme text
                        // "CardRenderUIDataHB" tells the two reports apart.
                        FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(
                                18, 1, 1, 1,
                                msgBuilder.toString());

                        FFPMReporter.getInstance().reportEventInternal(event);
                        AppLog.error(TAG, "mRenderUIDataSubscriber response error msg: "
                                + response.toString());
                    }
                    // Cleared here only after success or a failure other than -5. An empty first
                    // render list before this point counts as a failure.
                    renderDataFirstPending = false;
                }
            };
            // Parking works as in uiDataSubscriber. Here, replacing a parked UI task marks
            // uiDataFailed, so the lost UI response is requested again. Replacing a parked render
            // task with a newer one sets no flag.
            if (frozen) {
                AppLog.warn(TAG, "mRenderUIDataSubscriber JoviAssistantModel "
                                + "current is freeze state, change will be execute later");
                if (pendingTask != null && pendingTask.getClass() != task.getClass()) {
                    uiDataFailed = true;
                }
                pendingTask = task;
                // Stored alongside the parked render task, as in the UI subscriber.
                runOnMainThread = Looper.getMainLooper() == Looper.myLooper();
            } else {
                task.run();
            }
        }
    };

    /**
     * Both data requests are sent at once with action 3. The page index and Norsabex lookups run on
     * the heavy worker thread, so they may finish after the responses arrive.
     */
    public JoviCardModel(String scheme, CardModelListener callback) {
        // Stored before anything else. Both handlers and checkConflictingGuideCards call it
        // without a null check.
        this.callback = callback;

        HeavyWorkerThread.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // The page index is filled only while it is unset (0 or less). It then takes the
                // installed version code of "com.vivo.assistant", so a later model leaves an
                // existing value alone.
                if (MiraFenStatusManager.getInstance().getPageIndex() <= 0) {
                    int pageIndex = BaseUtils.getPackageVersionCode(AppContextProvider.getContext(),
                            "com.vivo.assistant");
                    MiraFenStatusManager.getInstance().setPageIndex(pageIndex);
                }
                isNorsabexOn();
            }
        });
        requestUiData(scheme, 3);
        requestRenderData(scheme, 3);
    }

    @Override
    public void onPackageChanged(String target) {

    }

    private void onLifecycleReady() {

    }

    /**
     * Sends the caller's scheme string as the request body on both channels with the given action.
     * With no listener, neither request is sent.
     */
    @Override
    public void loadData(String scheme, int action) {
        if (callback == null) {
            return;
        }
        requestUiData(scheme, action);
        requestRenderData(scheme, action);
    }

    /**
     * 处理来自Jovi的数据
     * @param originalData 输入model原始数据
     */
    private void handleUiDataFromJovi(String originalData, String scheme) {
        // This handler runs either directly from a data-bus callback, as a parked task, or from
        // onDataReceived. Its only shared state is lastUiDataStr, the card manager and the
        // listener.
        AppLog.debugLegacy(TAG, "processDataFromJovi originData: " + originalData);
        // An empty payload is reported and dropped without touching lastUiDataStr, so the next
        // real payload is still compared with the previous real one.
        if (TextUtils.isEmpty(originalData)) {
            AppLog.error(TAG, "invalid data from jovi");
            FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(
                    18, 1, 2, 1,
                    "scheme = " + scheme + ",originData = " + originalData);
            FFPMReporter.getInstance().reportEventInternal(event);
            return;
        } else {
            // A quick check without the lock. A payload equal to the last one is skipped only
            // while the card manager holds at least one card. An identical payload arriving after
            // all cards are gone is therefore processed again.
            if (TextUtils.equals(originalData, lastUiDataStr)
                    &&  JoviCardManager.INSTANCE.getCurrentCardCount()
                    > 0) {
                AppLog.debugLegacy(TAG, "processDataFromJovi: same" +
                        " dataStr return !!!");
                return;
            }
        }
        // The check is repeated under the lock because another thread may have stored the same
        // payload between the first check and here. The lock is the class object, so it is shared
        // by both handlers and by every instance.
        synchronized (JoviCardModel.class) {
            if (TextUtils.equals(originalData, lastUiDataStr)
                    &&  JoviCardManager.INSTANCE.getCurrentCardCount()
                    > 0) {
                AppLog.debugLegacy(TAG, "processDataFromJovi: same" +
                        " dataStr return !!!");
                return;
            }
            // Stored before parsing. A malformed payload therefore also counts as the last one,
            // and an identical resend is skipped while cards exist.
            lastUiDataStr = originalData;
            try {
                JSONObject result = new JSONObject(originalData);
                // optInt returns 0 for a missing key. A payload without "code" counts as success,
                // and one without "action" is handled as a full list: for {"list":[]}, code is 0
                // and action is 0.
                int code = result.optInt("code");
                int action = result.optInt("action");
                AppLog.debugLegacy(TAG, "resultCode: " + code + ", action: "
                        + action + ", msg: " + result.optString("msg"));
                // Code -1 ends handling with nothing changed beyond lastUiDataStr.
                if (code == -1) {
                    return;
                }
                // Codes 0 and 1 refresh the listener and drop an existing guide card with id
                // "jovi_authorized_card". Any other code, for example 2, goes to onStateChanged
                // and stops before the action switch.
                if (code == 1
                        || code == 0) {
                    callback.refreshCards();
                    RecommandCardInfo authorizationInfo =
                            findExistCard("JOVI_GUIDE",
                                    "jovi_authorized_card");
                    if (authorizationInfo != null) {
                        AppLog.debugLegacy(TAG, "processDataFromJovi: remove authorization guide card");
                        RecommandCardDataManager.getInstance().removeFromCardList(authorizationInfo);
                        callback.removeCard(authorizationInfo);
                    }
                }else {
                    callback.onStateChanged(code);
                    return;
                }
                // Action 0 replaces the whole list, 1 adds or updates one card, 2 removes one, and
                // 3 forwards a notification. Any other value is ignored after the refresh above.
                switch (action) {
                    case 0:
                        JSONArray dataList = result.optJSONArray("list");
                        initCardsFromUiData(dataList);
                        break;
                    case 1:
                        processCardAddOrUpdate(result);
                        break;
                    case 2:
                        handleCardRemove(result);
                        break;
                    case 3:
                        String cardId = result.optString("cardId");
                        if (TextUtils.isEmpty(cardId)) {
                            // A notification without a card id asks both channels again with
                            // action 1, even though it came only on the UI stream.
                            requestUiData(RecommandDataUtils.buildSchemasRequest(), 1);
                            requestRenderData(RecommandDataUtils.buildSchemasRequest(), 1);
                        } else {
                            handleCardNotification(result);

                        }
                        break;
                    default:
                        break;
                }
            } catch (NullPointerException | JSONException e) {
                // Only NullPointerException and JSONException are caught, including ones thrown by
                // the listener. Either marks the UI stream failed, so lifecycle 1 requests it
                // again.
                AppLog.errorWithThrowable(TAG, "getData fail", e);
                uiDataFailed = true;
            }
        }
    }

    /**
     * 处理来自Jovi的数据
     * @param originalData 输入originalData
     */
    private void handleRenderDataFromJovi(String originalData, String scheme) {
        // Mirrors handleUiDataFromJovi but compares against lastRenderDataStr, builds cards with
        // the render methods and passes the scheme through. Removal and notification are shared
        // with the UI stream.
        AppLog.debugLegacy(TAG, "processDataFromJovi originData: " + originalData);
        if (TextUtils.isEmpty(originalData)) {
            AppLog.error(TAG, "invalid data from jovi");
            FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(
                    18, 1, 2, 1,
                    "scheme = " + scheme + ",originData = " + originalData);
            FFPMReporter.getInstance().reportEventInternal(event);
            return;
        } else {
            if (TextUtils.equals(originalData, lastRenderDataStr)
                    &&  JoviCardManager.INSTANCE.getCurrentCardCount()
                    > 0) {
                AppLog.debugLegacy(TAG, "processDataFromJovi: same" +
                        " dataStr return !!!");
                return;
            }
        }
        // Takes the same class-level lock as the UI handler, so a render payload and a UI payload
        // are never processed at the same time.
        synchronized (JoviCardModel.class) {
            if (TextUtils.equals(originalData, lastRenderDataStr)
                    &&  JoviCardManager.INSTANCE.getCurrentCardCount()
                    > 0) {
                AppLog.debugLegacy(TAG, "processDataFromJovi: same" +
                        " dataStr return !!!");
                return;
            }
            // Stored before parsing, like lastUiDataStr, so a malformed render payload is skipped
            // if it is resent while cards exist.
            lastRenderDataStr = originalData;
            try {
                JSONObject result = new JSONObject(originalData);
                int code = result.optInt("code");
                int action = result.optInt("action");
                AppLog.debugLegacy(TAG, "resultCode: " + code + ", action: "
                        + action + ", msg: " + result.optString("msg"));
                if (code == -1) {
                    return;
                }
                if (code == 1
                        || code == 0) {
                    callback.refreshCards();
                    RecommandCardInfo authorizationInfo =
                            findExistCard("JOVI_GUIDE",
                                    "jovi_authorized_card");
                    if (authorizationInfo != null) {
                        AppLog.debugLegacy(TAG, "processDataFromJovi: remove authorization guide card");
                        RecommandCardDataManager.getInstance().removeFromCardList(authorizationInfo);
                        callback.removeCard(authorizationInfo);
                    }
                }else {
                    callback.onStateChanged(code);
                    return;
                }
                switch (action) {
                    case 0:
                        JSONArray dataList = result.optJSONArray("list");
                        // The scheme is passed on so the full rebuild clears cards under
                        // "CardRenderUIDataHB" rather than under the UI scheme.
                        initCardsFromRenderData(dataList, scheme);
                        break;
                    case 1:
                        processRenderCardAddOrUpdate(result, scheme);
                        break;
                    case 2:
                        handleCardRemove(result);
                        break;
                    case 3:
                        String cardId = result.optString("cardId");
                        if (TextUtils.isEmpty(cardId)) {
                            // A render-stream notification without a card id asks both channels
                            // again, just as on the UI stream.
                            requestUiData(RecommandDataUtils.buildSchemasRequest(), 1);
                            requestRenderData(RecommandDataUtils.buildSchemasRequest(), 1);
                        } else {
                            handleCardNotification(result);

                        }
                        break;
                    default:
                        break;
                }
            } catch (NullPointerException | JSONException e) {
                AppLog.errorWithThrowable(TAG, "getData fail", e);
                // Marks only the render stream failed. The UI stream's flag is left alone.
                renderDataFailed = true;
            }
        }
    }

    @Override
    public void onPenetration(String penetrationData) {
        // Penetration data is only logged; no card or state changes.
        AppLog.debugLegacy(TAG, "penetrationData data: " + penetrationData);
    }

    /**
     * Rebuilds the cards of the UI stream from a full list. Items are turned into cards one by
     * one, with duplicates and unwanted types dropped, and then the manager's list is replaced and
     * handed to the listener.
     */
    private void initCardsFromUiData(JSONArray dataList) {
        AppLog.debugLegacy(TAG, "processCardDataInit");
        // optJSONArray gives null when "list" is missing or not an array. The failure is reported
        // with the whole last payload and the existing cards stay as they are.
        if (dataList == null) {
            AppLog.error(TAG, "empty data list");

            String originalData = lastUiDataStr;
            FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(
                    18, 1, 3, 1,
                    "scheme = CardUIData,init card error,originaData=" + originalData);
            FFPMReporter.getInstance().reportEventInternal(event);
            return;
        }
        // an empty first response counts as failed, so it is requested again on the next start
        if (dataList.length() == 0 && uiDataFirstPending) {
            uiDataFailed = true;
        }
        StringBuilder sbCardId = new StringBuilder();
        StringBuilder sbSchema = new StringBuilder();
        List<RecommandCardInfo> cardInfoChanged = new ArrayList<RecommandCardInfo>();

        // Express items are filtered before the loop. The empty-first-response check above used
        // the unfiltered length, so a list that becomes empty only after filtering does not set
        // the flag.
        dataList = ExpressDataConvertUtil.filterIgnoredExpressArray(dataList);
        for (int i = 0; i < dataList.length(); i++) {
            try {
                JSONObject jsonObject = dataList.getJSONObject(i);
                String schema = jsonObject.optString("schema");

                // Items with an unlisted schema are skipped before they reach the report strings.
                if (!isFocusedSchema(schema)) {
                    AppLog.debugLegacy(TAG, schema
                            + " is not mirafen focused schema");
                    continue;
                }
                // "data" holds JSON as text and is parsed again here. If it is malformed, the
                // catch below drops only that item.
                JSONObject data = new JSONObject(jsonObject.optString("data"));
                String cardId = jsonObject.optString("cardId");
                AppLog.debugLegacy(TAG,
                        "processCardDataInit: schema = " + schema + ", id = " +
                                cardId + ", data = " + data);
                logJumpLinks(data);
                // On a qualified widget the guide schema is skipped, so no guide card is created
                // there.
                if(SystemPropertyUtil2.isQualifiedWidget() && TextUtils.equals("JOVI_GUIDE", schema)){
                    continue;
                }
                // May be null for an unknown schema, or for FLIGHT when the Norsabex rules hide
                // it.
                RecommandCardInfo card = createUiCardInfo(schema, data, cardId);
                // The contains check keeps the first of two equal cards, as decided by
                // RecommandCardInfo.equals. Null and invalid cards are not added but still fall
                // through to the report strings.
                if (card != null && !card.isCardInfoInvalid() && !cardInfoChanged.contains(card)) {
                    // Parking cards are skipped on OS 14 and later, and unlike null or invalid
                    // cards they are also left out of the report strings.
                    if (card instanceof ParkingInfo && SystemPropertyUtil2.isOsAtLeast14()) {
                        AppLog.debugLegacy(TAG, "processCardDataInit card is "
                                + "ParkingCard and current is OS4.0");
                        continue;
                    }
                    cardInfoChanged.add(card);
                }
                // Builds the pipe-joined report fields. Items "a" and "b" with schema FILM give
                // card_id "a|b|" and card_type "FILM|FILM|".
                sbCardId.append(cardId);
                sbCardId.append("|");
                sbSchema.append(schema);
                sbSchema.append("|");
                // Runs for every item that gets this far. instanceof is false for null, so a null
                // card removes no guide card.
                checkConflictingGuideCards(card);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "", e);
            }
        }
        // Clearing happens only after the loop, so the list keeps its old cards until the new ones
        // are built. The list is replaced rather than merged.
        RecommandCardDataManager.getInstance().clearJoviAssistantCards("CardUIData");
        RecommandCardDataManager.getInstance().addCards(cardInfoChanged);
        // The listener gets the manager's whole list, not just the cards built here.
        callback.setCards(RecommandCardDataManager.getInstance().getCardList());

        // Update type "4" marks a full rebuild. The single-card paths send "0" for an add, "1" for
        // an update, "2" for a removal and "3" for a notification.
        reportCardUpdate(sbCardId.toString(), sbSchema.toString(), "4");
        // The timer is scheduled only when CardTimerTask says it needs to be.
        CardTimerTask ctt = CardTimerTask.INSTANCE;
        if (ctt.needsSchedule()) {
            ctt.schedule(AppContextProvider.getContext());
        }
    }

    /**
     * Rebuilds the render-stream cards like initCardsFromUiData. It also reads serviceType,
     * serviceData and extraData from each item and clears cards under the scheme passed in.
     */
    private void initCardsFromRenderData(JSONArray dataList, String scheme) {
        AppLog.debugLegacy(TAG, "processCardDataInit");
        // A missing or non-array "list" is reported with the last render payload and changes
        // nothing.
        if (dataList == null) {
            AppLog.error(TAG, "empty data list");

            String originalData = lastRenderDataStr;
            FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(
                    18, 1, 3, 1,
                    "scheme = " + scheme + ",init card" +
                            " error,originaData=" + originalData);
            FFPMReporter.getInstance().reportEventInternal(event);
            return;
        }
        // an empty first response counts as failed, so it is requested again on the next start
        if (dataList.length() == 0 && renderDataFirstPending) {
            renderDataFailed = true;
        }
        StringBuilder sbCardId = new StringBuilder();
        StringBuilder sbSchema = new StringBuilder();
        List<RecommandCardInfo> cardInfoChanged = new ArrayList<RecommandCardInfo>();

        dataList = ExpressDataConvertUtil.filterIgnoredExpressArray(dataList);
        for (int i = 0; i < dataList.length(); i++) {
            try {
                JSONObject jsonObject = dataList.getJSONObject(i);
                String schema = jsonObject.optString("schema");

                if (!isFocusedSchema(schema)) {
                    AppLog.debugLegacy(TAG, schema
                            + " is not mirafen focused schema");
                    continue;
                }
                JSONObject data = new JSONObject(jsonObject.optString("data"));
                String cardId = jsonObject.optString("cardId");
                String serviceType = jsonObject.optString("serviceType");
                JSONObject serviceData = new JSONObject();
                // serviceData stays an empty object unless serviceType is "TEMP_JSON" and its text
                // parses. A parse failure keeps the empty object.
                if (serviceType != null && serviceType.equals("TEMP_JSON")) {
                    String serviceDataString = jsonObject.optString("serviceData");
                    try {
                        serviceData = new JSONObject(serviceDataString);
                    } catch (Exception e) {
                        AppLog.debugLegacyWithThrowable(TAG, "get serviceData exception : ", e);
                    }
                }

                // extraData stays null when absent or malformed. A missing key gives "", and new
                // JSONObject("") throws, which is logged as an error.
                JSONObject extraData = null;
                try {
                    extraData = new JSONObject(jsonObject.optString("extraData"));
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "invalid data format, extraData ", e);
                }
                AppLog.debugLegacy(TAG,
                        "processCardDataInit: schema = " + schema + ", id = " +
                                cardId + ", data = " + data + ",serviceType=" + serviceType);
                logJumpLinks(data);
                if(SystemPropertyUtil2.isQualifiedWidget() && TextUtils.equals("JOVI_GUIDE", schema)){
                    continue;
                }
                // Only the PERFORMANCE schema yields a card here. Every other focused schema gives
                // null, is not added, but is still counted in the report strings.
                RecommandCardInfo card = createRenderCardInfo(schema, data, cardId, serviceData, extraData);
                if (card != null && !card.isCardInfoInvalid() && !cardInfoChanged.contains(card)) {
                    if (card instanceof ParkingInfo && SystemPropertyUtil2.isOsAtLeast14()) {
                        AppLog.debugLegacy(TAG, "processCardDataInit card is "
                                + "ParkingCard and current is OS4.0");
                        continue;
                    }
                    cardInfoChanged.add(card);
                }
                sbCardId.append(cardId);
                sbCardId.append("|");
                sbSchema.append(schema);
                sbSchema.append("|");
                checkConflictingGuideCards(card);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "", e);
            }
        }
        // Clears under the scheme passed in, "CardRenderUIDataHB" on the handler path, before
        // adding the new cards.
        RecommandCardDataManager.getInstance().clearJoviAssistantCards(scheme);
        RecommandCardDataManager.getInstance().addCards(cardInfoChanged);
        callback.setCards(RecommandCardDataManager.getInstance().getCardList());

        reportCardUpdate(sbCardId.toString(), sbSchema.toString(), "4");
        CardTimerTask ctt = CardTimerTask.INSTANCE;
        if (ctt.needsSchedule()) {
            ctt.schedule(AppContextProvider.getContext());
        }
    }

    /**
     * Without native Norsabex support the user must also be logged in to an account. With support,
     * the switch and the binding are enough.
     */
    private boolean isNorsabexOn() {
        boolean cpSwitchOn = CpAccountBindManager.getInstance().getCpSwitchStatus("norsabex");
        boolean dalneNiaOn = CpAccountBindManager.getInstance().getDalneNiaStatus("norsabex");
        AppLog.debugLegacy(TAG, "getUmeOn: switch status: " + cpSwitchOn
                + " bind status: " + dalneNiaOn + " login: " + AccountManager.getInstance().isLogin());
        boolean umeOn = false;
        if (NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext())) {
            umeOn = cpSwitchOn && dalneNiaOn;
        } else {
            umeOn = cpSwitchOn && dalneNiaOn && AccountManager.getInstance().isLogin();
        }
        return umeOn;
    }


    /**
     * Adds or updates one card from the UI stream. A matching card is updated in place, or else a
     * new one is built and added, with the extra express rules handled along the way.
     */
    private void processCardAddOrUpdate(JSONObject result) {
        AppLog.debugLegacy(TAG, "processCardDataAddOrUpdate");
        if (result == null) {
            return;
        }

        String schema = result.optString("schema");
        String cardId = result.optString("cardId");
        String dataString = result.optString("data");
        AppLog.debugLegacy(TAG, "processCardDataAddOrUpdate, data= " + dataString + ",cardId=" + cardId + ",schema=" + schema);
        // A missing card id or data is reported with the whole last UI payload and dropped.
        if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(dataString)) {
            AppLog.error(TAG, "invalid data, cardId: " + cardId);
            String originalData = lastUiDataStr;
            FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(
                    18, 1, 4, 1,
                    "scheme = CardUIData,add or update card" +
                            " error,originaData=" + originalData);
            FFPMReporter.getInstance().reportEventInternal(event);
            return;
        }

        // Unlisted schemas are ignored without a report.
        if (!isFocusedSchema(schema)) {
            AppLog.debugLegacy(TAG, schema
                    + " is not mirafen focused schema");
            return;
        }

        // A data string that is not a JSON object is only logged. The null check below then stops
        // here.
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject(dataString);
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "invalid data format, data: " + dataString, e);
        }
        if (dataObject == null) {
            return;
        }
        logJumpLinks(dataObject);
        // Matched by both schema and card id, so the same id under two schemas counts as two
        // cards.
        RecommandCardInfo cardInfoExisting = findExistCard(schema, cardId);
        if (cardInfoExisting != null) {
            // Compares the stored data with the newly serialised object. An unchanged update is
            // dropped before any report, but only while the card manager holds cards.
            if (TextUtils.equals(cardInfoExisting.getOriginalDataStr(), dataObject.toString()) &&
                    JoviCardManager.INSTANCE.getCurrentCardCount()
                    > 0) {
                AppLog.debugLegacy(TAG, "jovi update exactly same info, ignore it");
                return;
            }
            // Reported as an update ("1") before the card changes, so the report is sent even if
            // the card then turns invalid and is removed.
            reportCardUpdate(cardId, schema, "1");
            // The card object already held in the manager's list is changed in place, so no re-add
            // is needed for the update.
            cardInfoExisting.updateCardInfo(dataObject);
            AppLog.debugLegacy(TAG, "processCardData Update: cardInfo = " + cardInfoExisting
                    + ", schema = " + schema + ", cardID = " + cardId);
            // For an express card the filter may return null when every item is ignored. The card
            // is then dropped from the manager and the method returns; the listener gets no
            // removeCard call on this path.
            if (cardInfoExisting instanceof ExpressRecommandCardInfo) {
                // 如果忽略所有卡片则删除此卡
                cardInfoExisting = ExpressDataConvertUtil.filterIgnoredExpressInfo(cardInfoExisting);

                if (cardInfoExisting == null) {
                    AppLog.debugLegacy(TAG, "processCardDataAddOrUpdate: ignore all express cardInfo");
                    // Looked up again because cardInfoExisting was replaced by the filter's null
                    // result.
                    RecommandCardInfo delCard = this.findExistCard(schema, cardId);
                    RecommandCardDataManager.getInstance().dropCard(delCard);
                    return;
                }

                // An invalid express card goes through ignoreExpressGuide. The bind-success toast
                // shows only while the pref flag is true and the flag is then cleared, so it
                // appears at most once per flag setting.
                if (cardInfoExisting.isCardInfoInvalid()) {
                    AppLog.debugLegacy(TAG, "processCardDataAddOrUpdate: invalid express card");
                    ignoreExpressGuide((ExpressRecommandCardInfo) cardInfoExisting);
                    if (PrefsUtils.getIntPreference(BaseModuleApplication.getApplication(),
                            "mirafen_setting_prefs",
                            "express_service_bind_toast_flag") == MiraFenSettingProvider.BOOLEAN_TRUE) {
                        // The toast is posted to the main looper because this code may run on the
                        // data-bus delivery thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                ToastHelper.showToastText(BaseModuleApplication.getApplication(),
                                        BaseModuleApplication.getApplication().getResources().
                                                getString(R.string.express_bind_service_success_new), 0);
                            }
                        });
                        PrefsUtils.putIntPreference(BaseModuleApplication.getApplication(),
                                "mirafen_setting_prefs",
                                "express_service_bind_toast_flag",
                                MiraFenSettingProvider.BOOLEAN_FALSE);
                    }
                }
            }

            AppLog.debugLegacy(TAG, "processCardDataAddOrUpdate: invalid " + cardInfoExisting.isCardInfoInvalid());
            // After the express handling, an invalid card is removed from both the manager and the
            // listener, and a valid one is passed to updateCard.
            if (cardInfoExisting.isCardInfoInvalid()) {
                RecommandCardDataManager.getInstance().removeFromCardList(cardInfoExisting);
                callback.removeCard(cardInfoExisting);
            } else {
                callback.updateCard(cardInfoExisting);
            }
        } else {
            // Reported as an add ("0") before the card is built, so an unknown schema that yields
            // null is still reported.
            reportCardUpdate(cardId, schema, "0");
            RecommandCardInfo cardInfo = createUiCardInfo(schema, dataObject, cardId);
            // A new invalid express card is not added. ignoreExpressGuide handles it and the
            // method returns.
            if (cardInfo instanceof ExpressRecommandCardInfo) {
                if (cardInfo.isCardInfoInvalid()) {
                    ignoreExpressGuide((ExpressRecommandCardInfo) cardInfo);
                    return;
                }

                // A new valid express card replaces an existing "EXPRESS_MAIN_2" card. The old one
                // is removed, its first item's mail number is set to its card id, and it goes on
                // the ignore list. This reads item 0 without a size check.
                RecommandCardInfo  expressInfo =
                        findExistCard("EXPRESS_MAIN", "EXPRESS_MAIN_2");

                AppLog.debugLegacy(TAG, "processCardDataAddOrUpdate: expressInfo = " + expressInfo);

                if (expressInfo != null) {
                    RecommandCardDataManager.getInstance().removeFromCardList(expressInfo);
                    callback.removeCard(expressInfo);
                    ((ExpressInfo)((ExpressRecommandCardInfo)expressInfo).getExpressInfoList().get(0)).setMailNo(
                            expressInfo.getRecommendCardId());
                    IgnoreCardManager.getInstance().addIgnoreCard(expressInfo);
                }
            }
            // Parking cards are skipped on OS 14 and later, before guide cleanup and before the
            // timer.
            if (cardInfo instanceof ParkingInfo && SystemPropertyUtil2.isOsAtLeast14()) {
                AppLog.debugLegacy(TAG, "processCardDataAddOrUpdate card is ParkingCard and current is OS4.0");
                return;
            }
            // Runs even when cardInfo is null or invalid. Only a flight or train card removes a
            // guide card.
            checkConflictingGuideCards(cardInfo);

            AppLog.debugLegacy(TAG, "processCardData Add: cardInfo = " + cardInfo
                    + ", schema = " + schema + ", cardID = " + cardId);
            if (cardInfo != null && !cardInfo.isCardInfoInvalid()) {
                // addCardIfAbsent decides whether the listener is told, so a card already in the
                // list is not added twice.
                if (RecommandCardDataManager.getInstance().addCardIfAbsent(cardInfo)) {
                    callback.addCard(cardInfo);
                }
            }

            // The timer check runs for every add path that reaches here, including when no card
            // was added.
            CardTimerTask ctt = CardTimerTask.INSTANCE;
            if (ctt.needsSchedule()) {
                ctt.schedule(AppContextProvider.getContext());
            }
        }
    }

    /**
     * 处理卡片变换
     * @param result result
     */
    private void processRenderCardAddOrUpdate(JSONObject result, String scheme) {
        AppLog.debugLegacy(TAG, "processCardDataAddOrUpdate");
        // Mirrors processCardAddOrUpdate for the render stream. It also reads serviceType,
        // serviceData and extraData, refreshes extras on update, and builds new cards with
        // createRenderCardInfo.
        if (result == null) {
            return;
        }

        String schema = result.optString("schema");
        String cardId = result.optString("cardId");
        String dataString = result.optString("data");
        String serviceType = result.optString("serviceType");
        JSONObject serviceData = new JSONObject();
        // serviceData is parsed only for "TEMP_JSON". Otherwise, or on a parse error, it stays an
        // empty object.
        if (serviceType != null && serviceType.equals("TEMP_JSON")) {
            String serviceDataString = result.optString("serviceData");
            try {
                serviceData = new JSONObject(serviceDataString);
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "get serviceData exception : ", e);
            }
        }
        AppLog.debugLegacy(TAG, "processCardDataAddOrUpdate, data= " + dataString + ",cardId="
                + cardId + ",schema=" + schema + ",serviceType=" + serviceType
                + ",serviceData = " + serviceData);

        // A missing card id or data is reported with the last render payload and the scheme passed
        // in.
        if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(dataString)) {
            AppLog.error(TAG, "invalid data, cardId: " + cardId);
            String originalData = lastRenderDataStr;
            FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(
                    18, 1, 4, 1,
                    "scheme = " + scheme + ",add or update card" +
                            " error,originaData=" + originalData);
            FFPMReporter.getInstance().reportEventInternal(event);
            return;
        }

        if (!isFocusedSchema(schema)) {
            AppLog.debugLegacy(TAG, schema
                    + " is not mirafen focused schema");
            return;
        }

        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject(dataString);
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "invalid data format, data: " + dataString, e);
        }
        if (dataObject == null) {
            return;
        }
        // extraData stays null when the key is missing or its text is not a JSON object.
        JSONObject extraData = null;
        try {
            extraData = new JSONObject(result.optString("extraData"));
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "invalid data format, extraData ", e);
        }
        logJumpLinks(dataObject);
        RecommandCardInfo cardInfoExisting = findExistCard(schema, cardId);
        if (cardInfoExisting != null) {
            if (TextUtils.equals(cardInfoExisting.getOriginalDataStr(), dataObject.toString()) &&
                    JoviCardManager.INSTANCE.getCurrentCardCount()
                            > 0) {
                AppLog.debugLegacy(TAG, "jovi update exactly same info, ignore it");
                return;
            }
            reportCardUpdate(cardId, schema, "1");
            cardInfoExisting.updateCardInfo(dataObject);
            // Extras are updated after the main data. A card whose data is unchanged returns
            // before this line, so new extras alone don't update it.
            cardInfoExisting.updateExtraInfo(serviceData, extraData);
            AppLog.debugLegacy(TAG, "processCardData Update: cardInfo = " + cardInfoExisting
                    + ", schema = " + schema + ", cardID = " + cardId);
            if (cardInfoExisting instanceof ExpressRecommandCardInfo) {
                // 如果忽略所有卡片则删除此卡
                cardInfoExisting = ExpressDataConvertUtil.filterIgnoredExpressInfo(cardInfoExisting);

                if (cardInfoExisting == null) {
                    AppLog.debugLegacy(TAG, "processCardDataAddOrUpdate: ignore all express cardInfo");
                    RecommandCardInfo delCard = this.findExistCard(schema, cardId);
                    RecommandCardDataManager.getInstance().dropCard(delCard);
                    return;
                }

                if (cardInfoExisting.isCardInfoInvalid()) {
                    AppLog.debugLegacy(TAG, "processCardDataAddOrUpdate: invalid express card");
                    ignoreExpressGuide((ExpressRecommandCardInfo) cardInfoExisting);
                    if (PrefsUtils.getIntPreference(BaseModuleApplication.getApplication(),
                            "mirafen_setting_prefs",
                            "express_service_bind_toast_flag") == MiraFenSettingProvider.BOOLEAN_TRUE) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                ToastHelper.showToastText(BaseModuleApplication.getApplication(),
                                        BaseModuleApplication.getApplication().getResources().
                                                getString(R.string.express_bind_service_success_new), 0);
                            }
                        });
                        PrefsUtils.putIntPreference(BaseModuleApplication.getApplication(),
                                "mirafen_setting_prefs",
                                "express_service_bind_toast_flag",
                                MiraFenSettingProvider.BOOLEAN_FALSE);
                    }
                }
            }

            AppLog.debugLegacy(TAG, "processCardDataAddOrUpdate: invalid " + cardInfoExisting.isCardInfoInvalid());
            if (cardInfoExisting.isCardInfoInvalid()) {
                RecommandCardDataManager.getInstance().removeFromCardList(cardInfoExisting);
                callback.removeCard(cardInfoExisting);
            } else {
                callback.updateCard(cardInfoExisting);
            }
        } else {
            reportCardUpdate(cardId, schema, "0");
            // Only PERFORMANCE yields a card. For other schemas cardInfo is null and the add below
            // is skipped, although the add was already reported.
            RecommandCardInfo cardInfo = createRenderCardInfo(schema, dataObject, cardId, serviceData, extraData);
            if (cardInfo instanceof ExpressRecommandCardInfo) {
                if (cardInfo.isCardInfoInvalid()) {
                    ignoreExpressGuide((ExpressRecommandCardInfo) cardInfo);
                    return;
                }

                // The same replacement of an existing "EXPRESS_MAIN_2" card as in the UI path, for
                // a new express card built here.
                RecommandCardInfo  expressInfo =
                        findExistCard("EXPRESS_MAIN", "EXPRESS_MAIN_2");

                AppLog.debugLegacy(TAG, "processCardDataAddOrUpdate: expressInfo = " + expressInfo);

                if (expressInfo != null) {
                    RecommandCardDataManager.getInstance().removeFromCardList(expressInfo);
                    callback.removeCard(expressInfo);
                    ((ExpressInfo)((ExpressRecommandCardInfo)expressInfo).getExpressInfoList().get(0)).setMailNo(
                            expressInfo.getRecommendCardId());
                    IgnoreCardManager.getInstance().addIgnoreCard(expressInfo);
                }
            }
            if (cardInfo instanceof ParkingInfo && SystemPropertyUtil2.isOsAtLeast14()) {
                AppLog.debugLegacy(TAG, "processCardDataAddOrUpdate card is ParkingCard and current is OS4.0");
                return;
            }
            checkConflictingGuideCards(cardInfo);

            AppLog.debugLegacy(TAG, "processCardData Add: cardInfo = " + cardInfo
                    + ", schema = " + schema + ", cardID = " + cardId);
            // As in the UI path, the listener is told only when the manager actually adds the
            // card.
            if (cardInfo != null && !cardInfo.isCardInfoInvalid()) {
                if (RecommandCardDataManager.getInstance().addCardIfAbsent(cardInfo)) {
                    callback.addCard(cardInfo);
                }
            }

            CardTimerTask ctt = CardTimerTask.INSTANCE;
            if (ctt.needsSchedule()) {
                ctt.schedule(AppContextProvider.getContext());
            }
        }
    }

    /**
     * Maps a UI schema to its card type. An unknown schema gives null. FLIGHT is kept when Norsabex
     * is off, or when the card's own flag allows it: the V2 check decides which flag.
     */
    private RecommandCardInfo createUiCardInfo(String schema, JSONObject data, String cardId) {
        // The card id is set only after a card was built. Cards are built from the schema and data
        // alone.
        AppLog.debugLegacy(TAG, "createCardInfo:schema=" + schema + ","
                + "id=" + cardId);
        RecommandCardInfo recommandCardInfo = null;
        switch (schema) {
            case "EXPRESS_MAIN":
                recommandCardInfo = new ExpressRecommandCardInfo(schema, data);
                break;
            case "FLIGHT":
                FlightRecommandCardInfo fric = new FlightRecommandCardInfo(schema, data);
                // Rechecks the Norsabex state for every FLIGHT item. If it is off, the card is
                // kept. If it is on with V2 support, the card is kept only when
                // getNeedShowSuperxOrHbFlight() is true. If it is on without V2, the card is kept
                // only when getNeedShowExistUme() returns 1.
                if (!isNorsabexOn() || (NorsabexUtils.INSTANCE.
                        isNorsabexSupportedV2(AppContextProvider.getContext()) ?
                        fric.getNeedShowSuperxOrHbFlight() :
                        fric.getNeedShowExistUme() == 1)) {
                    recommandCardInfo = fric;
                }
                break;
            case "CITY":
                recommandCardInfo = new CityRecommendInfo(schema, data);
                break;
            case "FILM":
                recommandCardInfo = new FilmCardInfo(schema, data);
                break;
            case "HOTEL":
                recommandCardInfo = new HotelCardInfo(schema, data);
                break;
            case "TRAIN":
                recommandCardInfo = new TrainRecommandCardInfo(schema, data);
                break;
            case "SCHEDULE":
                recommandCardInfo = new JoviCalendarNoteInfo(schema, data);
                break;
            case "JOVI_GUIDE":
                recommandCardInfo = new JoviAuthorizationInfo(schema, data);
                break;
            case "MEETING":
                recommandCardInfo = new MeetingInfo(schema, data);
                break;
            case "PARKING":
                recommandCardInfo = new ParkingInfo(schema, data);
                break;
            default:
                break;
        }
        if (recommandCardInfo != null) {
            recommandCardInfo.setRecommendCardId(cardId);
        }
        return recommandCardInfo;
    }

    /**
     * The render stream builds only PERFORMANCE cards, which also take serviceData and extraData.
     * Any other schema returns null, which callers skip.
     */
    private RecommandCardInfo createRenderCardInfo(String schema, JSONObject data, String cardId,
                                                   JSONObject serviceData, JSONObject extraData) {
        AppLog.debugLegacy(TAG, "createCardInfo:schema=" + schema + ","
                + "id=" + cardId);
        RecommandCardInfo recommandCardInfo = null;
        switch (schema) {
            case "PERFORMANCE":
                recommandCardInfo = new PerformanceCardInfo(schema, data, serviceData, extraData);
                break;
            default:
                break;
        }
        if (recommandCardInfo != null) {
            recommandCardInfo.setRecommendCardId(cardId);
        }
        return recommandCardInfo;
    }

    /**
     * Removes account-binding guide cards that a new flight or train card makes unneeded. Only the
     * listener's removeCard is called; the manager's list is not changed here.
     */
    private void checkConflictingGuideCards(RecommandCardInfo cardInfo) {
        // A flight card removes the "norsabex" binding guide only when Norsabex is supported on
        // the device.
        if ((cardInfo instanceof FlightRecommandCardInfo)
                && NorsabexUtils.INSTANCE.
                isNorsabexSupported(AppContextProvider.getContext())) {
            RecommandCardInfo norsabex2GuideCard =
                    findExistCard("ACCOUNT_BINDING", "norsabex");
            AppLog.info(TAG, "processCardDataAddOrUpdate: add flight card, exists " +
                    "norsabex2GuideCard need remove norsabex2GuidInfo = " + norsabex2GuideCard);
            if (norsabex2GuideCard != null) {
                callback.removeCard(norsabex2GuideCard);
            }
        }

        // A train card triggers two separate checks, this one and the next. It can remove both the
        // "guotie" and the "12306" guide cards.
        if ((cardInfo instanceof TrainRecommandCardInfo)
                && GuoTieUtils.INSTANCE.isAssistantSupportGuoTie(BaseModuleApplication
                .getApplication())) {
            RecommandCardInfo guoTieGuideCard =
                    findExistCard("ACCOUNT_BINDING", "guotie");
            AppLog.info(TAG, "processCardDataAddOrUpdate: add flight card, exists " +
                    "guoTieGuideCard need remove guoTieInfo = " + guoTieGuideCard);
            if (guoTieGuideCard != null) {
                callback.removeCard(guoTieGuideCard);
            }
        }

        // The second train check removes the "12306" binding guide when the assistant supports it.
        if ((cardInfo instanceof TrainRecommandCardInfo)
                && ChinaRailwayHelper.INSTANCE.
                isAssistantSupport12306(BaseModuleApplication.getApplication())) {
            RecommandCardInfo ChinaRailwayGuideCard =
                    findExistCard("ACCOUNT_BINDING",
                            "12306");
            AppLog.info(TAG, "processCardDataAddOrUpdate: add train card, exists " +
                    "ChinaRailwayGuideCard need remove chinaRailwayInfo = "
                    + ChinaRailwayGuideCard);
            if (ChinaRailwayGuideCard != null) {
                callback.removeCard(ChinaRailwayGuideCard);
            }
        }
    }

    private void handleCardNotification(JSONObject result) {
        // Forwards a notification for a known card to the listener. It is reached only through
        // action 3 with a non-empty card id.
        AppLog.debugLegacy(TAG, "processCardNotification");
        if (result == null) {
            return;
        }

        String schema = result.optString("schema");
        result.optString("data");
        String cardId = result.optString("cardId");
        String notifyType = result.optString("notifyType");

        if (!isFocusedSchema(schema)) {
            AppLog.debugLegacy(TAG, schema
                    + " is not mirafen focused schema");
            return;
        }
        // Reported as "3" before the lookup, so notifications for unknown cards are reported too.
        reportCardUpdate(cardId, schema, "3");
        RecommandCardInfo cardInfo = findExistCard(schema, cardId);
        AppLog.debugLegacy(TAG, "processCardNotification: cardInfo = " + cardInfo);
        // Only a card already in the manager's list is forwarded with its notifyType.
        if (cardInfo != null) {
            callback.reportCardEvent(schema, cardId, notifyType);
        }
    }

    private void handleCardRemove(JSONObject result) {
        // Removes one card on action 2, for either stream. An express guide card also resets its
        // prefs and asks for a fresh card list.
        AppLog.debugLegacy(TAG, "processCardRemove");
        if (result == null) {
            return;
        }

        String schema = result.optString("schema");
        String cardId = result.optString("cardId");

        if (!isFocusedSchema(schema)) {
            AppLog.debugLegacy(TAG, schema
                    + " is not mirafen focused schema");
            return;
        }

        // Reported as "2" before the lookup, so removals of unknown cards are reported too.
        reportCardUpdate(cardId, schema, "2");

        RecommandCardInfo cardInfo = findExistCard(schema, cardId);
        if (cardInfo != null) {
            RecommandCardDataManager.getInstance().removeFromCardList(cardInfo);
            callback.removeCard(cardInfo);
            if (cardInfo instanceof ExpressRecommandCardInfo) {
                // For an express guide card, and only while the toast flag is true, the toast is
                // shown, both express flags are cleared and the card list is requested again.
                // While the flag is false the card is removed with no further steps.
                if (((ExpressRecommandCardInfo) cardInfo).isGuideCard()) {
                    if (PrefsUtils.getIntPreference(BaseModuleApplication.getApplication(),
                            "mirafen_setting_prefs",
                            "express_service_bind_toast_flag") == MiraFenSettingProvider.BOOLEAN_TRUE) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                ToastHelper.showToastText(BaseModuleApplication.getApplication(),
                                        BaseModuleApplication.getApplication().getResources().
                                                getString(R.string.express_bind_service_success_new), 0);
                            }
                        });
                        PrefsUtils.putIntPreference(BaseModuleApplication.getApplication(),
                                "mirafen_setting_prefs",
                                "express_service_bind_toast_flag",
                                MiraFenSettingProvider.BOOLEAN_FALSE);
                        PrefsUtils.putIntPreference(BaseModuleApplication.getApplication(),
                                "mirafen_setting_prefs",
                                "express_guide_show_ignore",
                                MiraFenSettingProvider.BOOLEAN_FALSE);
                        RecommandCardDataManager.getInstance().requestCards();
                    }
                }
            }
        } else {
            // An unknown card changes nothing. The current list is only written to the log.
            AppLog.debugLegacy(TAG, "cardInfo is null!");
            List<RecommandCardInfo> cardList =
                    RecommandCardDataManager.getInstance().getCardList();
            Iterator<RecommandCardInfo> rItr = cardList.iterator();
            while (rItr.hasNext()) {
                RecommandCardInfo next = rItr.next();
                AppLog.debugLegacy(TAG, "RecommendCardInfo :" + next.toString());
            }
        }
    }

    /**
     * Scans the manager's list in order and returns the first card whose id and schema both match,
     * or null. Null entries are skipped, and TextUtils.equals treats two nulls as equal.
     */
    private RecommandCardInfo findExistCard(String schema, String cardId) {
        AppLog.debugLegacy(TAG, "getExistCard:schema=" + schema + ","
                + "id=" + cardId);
        List<RecommandCardInfo> cardList =
                RecommandCardDataManager.getInstance().getCardList();
        for (RecommandCardInfo card : cardList) {
            if (card != null
                    && TextUtils.equals(card.getRecommendCardId(), cardId)
                    && TextUtils.equals(card.getSchema(), schema)) {
                return card;
            }
        }

        return null;
    }

    /**
     * True only when the schema equals an entry of RecommandCardConstants.FOCUSED_SCHEMAS.
     */
    private boolean isFocusedSchema(String schema) {
        AppLog.debugLegacy(TAG, "isFocusedSchema:schema=" + schema);
        for (String focusedSchema : RecommandCardConstants.FOCUSED_SCHEMAS) {
            if (TextUtils.equals(schema, focusedSchema)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDataReceived(String runData) {
        // Empty input is ignored with no report and no change to lastUiDataStr.
        if (TextUtils.isEmpty(runData)) {
            return;
        }
        // Cleared so the pushed payload is never dropped as a repeat, even when it equals the last
        // UI payload.
        lastUiDataStr = "";
        handleUiDataFromJovi(runData, "CardUIData");
    }

    @Override
    public void onLifeCycle(int lifecycle) {
        // In test helper mode nothing is sent, no retry happens and frozen is left as it is.
        if (JoviCardHelper.INSTANCE.isTestHelperEnabled()) {
            AppLog.debugLegacy(TAG, "notifyLifeCycle:isMockJoviCardMode");
            return;
        }
        // Every lifecycle value is forwarded to both channels, and their responses are ignored.
        notifyUiDataToJovi(RecommandDataUtils.buildActionRequest(lifecycle));
        notifyRenderDataToJovi(RecommandDataUtils.buildActionRequest(lifecycle));
        // Retries happen only on lifecycle 1. The flag is cleared before the request so that a new
        // failure can set it again.
        if (this.uiDataFailed && lifecycle
                == 1) {
            this.uiDataFailed = false;
            requestUiData(RecommandDataUtils.buildSchemasRequest(), 1);
        }
        if (this.renderDataFailed && lifecycle
                == 1) {
            this.renderDataFailed = false;
            requestRenderData(RecommandDataUtils.buildSchemasRequest(), 1);
        }
        // Lifecycle 1 is the only place this class clears frozen. It happens after the retries
        // above are sent.
        if (lifecycle == 1) {
            onLifecycleReady();
            frozen = false;
        }
    }

    /**
     * Sends the lifecycle body to "CardUIData" with action 1. Its response goes to an empty
     * Subscriber, not to uiDataSubscriber, so it never reaches the card handlers.
     */
    private void notifyUiDataToJovi(String params) {
        AppLog.debugLegacy(TAG, "notify jovi, params: " + params);
        Request.obtain("com.vivo.assistant", "CardUIData").action(1).body(params).
                asyncCall().onSubscribe(new Subscriber() {
                    @Override
                    public void onResponse(Response response) {
                    }
                });
    }

    /**
     * The render-channel twin of notifyUiDataToJovi, with action 1 and an empty Subscriber.
     */
    private void notifyRenderDataToJovi(String params) {
        AppLog.debugLegacy(TAG, "notify jovi, params: " + params);
        Request.obtain("com.vivo.assistant", "CardRenderUIDataHB").action(1).body(params).
                asyncCall().onSubscribe(new Subscriber() {
                    @Override
                    public void onResponse(Response response) {
                    }
                });
    }

    /**
     * Sends the body with the given action to "CardUIData". The asynchronous response is handled
     * by uiDataSubscriber.
     */
    private void requestUiData(String params, int action) {
        AppLog.debugLegacy(TAG, "get data from jovi, params: " + params
                + ", thread = " + Thread.currentThread().getName() + ",action=" + action);

        Request.obtain("com.vivo.assistant", "CardUIData").action(action).body(params).
                asyncCall().onSubscribe(uiDataSubscriber);
    }

    /**
     * Sends the body with the given action to "CardRenderUIDataHB". The response is handled by
     * renderDataSubscriber.
     */
    private void requestRenderData(String params, int action) {
        AppLog.debugLegacy(TAG, "new get data from jovi, params: " + params
                + ", thread = " + Thread.currentThread().getName() + ",action=" + action);

        Request.obtain("com.vivo.assistant",
                "CardRenderUIDataHB")
                .action(action)
                .body(params).asyncCall().onSubscribe(renderDataSubscriber);
    }

    /**
     * Sends one analytics event with three fields. In the full-rebuild case cardIds and types are
     * pipe-joined lists, otherwise single values. The log line leaves out the types.
     */
    private void reportCardUpdate(String cardIds, String types, String updateType) {
        AppLog.info(TAG, "=================================report cardId:"
                + cardIds + "  type:" + updateType);
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("card_id", cardIds);
        reportMap.put("card_type", types);
        reportMap.put("update_type", updateType);
        VivoDataReporter.getInstance().reportEvent(1,
                "00091|035", reportMap);
    }

    /**
     * Sets the mail number of the first express item when needed. Unless the card is already on
     * the ignore list, it then removes the card, refreshes and clears the guide-ignore flag. An
     * empty item list leaves the mail number unset.
     */
    private void ignoreExpressGuide(ExpressRecommandCardInfo cardInfo) {
        AppLog.debugLegacy(TAG, "run: ignoreGuide !!!");
        List<ExpressInfo> expressInfoList = cardInfo.getExpressInfoList();
        AppLog.debugLegacy(TAG, "run: " + expressInfoList);
        // A null or empty list gives null here, which skips the mail-number step.
        ExpressInfo expressInfo = expressInfoList != null && !expressInfoList.isEmpty()
                ? expressInfoList.get(0) : null;
        // Only a verified first item is changed. Card type 2 always gets the mail number. Type 1
        // never does. Any other type, for example 0, gets it only when its mail number is empty.
        if (expressInfo != null && expressInfo.isVerifyComplete()
                && (expressInfo.getCardType() == 2 || (expressInfo.getCardType() != 1
                && TextUtils.isEmpty(expressInfo.getMailNo())))) {
            ((ExpressInfo) cardInfo.getExpressInfoList().get(0)).setMailNo(cardInfo.getRecommendCardId());
        }
        // A card already on the ignore list is left in place and the guide flag is kept.
        if (!IgnoreCardManager.getInstance().isInIgnoreList(cardInfo)) {
            AppLog.debugLegacy(TAG, "ignoreGuide: ignore express guide ");
            // Removed through the manager, and then a new list is requested. The listener is not
            // called here.
            RecommandCardDataManager.getInstance().removeCard(cardInfo);
            RecommandCardDataManager.getInstance().requestCards();
            PrefsUtils.putIntPreference(BaseModuleApplication.getApplication(),
                    "mirafen_setting_prefs",
                    "express_guide_show_ignore",
                    MiraFenSettingProvider.BOOLEAN_FALSE);
        }
    }

    /**
     * Only logs the "jump_link" array and "card_source" of the data. Nothing here changes a card.
     */
    private void logJumpLinks(JSONObject data) {
        AppLog.debugLegacy(TAG, "getLogJumpLink");
        if (data == null) {
            return;
        }
        if (data.has("jump_link")) {
            // getJSONArray throws when "jump_link" is not an array. The empty catch drops that
            // error, so logging never stops card handling.
            try {
                JSONArray jumpArray = data.getJSONArray("jump_link");
                String cardSource = data.optString("card_source");
                if (jumpArray != null) {

                    AppLog.debugLegacy(TAG,
                            "getLogJumpLink: jump_link=" + jumpArray.toString() +
                                    ",card_source=" + cardSource);
                } else {
                    AppLog.debugLegacy(TAG, "getLogJumpLink, jump_link=null,card_source="
                            + cardSource);
                }
            } catch (Exception e) {
            }
        }
    }
}
