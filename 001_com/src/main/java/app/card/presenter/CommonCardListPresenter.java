/*
 * Shared base for card list screens that starts a card download and acts as the RequestCallback2
 * for its responses. startDownload selects either the card itself or, for opType 2 or 3, one of
 * its cross cards. It refuses a card that is already downloading or downloaded, marks status 1 in
 * CardDataManager and posts the metadata request. onSusscess then installs style-1 cards directly
 * or downloads the file and installs it on the second callback, while onError resets the status to
 * 0 and reports the failure. Subclasses supply the abstract hooks; this class calls none of them.
 */
package app.card.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import app.card.CardDataManager;
import app.http.RequestCallback2;
import app.http.HttpUtils2;
import app.log.AppLog;
import card.CardRecommendInfo;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.basemodules.util.CardUtils2;
import com.vivo.mirafen.cardstore.R;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.config.CardDataResponse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonCardListPresenter implements RequestCallback2 {

    public abstract String getCardTypeName(int cardType);

    public abstract void onOperationInfoReceived(long id, int cardType, String pkg, String fCardId, int opType, String downloadUrl);

    public abstract void onOperationStatusChanged(long id, int cardType, int opType, String fCardId, int cardStatus, int downloadCount);

    public abstract void onCardInfoReceived(int cardType, String packageName, int cardStatus,
                                            String cardMD5, String cardUrl, String cardName,
                                            int downloadCount, long cardSize);

    public abstract void onFileInfoReceived(String data, String filePath, long downloadId);

    public abstract void onFileReady(String filePath, String md5);

    public abstract void onCardStatusChanged(String pkg, int cardStatus);


    private static String TAG = "Mirafen.CommonCardListPresenter";

    /**
     * Replaced on each type-1 response and read only within that same call.
     */
    private CardDataResponse response;

    public void startDownload(int position, int innerPosition, CardRecommendInfo info) {
        int opType = info.getOpType();
        AppLog.debugLegacy(TAG, "startDownload card, position: " + position + "  innerPosition:" + innerPosition + "  opType:" + opType);
        // For opType 2 or 3, the card to download is the cross card at innerPosition. With no
        // cross-card list or an index past its end nothing happens; for example, three cross cards
        // and innerPosition 3 return here.
        if ((opType == 3 || opType == 2) && (info.getCrossCards() == null || innerPosition >= info.getCrossCards().size())) {
            return;
        }

        int downloadStatus;
        // opType 0 and 1 use the card itself; any other value replaces info with the selected
        // cross card, whose type and URL are used from here on.
        if (opType == 0 || opType == 1) {
            downloadStatus = info.getDownloadStatus();
        } else {
            info = info.getCrossCards().get(innerPosition);
            downloadStatus = info.getDownloadStatus();
        }
        // Status 1 or 2 means a download is running or done, so the user gets the progress-error
        // toast instead of a second request.
        if (downloadStatus == 1 ||
                downloadStatus == 2) {
            ToastUtils.showToastText(BaseModuleApplication.getApplication(),
                    BaseModuleApplication.getApplication().getString(R.string.cards_download_progress_error), Toast.LENGTH_SHORT);
            AppLog.error(TAG, "error download");
        } else {
            // Status 1 is written in memory, in the stored card info and in the operation status
            // before the request, and onError resets the same three to 0.
            CardDataManager.getInstance().setCardItemStatus(info.getCardType(), 1);
            CardDataManager.getInstance().updateCardInfo(info.getCardType(), 1, info.getTitle(), info.getIconUrl());
            CardDataManager.getInstance().updateOperationDownloadStatus(info.getCardType(), 1);
            AppLog.debugLegacy(TAG, "startDownloadCard: info: " + info.toString());
            HttpUtils2.postFormDataAsync(info.getDownloadUrl(), this, null, info, 1);
        }
    }

    @Override
    public void onError(String error, Object object) {
        if (object instanceof CardRecommendInfo) {
            CardRecommendInfo tempInfo = (CardRecommendInfo) object;
            CardDataManager.getInstance().setCardItemStatus(tempInfo.getCardType(), 0);
            CardUtils2.removeCardFromDb(tempInfo.getCardType());
            CardDataManager.getInstance().updateOperationDownloadStatus(tempInfo.getCardType(), 0);
            // A server reply whose text is exactly this message means the add limit was reached.
            if (TextUtils.equals(error, "download too much times")) {
                ToastUtils.showToastText(BaseModuleApplication.getApplication(),
                        BaseModuleApplication.getApplication().getString(R.string.card_added_too_many_times_tips), Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showToastText(BaseModuleApplication.getApplication(),
                        BaseModuleApplication.getApplication().getString(R.string.cards_download_progress_error), Toast.LENGTH_SHORT);
            }
            AppLog.debugLegacy(TAG, "onError download " + error);
            // Reports origin "0", then an FFPM event carrying the error text as its extra.
            DataReportHelper.getInstance().reportCardOrigin(tempInfo.getCardType(), "0");
            FFPMReporter.FFPMEvent ffpmEvent = new FFPMReporter.FFPMEvent(14, 2, 1, 1, "from = common card list presenter");
            ffpmEvent.setExtra(error);
            FFPMReporter.getInstance().reportEventForServerInternal(ffpmEvent);
        }
    }

    @Override
    public void onSusscess(String data, int type, Object object) {
        AppLog.debugLegacy(TAG, "onSuccess download " + data + " type==" + type);
        if (type == 1) {
            response = new CardDataResponse();
            try {
                JSONObject obj = new JSONObject(data);
                // A non-zero code becomes an onError with text such as "code 5", which rolls the
                // status back and skips the install below.
                if (obj.getInt("code") == 0) {
                    JSONObject dataObj = obj.getJSONObject("data");
                    response.setMd5(dataObj.optString("cardMd5"));
                    response.setFileUrl(dataObj.optString("cardUrl"));
                    // A missing or non-numeric cardSize throws NumberFormatException; the catch
                    // keeps the response but sets the length to 0.
                    response.setLength(Long.valueOf(dataObj.optString("cardSize")));
                } else {
                    response = null;
                    onError("code " + obj.optInt("code"), object);
                }
            } catch (JSONException e) {
                response = null;
                AppLog.error(TAG, e.toString());
            } catch (NumberFormatException e2) {
                AppLog.error(TAG, e2.toString());
                response.setLength(0L);
            }
            if (response != null && object instanceof CardRecommendInfo) {
                CardRecommendInfo tempInfo = (CardRecommendInfo) object;
                tempInfo.setCardUrl(response.getFileUrl());
                // Style-1 cards install without a file. Other styles download the ".applet" file
                // with this object as callback, so the completion returns as type 2 with the same
                // info.
                if (tempInfo.getCardStyle() == 1) {
                    CardDataManager.getInstance().installCard(tempInfo, null);
                    ToastUtils.showToastText(BaseModuleApplication.getApplication(),
                            BaseModuleApplication.getApplication().getString(R.string.card_added_success), Toast.LENGTH_SHORT);
                } else {
                    HttpUtils2.downloadFile(response.getFileUrl(), response.getMd5(), response.getLength(), ".applet", this, object);

                }
            }
        } else if (type == 2) {
            // Type 2 is the completed file download started above; its result string is handed to
            // installCard.
            AppLog.debugLegacy(TAG, "onSuccess download file: "
                    + "object: " + object.toString());
            if (object instanceof CardRecommendInfo) {
                CardRecommendInfo tempInfo = (CardRecommendInfo) object;
                CardDataManager.getInstance().installCard(tempInfo, data);
                ToastUtils.showToastText(BaseModuleApplication.getApplication(),
                        BaseModuleApplication.getApplication().getString(R.string.card_added_success), Toast.LENGTH_SHORT);
            }
        }
    }
}
