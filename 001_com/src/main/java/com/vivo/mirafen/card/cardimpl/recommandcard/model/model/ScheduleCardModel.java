/*
 * Fetches schedule cards through an asynchronous databus request and turns each payload into a
 * list of at most five ScheduleInfo items for the CardModelListener. Fetched responses and data
 * pushed in through onDataReceived both reach processCardData by a post to the main looper, so
 * parsing and listener calls run on the main thread. A failed response sets hasError, and the next
 * lifecycle state 1 clears it and requests again. lastOriginData holds the last accepted payload,
 * so an identical payload is skipped.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.card.cardimpl.recommandcard.ScheduleInfo;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import news.cards.RecommandDataUtils;
import app.log.AppLog;

public class ScheduleCardModel extends CardModelBase {
    public static String BIZ_NAME = "biz_hb_schedule";
    /**
     * Cap on the number of items taken from scheduleArray. Later entries are ignored.
     */
    public static int MAX_SCHEDULE_COUNT = 5;
    private boolean hasError = false;
    private Handler mainHandler2 = new Handler(Looper.getMainLooper());
    private CardModelListener listener;
    /**
     * Starts as the empty string, so an empty response payload counts as a repeat and is skipped.
     */
    private String lastOriginData = "";
    private ArrayList<ScheduleInfo> scheduleList = new ArrayList<>();

    public ScheduleCardModel(CardModelListener cardModelListener) {
        this.listener = cardModelListener;
    }

    private Subscriber responseSubscriber = new Subscriber() {

        @Override // com.vivo.vipc.databus.interfaces.Subscriber
        public void onResponse(final Response response) {
            // The runnable only separates success from failure. On success it hands the payload to
            // the main looper instead of parsing on the calling thread.
            Runnable runnable = new Runnable() {

                public void run() {
                    if (response.isSuccess()) {
                        final String stringData = response.getStringData();
                        AppLog.debugLegacy("ScheduleCardModel", "onResponse: original response dataStr = " + stringData);
                        ScheduleCardModel.this.mainHandler2.post(new Runnable() {

                            public void run() {
                                ScheduleCardModel.this.processCardData(stringData);
                            }
                        });
                        return;
                    }
                    String responseStr = response.toString();
                    FFPMReporter.getInstance().reportEventInternal(new FFPMReporter.FFPMEvent(18, 1, 1, 1, "scheme = biz_hb_schedule,msg = " + responseStr));
                    ScheduleCardModel.this.hasError = true;
                    AppLog.error("ScheduleCardModel", "response error msg: " + response.toString());
                }
            };
            // While frozen, keep the task to run it later instead of now
            if (ScheduleCardModel.this.frozen) {
                ScheduleCardModel.this.pendingTask = runnable;
                // Records whether the response arrived on the main thread, together with the
                // deferred task.
                ScheduleCardModel.this.runOnMainThread = Looper.getMainLooper() == Looper.myLooper();
                return;
            }
            runnable.run();
        }
    };

    @Override // com.vivo.mirafen.card.cardimpl.recommandcard.model.model.CardModel
    public void onPenetration(String str) {
    }

    @Override // com.vivo.mirafen.card.cardimpl.recommandcard.model.model.CardModel
    public void onPackageChanged(String str) {
    }

    @Override // com.vivo.mirafen.card.cardimpl.recommandcard.model.model.CardModel
    public void loadData(String params, int action) {
        fetchFromJovi(params, action);
    }

    private void processCardData(final String originData) {
        if (originData == null) {
            AppLog.info("ScheduleCardModel", "processCardData originData is null, return");
            FFPMReporter.getInstance().reportEventInternal(new FFPMReporter.FFPMEvent(18, 1, 2, 1, "scheme = biz_hb_schedule,originData = " + originData));
        } else if (TextUtils.equals(originData, this.lastOriginData)) {
            AppLog.debugLegacy("ScheduleCardModel", "data is the same as last time,return");
        } else {
            AppLog.debugLegacy("ScheduleCardModel", "processCardData originData:" + originData);
            // The payload is remembered before it is parsed, so a payload that fails to parse is
            // also skipped if it arrives again.
            this.lastOriginData = originData;
            try {
                JSONObject dataJson = new JSONObject(originData);
                int code = dataJson.optInt("code");
                String msg = dataJson.optString("msg");
                final int action = dataJson.optInt("action");
                final int switchStatus = dataJson.optInt("switchStatus");
                JSONArray scheduleArray = dataJson.optJSONArray("scheduleArray");
                AppLog.info("ScheduleCardModel", "processCardData code:" + code + "  msg:" + msg + "  action:" + action + " switch:" + switchStatus);
                // A code of 0 or -1, or a missing scheduleArray, is reported as bad data and
                // leaves both scheduleList and the listener untouched.
                if (code == 0 || code == -1 || scheduleArray == null) {
                    FFPMReporter.getInstance().reportEventInternal(new FFPMReporter.FFPMEvent(18, 1, 2, 1, "scheme = biz_hb_schedule,originData = " + originData));
                    return;
                }
                AppLog.debugLegacy("ScheduleCardModel", " array size:" + scheduleArray.length());
                ArrayList list = new ArrayList();
                // Stops at the end of the array or at MAX_SCHEDULE_COUNT, whichever comes first.
                // For example, 8 items give at most 5, and fewer if some have an empty biz string
                // or equal an earlier item under ScheduleInfo's equals.
                for (int i = 0; i < scheduleArray.length() && i < MAX_SCHEDULE_COUNT; i++) {
                    JSONObject item = scheduleArray.getJSONObject(i);
                    String schema = item.optString("schema");
                    final String cardId = item.optString("card_id");
                    String bizData = item.optString("");
                    // Items with an empty biz string are skipped instead of causing an error.
                    if (!TextUtils.isEmpty(bizData)) {
                        JSONObject bizObject = new JSONObject(bizData);
                        ScheduleInfo scheduleInfo = new ScheduleInfo(bizObject, schema, cardId);
                        if (!list.contains(scheduleInfo)) {
                            list.add(scheduleInfo);
                        }
                        AppLog.debugLegacy("ScheduleCardModel", "bizObject: " + bizObject);
                    }
                }
                this.scheduleList.clear();
                this.scheduleList.addAll(list);
                if (this.listener != null) {
                    AppLog.debugLegacy("ScheduleCardModel", "onScheduleDataChanged");
                    // The listener gets its own copy, so later changes to scheduleList do not
                    // reach what it received.
                    this.listener.updateCardList(new ArrayList<>(list), code, switchStatus);
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable("ScheduleCardModel", "parse schedule error ", e);
                // A parse error, even on a malformed item partway through, discards the partial
                // list and sends the listener an empty list with code 1 and switch status 1.
                // scheduleList keeps its previous contents.
                CardModelListener cardModelListener = this.listener;
                if (cardModelListener != null) {
                    cardModelListener.updateCardList(new ArrayList<>(), 1, 1);
                }
            }
        }
    }

    @Override // com.vivo.mirafen.card.cardimpl.recommandcard.model.model.CardModel
    public void onLifeCycle(int state) {
        // Only an earlier failure triggers a refetch. hasError is cleared first, so repeated
        // state-1 events send one request until another failure occurs.
        if (this.hasError && state == 1) {
            this.hasError = false;
            fetchFromJovi(RecommandDataUtils.buildPackageRequest(), 1);
        }
    }

    @Override // com.vivo.mirafen.card.cardimpl.recommandcard.model.model.CardModel
    public void onDataReceived(final String data) {
        // Null or empty pushed data is ignored. Anything else is parsed on the main thread, the
        // same way as a fetched response.
        if (!TextUtils.isEmpty(data)) {
            this.mainHandler2.post(new Runnable() {

                public void run() {
                    ScheduleCardModel.this.processCardData(data);
                }
            });
        }
    }

    public void fetchFromJovi(String params, int action) {
        AppLog.debugLegacy("ScheduleCardModel", "get data from jovi, params: " + params + ", thread = " + Thread.currentThread().getName() + " action:" + action);
        // The result arrives on the shared responseSubscriber, not here. params and action are
        // sent unchanged.
        Request.obtain("com.vivo.assistant", BIZ_NAME).action(action).body(params).asyncCall().onSubscribe(this.responseSubscriber);
    }
}
