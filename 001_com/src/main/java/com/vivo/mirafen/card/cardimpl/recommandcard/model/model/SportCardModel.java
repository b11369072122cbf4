/*
 * Fetches health data from another package under biz type biz_health and hands each parsed result
 * to the listener as a SportVipcInfo. fetchData sends the request, and the subscriber posts
 * successful replies to the main thread for parseCardData. A failed reply sets pendingReload, so
 * the next onLifeCycle(1) resends a sport request with action 1. Data pushed through
 * onDataReceived or onPenetration is not parsed.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.log.AppLog;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.card.cardimpl.recommandcard.ScheduleInfo;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import news.cards.RecommandDataUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class SportCardModel extends CardModelBase {
    private static final String TAG = "SportCardModel";

    public static String bizType = "biz_health";

    /**
     * Set by a failed reply and cleared by onLifeCycle(1) when it retries, which gives one retry
     * per failure.
     */
    private boolean pendingReload = false;

    private ArrayList<ScheduleInfo> cardList = new ArrayList<>();

    /**
     * Main-looper handler, so parsing and the listener call run on the main thread.
     */
    private Handler mainHandler3 = new Handler(Looper.getMainLooper());

    /**
     * On success it posts the raw reply string for parsing. On failure it reports an event with
     * the response text and sets pendingReload; nothing reaches the listener.
     */
    private Subscriber subscriber = new Subscriber() {
        @Override
        public void onResponse(Response response) {
            if (response.isSuccess()) {
                String dataStr = response.getStringData();
                AppLog.debugLegacy(TAG, "onResponse: original response dataStr = " + dataStr);
                mainHandler3.post(new Runnable() {
                    @Override
                    public void run() {
                        parseCardData(dataStr);
                    }
                });
            } else {
                String error = response.toString();
                FFPMReporter.getInstance().reportEventInternal(new FFPMReporter.FFPMEvent(
                        18,
                        1,
                        1,
                        1,
                        "scheme = biz_health,msg = " + error));
                pendingReload = true;
                AppLog.error(TAG, "response error msg: " + response.toString());
            }
        }

    };
    private CardModelListener listener;

    public SportCardModel(CardModelListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards the caller's body and action unchanged to fetchData.
     */
    @Override
    public void loadData(String data, int action) {
        fetchData(data, action);
    }

    @Override
    public void onDataReceived(String data) {
        // Returns in both cases, so pushed data never reaches parseCardData.
        if (TextUtils.isEmpty(data)) {
            return;
        }
    }

    @Override
    public void onPenetration(String data) {

    }

    @Override
    public void onLifeCycle(int state) {
        AppLog.debugLegacy(TAG, "notifyLifeCycle: " + state);
        // Retry the request that failed earlier
        if (pendingReload && state == 1) {
            pendingReload = false;
            // The retry rebuilds the sport request and uses action 1, whatever action the failed
            // call had.
            fetchData(RecommandDataUtils.buildSportRequest(), 1);
        }
    }

    @Override
    public void onPackageChanged(String pkgName) {

    }




    /**
     * Expects {code, data}, where data is JSON text holding version, isPrivacy, model,
     * assistantState and an hbInfo object with steps, calorie, distance, climbHeight and the two
     * sport flags.
     */
    private void parseCardData(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            FFPMReporter.getInstance().reportEventInternal(new FFPMReporter.FFPMEvent(
                    18,
                    1,
                    2,
                    1,
                    "scheme = biz_health,originData = " + dataStr));
            return;
        }
        try {

            JSONObject obj = new JSONObject(dataStr);
            int code = obj.optInt("code");
            String dataList = obj.optString("data");

            // Codes 0 and -1, or an empty data string, end parsing silently; for example, code 1
            // with non-empty data goes on.
            if (code == 0 || code == -1 || TextUtils.isEmpty(dataList)) {
                return;
            }

            JSONObject hb_info = null;
            JSONObject obj2 = new JSONObject(dataList);
            SportVipcInfo sportVipcInfo = new SportVipcInfo();
            sportVipcInfo.setVersion(obj2.optInt("version"));
            sportVipcInfo.setPrivacy(obj2.optBoolean("isPrivacy"));
            sportVipcInfo.setModel(obj2.optInt("model")) ;

            hb_info = obj2.optJSONObject("hbInfo");
            sportVipcInfo.setSteps(hb_info.optInt("steps")) ;
            sportVipcInfo.setCalorie(hb_info.optDouble("calorie")) ;
            sportVipcInfo.setDistance(hb_info.optDouble("distance")) ;
            sportVipcInfo.setClimbHeight(hb_info.optDouble("climbHeight")) ;
            sportVipcInfo.setSportState(hb_info.optBoolean("isSportState")) ;
            sportVipcInfo.setSportPaused(hb_info.optBoolean("mSportIsPause")) ;
            sportVipcInfo.setAssistantState(obj2.optInt("assistantState"));

            // Login state comes from AccountManager at parse time, not from the reply.
            sportVipcInfo.setLogin(AccountManager.getInstance().isLogin());

            if (listener != null) {
                AppLog.debugLegacy(TAG, "processCardData SportVipcInfo : " + sportVipcInfo.toString());
                listener.onSportVipcChanged(sportVipcInfo);
            }
        } catch (Exception e) {
            // Any parse failure is logged, and the listener is not called.
            AppLog.errorWithThrowable(TAG, "parse schedule error ", e);
        }
    }

    /**
     * Sends the body with action requestId asynchronously; parsing happens only when the
     * subscriber's reply is posted.
     */
    public void fetchData(String data, int requestId) {
        AppLog.debugLegacy(TAG, "get data from jovi, params: " + data + ", thread = " + Thread.currentThread().getName() + " action:"+requestId);


        Request.obtain("com.vivo.assistant",
                bizType).action(requestId).body(data)
                .asyncCall()
                .onSubscribe(subscriber);
    }

}
