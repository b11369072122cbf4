/*
 * Adds one card to the board through a fixed chain of asynchronous requests and reports the
 * outcome to a single stored callback. requestCardInfo posts the card id from a worker thread, and
 * detailCallback turns the reply's "data" object into a CardRecommendInfo. addCardFromJson builds
 * that object directly instead. startDownload marks the card as downloading and asks for download
 * metadata, and downloadCallback then either installs the card at once or downloads a ".applet"
 * file and installs it when that reply returns. Because the service is a singleton, a new request
 * replaces the callback that earlier in-flight replies report to.
 */
package app.card3;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.vivo.mirafen.basemodules.bigdata.DataReportHelper;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.util.CardUtils2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.config.CardDataResponse;

import callback.ResultCallback;

import card.CardRecommendInfo;

import app.card.CardDataManager;

import app.event.AppletCardSlotA;

import eventbus.EventBus2;

import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.RequestCallback2;

import app.log.AppLog;

import app.threading.HeavyWorkerThread;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SecDev_Quality_DR_43")
public class CardStoreService {
   private final String logTag = "CardStoreService";
    /**
     * Handles the card-info reply; every failure here reaches the caller as error code -1.
     */
    private RequestCallback2 detailCallback = new RequestCallback2() {
        @Override
        public void onError(String msg, Object object) {
            // The request's extra object is logged as the card id only when it is an Integer;
            // otherwise -1 is logged.
            int type = object instanceof Integer ? (Integer) object : -1;
            AppLog.debugLegacy(logTag, "onError: get card detail error:" + msg + "  cardId:" + type);
            notifyFail(-1, msg);
        }

        @Override
        public void onSusscess(String strJson, int type, Object object) {
            AppLog.debugLegacy(logTag, "onSuccess:" + strJson);
            JSONObject json = null;
            try {
                // Only the nested "data" object is used; a malformed body or a missing key leaves
                // json null.
                json = new JSONObject(strJson).getJSONObject("data");
            } catch (JSONException e) {
                // json stays null and is reported below
            }
            // The extra object is the visible flag that requestCardInfo passed with the request;
            // any non-Boolean value counts as visible.
            boolean visible = object instanceof Boolean ? (Boolean) object : true;
            if (json != null) {
                CardRecommendInfo recommendInfo = new CardRecommendInfo(json);
                recommendInfo.setVisible(visible);
                startDownload(recommendInfo);
            } else {
                AppLog.error(logTag, "parse error");
                notifyFail(-1, "parse error");
            }
        }
    };

    /**
     * Serves two reply kinds, both carrying the CardRecommendInfo as the extra object: type 1 is
     * the download metadata and type 2 is the downloaded file.
     */
    private final RequestCallback2 downloadCallback = new RequestCallback2() {
        @Override
        public void onError(String msg, Object object) {
            // Rolls back what startDownload set by resetting the item and download status to 0 and
            // removing the card from the database, then reports and fails with code 0. A reply
            // without a CardRecommendInfo never reaches the caller.
            if (object instanceof CardRecommendInfo) {
                CardRecommendInfo recommendInfo = (CardRecommendInfo) object;
                CardDataManager.getInstance().setCardItemStatus(recommendInfo.getCardType(), 0);
                CardUtils2.removeCardFromDb(recommendInfo.getCardType());
                CardDataManager.getInstance().updateOperationDownloadStatus(recommendInfo.getCardType(), 0);
                AppLog.debugLegacy(logTag, "onError download " + msg);
                DataReportHelper.getInstance().reportCardOrigin(recommendInfo.getCardType(), "0");
                FFPMReporter.FFPMEvent ffpmEvent = new FFPMReporter.FFPMEvent(14, 2, 1, 1, "from = add card mananger");
                ffpmEvent.setExtra(msg);
                FFPMReporter.getInstance().reportEventForServerInternal(ffpmEvent);
                notifyFail(0, msg);
            }
        }
        @Override
        public void onSusscess(String strJson, int type, Object object) {
            AppLog.debugLegacy(logTag, "onSuccess download " + strJson + " type==" + type);
            // Type 1 is the request type that startDownload passes to postFormDataAsync.
            if (type == 1) {
                cardData = new CardDataResponse();
                try {
                    JSONObject jsonObject = new JSONObject(strJson);
                    int code = jsonObject.getInt("code");
                    // A non-zero code discards the response and rolls the download back below.
                    if (code == 0) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        cardData.setMd5(json.optString("cardMd5"));
                        cardData.setFileUrl(json.optString("cardUrl"));
                        // Both a missing and a non-numeric "cardSize" throw NumberFormatException,
                        // which is caught below and keeps the response with length 0.
                        cardData.setLength(Long.valueOf(json.optString("cardSize")));
                    } else {
                        cardData = null;
                    }
                } catch (JSONException e) {
                    cardData = null;
                    AppLog.error(logTag, e.toString());
                } catch (NumberFormatException e) {
                    AppLog.error(logTag, e.toString());
                    cardData.setLength(0L);
                }
                // A null cardData goes through onError with the same object, so the rollback and
                // failure report above also cover a bad metadata reply.
                if (cardData == null) {
                    onError("card data error", object);
                    return;
                }
                if (object instanceof CardRecommendInfo) {
                    CardRecommendInfo recommendInfo = (CardRecommendInfo) object;
                    recommendInfo.setCardUrl(cardData.getFileUrl());
                    // Style 1 cards are installed with null in place of a file, so no file is
                    // fetched; every other style downloads the file first.
                    if (recommendInfo.getCardStyle() == 1) {
                        CardDataManager.getInstance().installCard(recommendInfo, null);
                        notifySuccess(recommendInfo);
                        try {
                            // Hidden cards are installed and reported as successful, but the board
                            // is neither told to move to them nor refreshed.
                            if (recommendInfo.isVisible()) {
                                Intent intent = new Intent();
                                intent.setAction("action_direct_move_to_mirafen");
                                intent.putExtra("card_type", recommendInfo.getCardType());
                                intent.putExtra("refresh_type", 11);
                                BaseModuleApplication.getApplication().sendBroadcast(intent);
                                EventBus2.getDefault().post(new AppletCardSlotA());
                            }
                        } catch (Exception e) {
                            AppLog.errorWithThrowable(logTag, "", e);
                        }
                    } else {
                        // Passes this same callback, so the download result arrives in the type 2
                        // branch below with the card info still attached as the extra object.
                        HttpUtils2.downloadFile(cardData.getFileUrl(), cardData.getMd5(), cardData.getLength(),
                                ".applet", this, object);
                    }
                }
            } else if (type == 2) {
                AppLog.debugLegacy(logTag, "onSuccess download file: object: " + object.toString());
                if (object instanceof CardRecommendInfo) {
                    CardRecommendInfo recommendInfo = (CardRecommendInfo) object;
                    // strJson goes to installCard in the place where the style 1 path passes null.
                    CardDataManager.getInstance().installCard(recommendInfo, strJson);
                    notifySuccess(recommendInfo);
                    try {
                        if (recommendInfo.isVisible()) {
                            Intent intent = new Intent();
                            intent.setAction("action_direct_move_to_mirafen");
                            intent.putExtra("card_type", recommendInfo.getCardType());
                            intent.putExtra("refresh_type", 11);
                            BaseModuleApplication.getApplication().sendBroadcast(intent);
                            EventBus2.getDefault().post(new AppletCardSlotA());
                        }
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(logTag, "", e);
                    }
                }
            }
        }
    };

    private static CardStoreService instance = null;

    private CardStoreService() {
    }

    /**
     * Lazily creates the single instance; the class lock makes threads that both see null on a
     * first call create only one instance.
     */
    public static CardStoreService getInstance() {
        if (instance == null) {
            synchronized (CardStoreService.class) {
                if (instance == null) {
                    instance = new CardStoreService();
                }
            }
        }
        return instance;
    }

    /**
     * Replaced on every type 1 reply and set to null when that reply cannot be used.
     */
    private CardDataResponse cardData;
    private String cardType;
    /**
     * The most recent caller's callback; every notifySuccess and notifyFail goes to it.
     */
    private ResultCallback<Object> resultCallback;

    
    /**
     * The network check runs on the calling thread, and only the request itself runs on the worker
     * thread. The visible flag travels with the request as its extra object and 100 is its request
     * type, so detailCallback can read the flag back.
     */
    public void requestCardInfo(String cardId, ResultCallback<Object> callback, boolean visible) {
        this.cardType = cardId;
        this.resultCallback = callback;
        // Without network nothing is sent and the callback fails at once.
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            HeavyWorkerThread.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("id", String.valueOf(cardId));
                    HttpUtils2.postFormDataAsync("https://smartboard.example/card/info/v1?", detailCallback, paramsMap, visible, 100);
                }
            });
        } else {
            notifyFail(-1, "network unavailable");
        }
    }

    
    /**
     * Skips the info request, marks the card pending, and turns any exception from building the
     * card info into a failure with code -1.
     */
    public void addCardFromJson(JSONObject json, ResultCallback<Object> callback, boolean visible){
        this.resultCallback = callback;
        if (json == null) {
            AppLog.error(logTag, "cardInfo json is null");
            notifyFail(-1, "cardInfo json is null");
            return;
        }
        try {
            CardRecommendInfo cardRecommendInfo = new CardRecommendInfo(json);
            cardRecommendInfo.setVisible(visible);
            cardRecommendInfo.setPending(true);
            startDownload(cardRecommendInfo);
        } catch (Exception e) {
            AppLog.error(logTag, e.getMessage());
            notifyFail(-1, e.getMessage());
        }
    }

    /**
     * Cards with opType 2 or 3 but no cross cards return quietly without a callback. For opType 0
     * or 1 the stored download status decides; every other opType counts as status 0 and always
     * proceeds. For example, opType 1 with status 2 only logs "error download".
     */
    public void startDownload(CardRecommendInfo cardInfo) {
        int opType = cardInfo.getOpType();
        AppLog.debugLegacy(logTag, "startDownload card:" + cardInfo);
        if ((opType == 3 || opType == 2) && cardInfo.getCrossCards() == null) {
            return;
        }
        int status;
        if(opType == 0 || opType == 1) {
            status = cardInfo.getDownloadStatus();
        }else{
            status = 0;
        }
        if (!(status == 1 || status == 2)) {
            // The item status, the saved info and the operation status are all set to 1 before the
            // request, and the download onError sets them back to 0.
            CardDataManager.getInstance().setCardItemStatus(cardInfo.getCardType(), 1);
            CardDataManager.getInstance().saveCardInfo(cardInfo.getCardType(), 1);
            CardDataManager.getInstance().updateOperationDownloadStatus(cardInfo.getCardType(), 1);
            AppLog.debugLegacy(logTag, "startDownloadCard: info: " + cardInfo.toString());
            HttpUtils2.postFormDataAsync(cardInfo.getDownloadUrl(), downloadCallback, null, cardInfo, 1);
        } else {
            AppLog.error(logTag, "error download");
        }
    }

    /**
     * With no registered callback, results are dropped without notice.
     */
    private void notifySuccess(Object result) {
        if (resultCallback != null) {
            resultCallback.onSuccess(result);
        }
    }

    private void notifyFail(int errorCode, String message) {
        if (resultCallback != null) {
            resultCallback.onFail(errorCode, message);
        }
    }
}
