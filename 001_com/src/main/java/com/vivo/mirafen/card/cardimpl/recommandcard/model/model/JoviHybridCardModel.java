/*
 * Shows or hides one hybrid card per incoming message, taken from the response to the
 * constructor's request or from data pushed to onDataReceived. Both paths post processCardData to
 * the main thread. Each payload is parsed and compared with the last one, then filtered by result
 * code, a stored gone message id, account login and an account-bind switch. Its action then adds,
 * updates or removes the card in the shared card data manager and tells the listener. lastEventId
 * ties a disappear to the appear before it, and a package change can clear the repeat check.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.log.AppLog;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviHybridInfo;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;
import news.cards.RecommandCardDataManager;

import org.json.JSONObject;

public class JoviHybridCardModel extends CardModelBase {
    public static String BIZ_NAME = "TONGCHENG_GRABBING";
    private static final String TAG = "JoviHybridCardModel";
    private CardModelListener listener = null;
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private boolean requestError = false;
    private String lastDataStr = "";  //JoviCard 上一次拿到的 data 数据，用于避免重复处理相同数据
    private String lastEventId = "";  //上一次的eventId
    private static final String ACTION_APPEAER = "appear";

    public JoviHybridCardModel(String noticeData, CardModelListener listener) {
        this.listener = listener;
        requestData(noticeData);
    }

    private void requestData(String noticeData) {
        AppLog.d(TAG, "get data from jovi, params: " + noticeData + ", thread = " + Thread.currentThread().getName());
        // The request is sent once, from the constructor, with action 2 and the notice data as the
        // body.
        Request.obtain("com.vivo.assistant", BIZ_NAME).action(2).body(noticeData).asyncCall().onSubscribe(responseSubscriber);
    }

    private Subscriber responseSubscriber = new Subscriber() {
        @Override
        public void onResponse(Response response) {
            // A successful response is processed on the main thread. A failure only sets
            // requestError.
            if (response.isSuccess()) {
                final String dataStr = response.getStringData();
                uiHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                processCardData(dataStr);
                            }
                        });
            } else {
                requestError = true;
                AppLog.e(TAG, "response error msg: " + response.toString());
            }
        }
    };

    private void processCardData(String originData) {
        AppLog.d(TAG, "processCardData originData:" + originData + "\n");
        if (originData == null) {
            AppLog.i(TAG, "processCardData originData is null, return");
            return;
        }
        // An empty lastDataStr turns the check off, so the first payload, and any payload after a
        // reset, is always processed.
        if (!TextUtils.isEmpty(lastDataStr) && TextUtils.equals(originData, lastDataStr)) {
            AppLog.d(TAG, "data is the same as last time,return");
            return;
        }

        try {
            JSONObject json = new JSONObject(originData);
            String schema = json.optString("schema");
            int code = json.optInt("code");
            RecommandCardInfo targetCard = null;
            AppLog.d(TAG, "assistant code " + code);
            // Only codes 0 and -1 go on. The payload is remembered only after this point, so a
            // payload with another code is handled again if it comes back.
            if (code != 0 && code != -1)
                return;

            lastDataStr = originData;
            JSONObject cardData = json.optJSONObject("cardData");
            JSONObject cpData = json.optJSONObject("data");

            String action = null;
            String msgId = "";
            String eventId = "";

            // Without cardData, id and versionCode stay -1, so the lookup uses the card id "-1".
            int id = -1;
            int versionCode = -1;
            if (cardData != null) {
                id = cardData.optInt("id");
                versionCode = cardData.optInt("versionCode");
            }
            if (cpData != null) {
                action = cpData.optString("action");
                msgId = cpData.optString("msgId");
                eventId = cpData.optString("eventId");
                AppLog.d(TAG, "cpData:" + cpData.toString() + "\n" + "action:" + action + "   cardVersion:" + versionCode + "\n" + "   eventId:" + eventId + "  lastEventId:" + lastEventId);
            }
            // A message id stored in settings under this key marks a message as already gone. A
            // payload with the same msgId is ignored.
            String gotMsgId = SharedPreferenceUtils.getSettingString(BaseModuleApplication.getApplication(), "grabbing_msg_id_status_gone");
            if (!TextUtils.isEmpty(gotMsgId) && TextUtils.equals(msgId, gotMsgId)) {
                AppLog.d(TAG, "this msg has gone, msg:" + msgId);
                return;
            }

            final boolean isLogin = AccountManager.getInstance().isLogin();
            // The switch counts as on when no bind status is stored.
            boolean isSwitch = true;
            if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("tongcheng") != null) {
                isSwitch = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("tongcheng").getSwitch();
            }
            RecommandCardInfo card = RecommandCardDataManager.getInstance().findCard(schema, String.valueOf(id));
            // Being logged out, having the switch off, or code -1 each removes any existing card
            // and stops here. For example, code -1 for a logged-in user still removes the card.
            if (!isLogin || !isSwitch || code == -1) {
                AppLog.d(TAG, "unLogin or switch off  isLogin:" + isLogin + "  switch:" + isSwitch);
                if (card != null) {
                    RecommandCardDataManager.getInstance().removeFromCardList(card);
                    listener.removeCard(card);
                }
                return;
            }

            switch (action) {
                case ACTION_APPEAER:
                    //若本地无数据，且本卡片尚未被当做其他类型的数据加入过list
                    if (card == null) {
                        targetCard = new JoviHybridInfo(schema, json);
                        targetCard.setRecommendCardId(String.valueOf(id));
                        if (RecommandCardDataManager.getInstance().addCardIfAbsent(targetCard)) {
                            if (!targetCard.isCardInfoInvalid()) {
                                listener.addCard(targetCard);
                            }
                        }
                    } else {
                        card.updateCardInfo(json);
                        card.setRecommendCardId(String.valueOf(id));
                        if (card.isCardInfoInvalid()) {
                            RecommandCardDataManager.getInstance().removeFromCardList(card);
                            listener.removeCard(card);
                        } else {
                            listener.updateCard(card);
                        }
                    }
                    // Storing eventId here means a later disappear removes the card only if it
                    // carries the same eventId, or if no appear has set one yet.
                    lastEventId = eventId;
                    break;

                case "disappear":

                    if (card != null && (TextUtils.isEmpty(lastEventId) || TextUtils.equals(lastEventId, eventId))) {
                        RecommandCardDataManager.getInstance().removeFromCardList(card);
                        listener.removeCard(card);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any parse error clears lastDataStr, so the same payload can be tried again.
            AppLog.e(TAG, "parse schedule error ", e);
            lastDataStr = "";
        }
    }


    @Override
    public void onLifeCycle(int i) {
        AppLog.d(TAG, "notifyLifeCycle isMoveInMirafen:" + (i == 1));
    }

    @Override
    public void onPackageChanged(String pkgName) {
        //置空原数据，相同数据再次到来时可重新处理
        if (TextUtils.equals(pkgName, "com.vivo.hybrid")) {
            lastDataStr = "";
        }
    }

    @Override
    public void onPenetration(String dataStr) {

    }

    @Override
    public void loadData(String params, int action) {
    }

    @Override
    public void onDataReceived(final String data) {
        if (TextUtils.isEmpty(data))
            return;
        // Pushed data is posted to the main thread like the response path, so processCardData only
        // ever runs there.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                processCardData(data);
            }
        });
    }
}
