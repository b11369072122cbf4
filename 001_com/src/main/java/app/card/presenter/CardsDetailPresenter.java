/*
 * Drives a card detail screen: it fetches a card's details by id, adjusts the title and
 * description for a few card types, and runs the add-card flow. Adding a card first marks it as
 * downloading in CardDataManager, in the stored card info and in the operation-card provider, then
 * posts a form request. The response either installs the card directly or starts a file download
 * whose second callback installs it. An error on a request carrying a CardRecommendInfo rolls
 * those three status records back to 0. The screen-facing code reads the shared activity field,
 * which release() nulls while also dropping pending main-thread tasks.
 */
package app.card.presenter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.mirafen.appletstore.cardrecommand.CardsDetailActivity;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.basemodules.util.CardUtils2;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.cardstore.R;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.config.CardDataResponse;

import java.util.HashMap;

import app.card.CardDataManager;
import app.event.AppletCardSlotR;
import app.http.HttpUtils2;
import app.http.RequestCallback2;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import card.CardRecommendInfo;
import eventbus.EventBus2;

import org.json.JSONException;
import org.json.JSONObject;

public class CardsDetailPresenter {

    private final String TAG = "CardsDetailActivityPresenter";
    /**
     * Set by the constructor and nulled by release(). The detail callbacks check it before
     * touching the screen, since network responses can arrive after release().
     */
    private CardsDetailActivity activity;
    /**
     * Posts work to the UI thread. release() empties its queue, which cancels the loading step and
     * the delayed steps of the type-21 add flow.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives the card detail response requested by fetchCardInfo. The body must hold a "data"
     * object, which is wrapped into a CardRecommendInfo, retitled by applyCardTypeDesc and handed
     * to the screen.
     */
    private RequestCallback2 detailCallback = new RequestCallback2() {
        @Override
        public void onError(String message, Object object) {
            if (activity == null) {
                return;
            }
            AppLog.debugLegacy(TAG, "onError: get card detail error");
            activity.showNetworkError();
        }

        @Override
        public void onSusscess(String data, int type, Object object) {
            if (activity == null) {
                return;
            }
            AppLog.debugLegacy(TAG, "onSuccess:" + data);
            JSONObject dataObject = null;
            try {
                dataObject = new JSONObject(data).getJSONObject("data");
            } catch (JSONException e) {
                // dataObject stays null and is handled below
            }
            if (dataObject != null) {
                CardRecommendInfo tempInfo = new CardRecommendInfo(dataObject);
                applyCardTypeDesc(tempInfo);
                activity.setCardDetailInfo(tempInfo);
            } else {
                // When the body is not JSON or lacks "data", only a screen entered from the widget
                // store shows a toast; otherwise the failure is only logged.
                if (activity.isWidgetStoreEnter()) {
                    ToastUtils.showToastText(activity, activity.getString(R.string.not_support_related_services), Toast.LENGTH_SHORT);
                } else {
                    AppLog.error(TAG, "parse error");
                }
            }
        }
    };

    public CardsDetailPresenter(CardsDetailActivity activity) {
        this.activity = activity;
    }


    /**
     * Rewrites the title and description in place for three card types; every other type keeps the
     * server's values. Type 32 changes only when BaseUtils.isFavoriteNewVersion() holds, and type
     * 13 only when isCopilotInsteadAgent does. Type 27 always gets the locally resolved title but
     * keeps its description.
     */
    private void applyCardTypeDesc(CardRecommendInfo tempInfo) {
        int cardType = tempInfo.getCardType();

        switch (cardType) {
            case 32: {
                if (BaseUtils.isFavoriteNewVersion()) {
                    tempInfo.setTitle(BaseUtils.getCardNameByCardId(cardType, tempInfo.getRpkName(), activity));
                    tempInfo.setCardDesc(activity.getString(R.string.vivo_suggest_card_detail_desc));
                }
            }
            break;
            case 13: {
                if (BaseUtils.isCopilotInsteadAgent(activity)) {
                    tempInfo.setTitle(BaseUtils.getCardNameByCardId(cardType, tempInfo.getRpkName(), activity));
                    tempInfo.setCardDesc(activity.getString(R.string.jovi_voice_copilot_card_desc));
                }
            }
            break;
            case 27: {
                tempInfo.setTitle(BaseUtils.getCardNameByCardId(cardType, tempInfo.getRpkName(), activity));}
            break;
            default:
                break;
        }
    }

    /**
     * Handles both legs of adding a card. Type 1 is the form request that returns the file
     * metadata, and type 2 is the finished file download. The request's CardRecommendInfo comes
     * back as the object argument.
     */
    private RequestCallback2 downloadCallback = new RequestCallback2() {
        @Override
        public void onError(String error, Object object) {
            // Undoes what addCard set: the item status, the stored card row and the provider
            // download status all return to 0. Errors whose object is not a CardRecommendInfo are
            // ignored.
            if (object instanceof CardRecommendInfo) {
                CardRecommendInfo tempInfo = (CardRecommendInfo) object;
                CardDataManager.getInstance().setCardItemStatus(tempInfo.getCardType(), 0);
                CardUtils2.removeCardFromDb(tempInfo.getCardType());
                updateOperationStatus(tempInfo.getCardType(), 0);
                // The server reports a download-limit hit with this exact message text, so it gets
                // its own toast. No toast is shown once the screen has been released.
                if (activity == null) {
                    AppLog.debugLegacy(TAG, "onError: screen released, status rolled back");
                } else if (TextUtils.equals(error, "download too much times")) {
                    ToastUtils.showToastText(activity, activity.getString(R.string.card_added_too_many_times_tips), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToastText(activity, activity.getString(R.string.cards_download_progress_error), Toast.LENGTH_SHORT);
                }
                // Reports the failure origin as "1"; the list presenter reports the same event
                // with "0".
                DataReportHelper.getInstance().reportCardOrigin(tempInfo.getCardType(), "1");
            }
        }

        @Override
        public void onSusscess(String data, int type, Object object) {
            AppLog.debugLegacy(TAG, "onSuccess " + data + " type==" + type);
            if (type == 1) {
                CardDataResponse response = new CardDataResponse();
                try {
                    JSONObject obj = new JSONObject(data);
                    // A non-zero code is handled as an error, which rolls back the status.
                    if (obj.getInt("code") != 0) {
                        onError(data, object);
                        return;
                    }
                    if (obj.getInt("code") == 0) {
                        JSONObject dataObj = obj.getJSONObject("data");
                        response.setMd5(dataObj.optString("cardMd5"));
                        response.setFileUrl(dataObj.optString("cardUrl"));
                        // cardSize arrives as a string. optString gives "" when the key is
                        // missing, and Long.valueOf("") throws NumberFormatException, so the catch
                        // below keeps the response with length 0.
                        response.setLength(Long.valueOf(dataObj.optString("cardSize")));
                    }
                } catch (JSONException e) {
                    AppLog.error(TAG, e.toString());
                    // Malformed JSON discards the response, so no install, download or rollback
                    // follows.
                    response = null;
                } catch (NumberFormatException e2) {
                    AppLog.error(TAG, e2.toString());
                    response.setLength(0L);
                }
                if (response != null && object instanceof CardRecommendInfo) {
                    CardRecommendInfo tempInfo = (CardRecommendInfo) object;
                    tempInfo.setCardUrl(response.getFileUrl());
                    // Style-1 cards are installed straight from the metadata without a file. Other
                    // styles download the file with the ".applet" suffix, passing this callback
                    // and the same info, so the completion returns here as type 2.
                    if (tempInfo.getCardStyle() == 1) {
                        CardDataManager.getInstance().installCard(tempInfo, null);
                        ToastUtils.showToastText(BaseModuleApplication.getApplication(),
                                BaseModuleApplication.getApplication().getString(R.string.card_added_success), Toast.LENGTH_SHORT);
                    } else {
                        HttpUtils2.downloadFile(response.getFileUrl(), response.getMd5(), response.getLength(), ".applet", this, object);

                    }
                }
            } else if (type == 2) {
                if (object instanceof CardRecommendInfo) {
                    CardRecommendInfo tempInfo = (CardRecommendInfo) object;
                    // Passes the download result string to installCard together with the card
                    // info.
                    CardDataManager.getInstance().installCard(tempInfo, data);
                    ToastUtils.showToastText(BaseModuleApplication.getApplication(),
                            BaseModuleApplication.getApplication().getString(R.string.card_added_success), Toast.LENGTH_SHORT);
                }
            }
        }
    };

    /**
     * Writes the download status into the operation-card provider on the heavy worker thread. It
     * updates only when a row for the card type already exists and inserts none. Failures are
     * logged, and the cursor is closed either way.
     */
    private void updateOperationStatus(final int cardType, final int status) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                AppLog.debugLegacy(TAG, "updateOperationDownloadStatus: cardType: " + cardType + " status: " + status);
                ContentResolver resolver = BaseModuleApplication.getApplication().getContentResolver();
                ContentValues values = new ContentValues();
                values.put("cardType", cardType);
                values.put("cardDownloadStatus", status);
                Cursor cursor = null;
                try {
                    Uri uri = ProviderUris.OPERATION_CARD_URI;
                    cursor = resolver.query(uri,
                            null, "cardType=?",
                            new String[]{"" + cardType}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        resolver.update(uri, values, "cardType=?", new String[]{"" + cardType});
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "updateOperationDownloadStatus error", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }

            }
        };
        HeavyWorkerThread.getInstance().execute(task);
    }

    public void addCard(CardRecommendInfo cardRecommendInfo) {

        // Type 21 is not downloaded. The screen shows loading; 200 ms later the news switch
        // preference is set to its default, observers of the settings URI are notified, the screen
        // shows the card as added and an AppletCardSlotR event is posted.
        if (cardRecommendInfo.getCardType() == 21) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showLoading();
                }
            });

            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastText(activity, activity.getString(R.string.card_added_success), Toast.LENGTH_SHORT);
                    ContentResolver resolver = activity.getContentResolver();
                    SharedPreferenceUtils.putIntPreference(activity.getApplicationContext(), "mirafen_setting_prefs", "news_switch_state", MirafenSettingUris.typeDefault);
                    resolver.notifyChange(MirafenSettingUris.settingUri, null);
                    activity.showDownloaded();
                    EventBus2.getDefault().post(new AppletCardSlotR());
                }
            }, 200);
        } else {
            // Every other type is marked as downloading (status 1) in memory, in the saved card
            // info and in the provider before the request goes out, so downloadCallback.onError
            // can reset all three.
            CardDataManager.getInstance().setCardItemStatus(cardRecommendInfo.getCardType(), 1);
            CardDataManager.getInstance().saveCardInfo(cardRecommendInfo.getCardType(), 1);
            updateOperationStatus(cardRecommendInfo.getCardType(), 1);
            HttpUtils2.postFormDataAsync(cardRecommendInfo.getDownloadUrl(), downloadCallback, null, cardRecommendInfo, 1);
        }
    }

    /**
     * Call this when the screen goes away. Later callbacks then see a null activity, and the
     * runnables still queued on mainHandler are dropped; requests already sent keep running.
     */
    public void release() {
        activity = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads the card's provider row off the main thread and copies status 0 or 2 into
     * CardDataManager, but only when opType is not 3. Rows with status 1 or opType 3 leave the
     * in-memory status alone. Only the first matching row is read.
     */
    public void loadOperationStatus(final int cardType) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = BaseModuleApplication.getApplication().getContentResolver().query(ProviderUris.OPERATION_CARD_URI,
                            new String[]{"cardDownloadStatus", "opType"}, "cardType=?",
                            new String[]{"" + cardType}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int statusIndex = cursor.getColumnIndexOrThrow("cardDownloadStatus");
                        int opTypeIndex = cursor.getColumnIndexOrThrow("opType");
                        int cardStatus = cursor.getInt(statusIndex);
                        int opType = cursor.getInt(opTypeIndex);
                        if (cardStatus == 0 && opType != 3) {
                            CardDataManager.getInstance().setCardItemStatus(cardType, 0);
                        } else if (cardStatus == 2 && opType != 3) {
                            CardDataManager.getInstance().setCardItemStatus(cardType, 2);
                        }
                    }
                } catch (Exception e) {
                    AppLog.debugLegacyWithThrowable(TAG, "readOperationDbData error", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }

        };
        HeavyWorkerThread.getInstance().execute(task);
    }
    /**
     * Requests card details by id with request type 50; the answer arrives in detailCallback.
     */
    public void fetchCardInfo(int cardId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(cardId));
        HttpUtils2.postFormDataAsync("https://cardstore.example/card/info/v1?", detailCallback, params, null, 50);
    }
}
