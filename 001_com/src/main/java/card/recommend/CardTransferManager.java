/*
 * Refreshes locally stored card rows from the card info service. A query for a card id is posted
 * asynchronously, and its reply is parsed into a CardRecommendInfo. Depending on the request flag,
 * the card is either written straight into the card table or used first to fetch download details.
 * In that second path the row is then written, and for a universal card the package file is
 * downloaded. Every table write runs on the heavy worker thread and matches rows by card type.
 */
package card.recommend;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import app.http.HttpUtils2;
import app.http.RequestCallback2;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.config.CardDataResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SecDev_Quality_DR_43")
public class CardTransferManager {
    private static CardTransferManager instance;
    /**
     * Taken from the application at construction; the update task returns early while it is null.
     */
    private Context context = null;
    private boolean initFlag = false;
    private boolean pendingFlag = false;

    private CardTransferManager() {
        context = BaseModuleApplication.getApplication();
    }

    /**
     * Creates the single instance on the first call; the lock plus the second null check stop two
     * threads from each building one.
     */
    public static CardTransferManager getInstance() {
        if (instance == null) {
            synchronized (CardTransferManager.class) {
                if (instance == null) {
                    instance = new CardTransferManager();
                }
            }
        }
        return instance;
    }

    /**
     * Flag 7003 makes queryCallback write the returned card into the table without checking its
     * style or validity.
     */
    public void correctHybridCardInfo(int type) {
        AppLog.debugLegacy("CardTransferManager", "correct hybrid card info, cardType: " + type);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(type));
        HttpUtils2.postFormDataAsync("https://smartboard.example/card/info/v1?", queryCallback, map, null, 7003);
    }

    /**
     * Flag 7002 makes queryCallback post to the card's own download URL before any table write.
     */
    public void correctUniversalCardInfo(int type) {
        AppLog.debugLegacy("CardTransferManager", "correct universal card info, cardType: " + type);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(type));
        HttpUtils2.postFormDataAsync("https://smartboard.example/card/info/v1?", queryCallback, map, null, 7002);
    }

    /**
     * Shared by both query methods; the flag sent with each request comes back here and picks the
     * branch in onSusscess.
     */
    private RequestCallback2 queryCallback = new RequestCallback2() {
        @Override
        public void onError(String errorMsg, Object obj) {
            AppLog.error("CardTransferManager", "query card info fail, reason: " + errorMsg);
        }

        @Override
        public void onSusscess(String data, int flag, Object object) {
            AppLog.debugLegacy("CardTransferManager", "query card info success, data: " + data + ", type: " + flag);
            JSONObject resultJson = null;
            try {
                // A body that is not JSON or has no data object leaves resultJson null, and the
                // reply is dropped after logging.
                resultJson = new JSONObject(data).getJSONObject("data");
            } catch (JSONException e) {
                AppLog.errorWithThrowable("CardTransferManager", "invalid format json data", e);
            }

            if (resultJson == null) {
                AppLog.error("CardTransferManager", "parse error");
                return;
            }
            // Parsing may post a refresh event and sets validity whichever branch follows.
            CardRecommendInfo cardInfo = new CardRecommendInfo(resultJson);
            switch (flag) {
                case 7000:
                case 7001:
                    // only a valid hybrid card (style 1) is transferred
                    if (cardInfo.getCardStyle() != 1 || !cardInfo.isValid()) {
                        AppLog.debugLegacy("CardTransferManager", "current server card is not hybrid card");
                        return;
                    }
                    transferCardInfo(cardInfo);
                    break;
                // Validity is not checked here, so the download request uses whatever download URL
                // was parsed.
                case 7002:
                    downloadCardInfo(cardInfo);
                    break;
                case 7003:
                    transferCardInfo(cardInfo);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handles replies to the download info request, which uses flag 1. A flag 2 reply is only
     * logged, and this callback passes itself to downloadFile.
     */
    private RequestCallback2 downloadCallback = new RequestCallback2() {
        @Override
        public void onError(String errorMsg, Object obj) {
            AppLog.error("CardTransferManager", "get hybrid actual download info fail, msg: " + errorMsg);
        }

        @Override
        public void onSusscess(String data, int flag, Object object) {
            AppLog.debugLegacy("CardTransferManager", "onSuccess " + data + " type==" + flag);
            if (flag == 1) {
                CardDataResponse response = new CardDataResponse();
                try {
                    final JSONObject jsonCard = new JSONObject(data);
                    int code = jsonCard.getInt("code");
                    // When the code is not 0, there is no download info, and the card row is
                    // left as it is.
                    if (code == 0) {
                        JSONObject resultData = jsonCard.getJSONObject("data");
                        response.setMd5(resultData.optString("cardMd5"));
                        response.setFileUrl(resultData.optString("cardUrl"));
                        // An empty or non-numeric cardSize throws NumberFormatException after the
                        // md5 and URL are set; the catch below keeps that response with length 0.
                        response.setLength(Long.valueOf(resultData.optString("cardSize")));
                    } else {
                        response = null;
                    }
                } catch (JSONException e) {
                    AppLog.error("CardTransferManager", e.toString());
                    response = null;
                } catch (NumberFormatException e) {
                    AppLog.error("CardTransferManager", e.toString());
                    response.setLength(0L);
                }
                // The card arrives as the request tag from downloadCardInfo. Its hybrid URL is
                // replaced by the returned cardUrl before the row is written, so the stored hybrid
                // JSON carries that address.
                if (response != null && object instanceof CardRecommendInfo) {
                    CardRecommendInfo cardInfo = (CardRecommendInfo) object;
                    cardInfo.setHybridUrl(response.getFileUrl());
                    transferCardInfo(cardInfo);
                    // The style comes from getCardStyle, so a card with no server style and a type
                    // of 50 or more (derived style 0) also gets its package downloaded.
                    if (cardInfo.getCardStyle() == 0) {
                        AppLog.debugLegacy("CardTransferManager", "download universal card package");
                        HttpUtils2.downloadFile(response.getFileUrl(), response.getMd5(), response.getLength(), ".applet", this, object);
                    }
                }
            } else if (flag == 2) {
                AppLog.debugLegacy("CardTransferManager", "download universal card zip file: " + data);
            }
        }
    };

    private void downloadCardInfo(CardRecommendInfo cardData) {
        AppLog.debugLegacy("CardTransferManager", "downloadCardInfo, type: " + cardData.getCardType());
        // Flag 1 and the card as tag let downloadCallback tie the reply to this card; no form
        // fields are sent.
        HttpUtils2.postFormDataAsync(cardData.getDownloadUrl(), downloadCallback, null, cardData, 1);
    }

    /**
     * The row values are read when the task runs on the worker thread, not at the call, so the
     * write happens later than the caller returns.
     */
    private void transferCardInfo(CardRecommendInfo cardData) {
        Runnable updateTask = new Runnable() {
            @Override
            public void run() {
                // update the card table for both transfering & downloading requirement.
                AppLog.debugLegacy("CardTransferManager", "start transfer card info");
                if (context == null) {
                    AppLog.error("CardTransferManager", "context is not inited");
                    return;
                }
                try {
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("rpkPackageName", cardData.getRpkName());
                    values.put("versionCode", cardData.getVersionCode());
                    values.put("versionName", cardData.getVersionName());
                    values.put("cardStyle", cardData.getCardStyle());
                    values.put("hybridPath", cardData.toHybridJson());
                    values.put("serviceId", cardData.getServiceId());
                    values.put("serviceVersion", cardData.getServiceVersionCode());
                    values.put("title", cardData.getCardName());
                    // Only rows whose type equals the card id change; with no such row the update
                    // touches nothing, and no row is inserted.
                    String where = "type=?";
                    String[] args = new String[] { String.valueOf(cardData.getCardType()) };
                    AppLog.debugLegacy("CardTransferManager", "rpkNameL " + cardData.getRpkName()
                            + ", hybridPath: " + cardData.toHybridJson()
                            + ", serviceId: " + cardData.getServiceId());
                    // Any exception from the provider is logged and swallowed, so callers never
                    // learn whether the write happened.
                    resolver.update(ProviderUris.CARDS_URI, values, where, args);
                } catch (Exception ex) {
                    AppLog.errorWithThrowable("CardTransferManager", "update card info fail", ex);
                }
            }
        };
        // run in non-UI thread
        HeavyWorkerThread.getInstance().execute(updateTask);
    }
}
