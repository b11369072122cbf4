/*
 * Keeps one commute card in step with data fetched over the databus. The constructor and loadData
 * call requestData, and its asynchronous response runs at once or is parked in pendingTask while
 * frozen. processCardData parses the JSON and skips a repeat of the last payload. Then, by result
 * code and notifyType, it adds, updates or removes the card through the listener and the shared
 * card data manager. requestError marks failures so the next onLifeCycle with action 1 asks again,
 * and onPenetration sets the commute-way flags that decide which parameters are reused and which
 * updates are dropped.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.log.AppLog;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.CommuterRecommandInfo;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;
import news.cards.RecommandCardDataManager;
import news.cards.RecommandDataUtils;

import org.json.JSONObject;

/**
 * 出行卡片
 */
public class CommuterCardModel extends CardModelBase {
    /**
     * Business name passed to Request.obtain on every request.
     */
    public static String BIZ_NAME = "biz_hb_commuter";
    private CardModelListener listener;
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private boolean requestError = false;
    /**
     * Parameters last sent. They replace the default card id while the commute way is marked as
     * changed.
     */
    private String lastRequestParams;
    /**
     * Last payload processed. An identical payload is skipped, and onDataReceived clears this
     * value so pushed data is handled again.
     */
    private String lastDataStr = "";
    private boolean commuteWayChanged = false; //通勤方式是否发生变更
    /**
     * Set once an update has been applied after the latest pass-through message. While it and
     * commuteWayChanged are both set, updates whose commuter type differs from the local card are
     * dropped.
     */
    private boolean commuteWayHandled = false;

    public CommuterCardModel(CardModelListener listener) {
        this.listener = listener;
        // Starts fetching as soon as the model exists, using the default card id and action 3.
        requestData(RecommandDataUtils.getCommuterCardId(), 3);
    }

    private RecommandCardInfo buildCommuterCard(JSONObject commuterObj) {
        return new CommuterRecommandInfo("biz_hb_commuter", commuterObj);
    }

    /**
     * Matches on both card id and schema. The cached card list is searched before the displayed
     * cards, so a card present in both is returned from the cache.
     */
    private RecommandCardInfo findLocalCard(String schema, String cardId) {
        // first find in cache
        for (RecommandCardInfo one : RecommandCardDataManager.getInstance().getCardList()) {
            if (one != null && (TextUtils.equals(one.getRecommendCardId(), cardId)) && (TextUtils.equals(one.getSchema(), schema))) {
                return one;
            }
        }

        // second find in visible list
        for (RecommandCardInfo one : RecommandCardDataManager.getInstance().getDisplayCards()) {
            if (one != null && (TextUtils.equals(one.getRecommendCardId(), cardId)) && (TextUtils.equals(one.getSchema(), schema))) {
                return one;
            }
        }
        return null;
    }

    /**
     * 判断出行卡片数据是否合法
     * @param object json data from jovi
     */
    private boolean isInvalidCommuterData(JSONObject object) {
        // Data is valid only for commuterType 1 with a commuterBusResult object, or type 2 with a
        // commuterCarResult object. For example, type 2 that carries only commuterBusResult counts
        // as invalid.
        if (object == null) return true;
        int commuterType = object.optInt("commuterType", -1);
        if (commuterType != 1 && commuterType != 2) { // 1 bus, 2 car
            return true;
        }
        if (commuterType == 1) { //bus info need be loaded
            if (object.optJSONObject("commuterBusResult") == null) {
                return true;
            }
        } else { //car info need be loaded
            if (object.optJSONObject("commuterCarResult") == null) {
                return true;
            }
        }
        return false;
    }

    private void processCardData(String dataStr) {
        AppLog.d("jovicard_CommuterCardModel", "processCardData: originData = " + dataStr);
        // Empty input, or the literal text null, counts as a failed request, so the next resume
        // asks again.
        if (TextUtils.isEmpty(dataStr) || "null".equals(dataStr)) {
            AppLog.e("jovicard_CommuterCardModel", "invalid data from jovi");
            requestError = true;
            new FFPMReporter.FFPMEvent(18, 1, 2, 1, "scheme = biz_hb_commuter,originData = " + dataStr);
            return;
        }

        // lastDataStr is set before parsing. A payload that fails to parse or carries an error
        // code is therefore still skipped if it comes back unchanged, until onDataReceived clears
        // it.
        if (TextUtils.equals(dataStr, lastDataStr)) {
            AppLog.d("jovicard_CommuterCardModel", "processDataFromJovi: same dataStr return !!!");
            return;
        }
        lastDataStr = dataStr;
        try {
            JSONObject jso = new JSONObject(dataStr);
            // 判断是否需要更新
            int resultCode = jso.optInt("code");
            int notifyType = jso.optInt("notifyType");

            AppLog.d("jovicard_CommuterCardModel", "resultCode: " + resultCode + ", notifyType: " + notifyType);

            // Code -1, like 502, 504 and 509, reports an event and flags an error. 505 removes the
            // card without flagging, 506 only flags, and any other code is only logged.
            if (resultCode == -1) {  //出错
                requestError = true;
                FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(18, 1, 2, 1, "scheme = biz_hb_commuter,originData = " + dataStr);
                FFPMReporter.getInstance().reportEventInternal(event);
                return;
            }

            if (resultCode == 200) {
                // notifyType 1 and 2 are handled the same way. Any value other than 1, 2 or 3 does
                // nothing, but a 200 still clears requestError.
                if (notifyType == 1 || notifyType == 2) {  // add or update
                    processCardDataAddOrUpdate(jso);
                } else if (notifyType == 3) { // remove
                    processCardDataRemove(jso);
                }
                requestError = false;
            } else if (resultCode == 505) {
                AppLog.d("jovicard_CommuterCardModel", "receive 505, remove card");
                processCardDataRemove(jso);
            } else if ((resultCode == 502) || (resultCode == 504) || (resultCode == 509)) {
                FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(18, 1, 2, 1, "scheme = biz_hb_commuter,originData = " + dataStr);
                FFPMReporter.getInstance().reportEventInternal(event);
                requestError = true;
            } else {
                AppLog.d("jovicard_CommuterCardModel", "processCardData: return for resultCode = " + resultCode);
                if (resultCode == 506) {
                    requestError = true;
                }
            }
        } catch (Exception e) {
            // A parse failure is only logged and leaves requestError as it was.
            AppLog.e("jovicard_CommuterCardModel", "getData fail", e);
        }
    }

    private void logCardEvent(String cardId, String schema, String actionType) {
    }

    private void processCardDataAddOrUpdate(JSONObject jso) {
        if (jso == null) return;

        String schema = jso.optString("schema");
        String cardId = jso.optString("cardId");
        int commuterType = jso.optInt("commuterType");
        AppLog.d("jovicard_CommuterCardModel", "processCardDataAddOrUpdate: schema = " + schema + ", cardId = " + cardId + " commuteType: " + commuterType);

        // cardId must be non-empty and the commuter data valid before either card list is touched.
        if (TextUtils.isEmpty(cardId) || isInvalidCommuterData(jso)) {
            AppLog.e("jovicard_CommuterCardModel", "invalid data, cardId: " + cardId + ", data: " + jso);
            return;
        }

        RecommandCardInfo localCard = findLocalCard(schema, cardId);
        if (localCard != null) { // if card exist in local list, update card, else add card
            // Compares the stored original data with the re-serialized JSON, so an unchanged card
            // is not redrawn.
            if (TextUtils.equals(localCard.getOriginalDataStr(), jso.toString())) {
                AppLog.d("jovicard_CommuterCardModel", "jovi update exactly same info, ignore it");
                return;
            }

            // After a commute-way change, the first update passes and sets commuteWayHandled.
            // Later updates whose type differs are dropped, for example local 1 (bus) against
            // incoming 2 (car). A type of 0 on either side still passes.
            if (commuteWayChanged && commuteWayHandled) {
                int localCardType = ((CommuterRecommandInfo) localCard).getCommuterType();
                if (localCardType != commuterType && localCardType != 0 && commuterType != 0) {
                    AppLog.d("jovicard_CommuterCardModel", "processCardDataAddOrUpdate commuteWayChange diff way return !");
                    return;
                }
            }
            commuteWayHandled = true;
            logCardEvent(cardId, schema, "1");
            localCard.updateCardInfo(jso);
            AppLog.d("jovicard_CommuterCardModel", "processCardData Update: cardInfo = " + localCard + ", schema = " + schema + ", cardID = " + cardId);
            // An update can leave the card invalid. In that case the listener removes it instead
            // of updating it.
            if (localCard.isCardInfoInvalid()) {
                listener.removeCard(localCard);
                return;
            }
            listener.updateCard(localCard);
        } else {
            logCardEvent(cardId, schema, "0");
            RecommandCardInfo cardInfo = buildCommuterCard(jso);
            AppLog.d("jovicard_CommuterCardModel", "processCardData Add: cardInfo = " + cardInfo + ", schema = " + schema + ", cardID = " + cardId);

            // addCardIfAbsent guards against a card already added elsewhere. The listener is told
            // only when the card was actually inserted.
            if (RecommandCardDataManager.getInstance().addCardIfAbsent(cardInfo)) {
                listener.addCard(cardInfo);
            } else {
                AppLog.d("jovicard_CommuterCardModel", "processCardData Add had contains");
            }
        }
    }

    private void processCardDataRemove(JSONObject jso) {
        if (jso == null) return;
        String schema = jso.optString("schema");
        String cardId = jso.optString("cardId");
        RecommandCardInfo localCard = findLocalCard(schema, cardId);
        int resultCode = jso.optInt("code");
        if (resultCode != 505) {
            logCardEvent(cardId, schema, "2");
        }
        if (localCard != null) {
            // Removing the card resets commuteWayChanged, so later loads return to the default
            // card id.
            commuteWayChanged = false;
            RecommandCardDataManager.getInstance().removeFromCardList(localCard);
            listener.removeCard(localCard);
        }
    }

    @Override
    public void onLifeCycle(int action) {
        AppLog.d("jovicard_CommuterCardModel", "notifyLifeCycle: action = " + action + ",mRequestError=" + requestError);
        // Action 1 retries a failed request. It prefers the last parameters when the commute way
        // has changed, and it also clears frozen directly.
        if (requestError && action == 1) {
            requestError = false;
            requestData(commuteWayChanged && !TextUtils.isEmpty(lastRequestParams)
                    ? lastRequestParams : RecommandDataUtils.getCommuterCardId(), 1);
        }
        if (action == 1) {
            frozen = false;
        }
    }

    @Override
    public void onPackageChanged(String pkgName) {
        //do nothing
    }

    @Override
    public void onPenetration(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        try {
            JSONObject jso = new JSONObject(dataStr);
            // A missing or non-boolean commute_way_change_status throws here and leaves both flags
            // unchanged. A valid message always resets commuteWayHandled, so the next update is
            // accepted.
            commuteWayChanged = jso.getBoolean("commute_way_change_status");
            commuteWayHandled = false;
            AppLog.d("jovicard_CommuterCardModel", "penetrationData mIsCommuteWayChange: " + commuteWayChanged);
        } catch (Exception e) {
            AppLog.e("jovicard_CommuterCardModel", "penetrationData", e);
        }
    }

    @Override
    public void loadData(String params, int action) {
        String tempParams = params;
        // The last sent parameters replace the default card id only when the commute way has
        // changed. For example, if params equals the default id and the last params were X, X is
        // sent.
        if (commuteWayChanged && !TextUtils.isEmpty(lastRequestParams)
                && TextUtils.equals(RecommandDataUtils.getCommuterCardId(), params)) {
            tempParams = lastRequestParams;
        }
        requestData(tempParams, action);
    }

    @Override
    public void onDataReceived(final String data) {
        if (TextUtils.isEmpty(data)) return;
        // Clearing lastDataStr lets a pushed payload equal to the previous one be processed again.
        lastDataStr = "";
        processCardData(data);
    }

    public void requestData(String param, int action) {
        AppLog.d("jovicard_CommuterCardModel", "get data from jovi, params: " + param + ", thread = " + Thread.currentThread().getName());
        // Stored before sending so that retries and later loads can reuse it.
        lastRequestParams = param;
        Request.obtain("com.vivo.assistant", BIZ_NAME).action(action).body(param).asyncCall().onSubscribe(responseSubscriber);
    }

    private Subscriber responseSubscriber = new Subscriber() {

        @Override
        public void onResponse(Response response) {
            // Handling is wrapped in a runnable so it can be deferred. While frozen, only the
            // newest response is kept and it replaces any earlier pending one. The current looper
            // decides whether setFrozen(false) replays it on the main handler or the worker
            // thread.
            final Runnable taskRunnable = new Runnable() {
                @Override
                public void run() {
                    AppLog.d("jovicard_CommuterCardModel", "onResponse: thread = " + Thread.currentThread().getName());
                    if (response.isSuccess()) {
                        String dataStr = response.getStringData();
                        AppLog.d("jovicard_CommuterCardModel", "onResponse: original response dataStr = " + dataStr);
                        processCardData(dataStr);
                    } else {
                        String msg = response.toString();
                        FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(18, 1, 1, 1, "scheme = biz_hb_commuter,msg = " + msg);
                        FFPMReporter.getInstance().reportEventInternal(event);
                        // Failure only flags requestError. The retry happens on the next
                        // onLifeCycle(1).
                        requestError = true;
                        AppLog.e("jovicard_CommuterCardModel", "response error msg: " + response.toString());
                    }
                }
            };

            if (frozen) {
                AppLog.w("jovicard_CommuterCardModel", "CommuterCardModel current is freeze state, change will be execute later");
                pendingTask = taskRunnable;
                runOnMainThread = Looper.getMainLooper() == Looper.myLooper();
                return;
            }
            taskRunnable.run();
        }
    };
}
