/*
 * Keeps the locally installed cards in step with update data from the server. A position-0
 * AppletSelectState event starts requestUpdate, which throttles by validTime and posts each
 * downloaded card's type, version, refresh and online values. The response passes through
 * updateCallback to handleUpdateJson, and updateCardInfos then sends each updatable card to a
 * worker task. That task writes the cards provider and posts an AppletCardUpdateMessage. The
 * singleton's fields carry one round's state across threads, and updateLatch lets the merged
 * offline list be saved once the tasks finish or ten seconds pass.
 */
package app.card3;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import card.CardRecommendInfo;
import card.CardUpdateInfo;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.config.CardDataResponse;
import com.vivo.mirafen.util.OfflineCardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.bus.MessageBus;

import app.event.AppletCardUpdateMessage;
import app.event.AppletSelectState;

import app.http.HttpUtils2;
import app.http.RequestCallback2;

import app.log.AppLog;

import app.threading.HeavyWorkerThread;
import app.threading.ThreadPoolManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片版本以及更新信息
 */
public class CardUpdateManager {

    private static final String TAG = "CardUpdateManager";

    private static CardUpdateManager instance;

    /**
     * Card types sent in the latest request; updateCardInfos keeps only cached offline cards whose
     * type is in this list.
     */
    private List<Integer> updatedCardIds;

    /**
     * Offline card list read back by updateCardInfos and trimmed there. Worker tasks remove a
     * message from it when that card's online value changes to anything other than -1.
     */
    private List<AppletCardUpdateMessage> cachedCards;

    /**
     * Messages for cards whose online value changed to -1 in this round. Each updateCardInfos call
     * recreates it empty, and it is saved ahead of cachedCards.
     */
    private List<AppletCardUpdateMessage> addedCards;

    /**
     * 服务端下发的字段，决定下次更新的时间间隔。
     */
    private long validTime = 60 * 60 * 1000;

    /**
     * 上次请求的时间。防止频繁请求。
     */
    private long lastRequestTime = 0;

    /**
     * Sized to the number of cards in a response. Each provider task counts it down once after
     * writing, and a pool thread in updateCardInfos waits on it before saving.
     */
    private CountDownLatch updateLatch;

    /**
     * Registering here lets onMovingInMiraFen receive bus events for as long as the singleton
     * lives.
     */
    private CardUpdateManager() {
        MessageBus.getInstance().register(this);
    }

    /**
     * Double-checked lazy creation under the class lock, so every caller shares one instance and
     * its per-round fields.
     */
    public static CardUpdateManager getInstance() {
        if (instance == null) {
            synchronized (CardUpdateManager.class) {
                if (instance == null) {
                    instance = new CardUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 处理返回的卡片更新json串
     * @param json json串
     */
    private void handleUpdateJson(String json) {
        ArrayList<CardUpdateInfo> infos = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray arrays = jsonObject.optJSONArray("data");
            // validTime is required: if it is missing, getInt throws JSONException and the whole
            // response is dropped. It is applied before the data check, so it takes effect even
            // when data is empty.
            long time = jsonObject.getInt("validTime");
            // validTime only grows: a server value of 7,200,000 ms replaces the default 3,600,000,
            // while 1,800,000 is ignored.
            if (time > validTime) {
                validTime = time;
            }
            if (arrays == null || arrays.length() == 0) {
                AppLog.debugLegacy(TAG, "update info is null");
                return;
            }
            for (int i = 0; i < arrays.length(); i++) {
                JSONObject cardObject = arrays.getJSONObject(i);
                CardUpdateInfo info = new CardUpdateInfo(cardObject);
                if (!info.isUpdatable()) { // 该卡片服务端认为无效。
                    AppLog.warn(TAG, "got a invalid info, discard it, info: " + info.toString());
                    continue;
                }
                // The stored versionCode, or 0 when no row has this type, goes to setCardStyle
                // before dispatch.
                int version = CardStoreUtils.queryCardVersionCode(info.getId(), BaseModuleApplication.getApplication());
                info.setCardStyle(version);
                AppLog.debugLegacy(TAG, "get card update,type==" + info.getId() + ", cardStyle: " + info.getCardType());
                infos.add(info);
            }
            // Also runs when every entry was discarded. In that case updateCardInfos clears the
            // latch and saves the offline list at once.
            updateCardInfos(infos);
        } catch (JSONException e) {
            AppLog.error(TAG, "parse error" + e.toString());
        }
    }

    /**
     * 开始请求更新。
     */
    private void requestUpdate() {
        long curr = System.currentTimeMillis();
        // The first request always passes because lastRequestTime starts at 0. Under the default
        // one-hour interval, an event 30 minutes after a request is skipped.
        if (curr - lastRequestTime < validTime) { // 更新太频繁。
            AppLog.debugLegacy(TAG, "request update too frequent");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        List<CardRecommendInfo> infos = CardStoreUtils.queryDownloadedCards();
        // Returning here leaves lastRequestTime unchanged, so the next event checks again.
        if (infos == null || infos.size() == 0) {
            AppLog.debugLegacy(TAG, "no need to request update");
            return;
        }
        // The old list is emptied before a new synchronized one replaces it, so the filter in
        // updateCardInfos reflects only this request.
        if (updatedCardIds != null) {
            updatedCardIds.clear();
        }
        updatedCardIds = Collections.synchronizedList(new ArrayList<Integer>());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < infos.size(); i++) {
            // Each card adds type:versionCode:refreshDuration:online, and cards are joined by
            // commas; for example, two cards give 5:3:60:1,7:2:0:0.
            sb.append(infos.get(i).getCardType()).append(":").append(infos.get(i).getVersionCode()).append(":")
                    .append(infos.get(i).getRefreshDuration()).append(":").append(infos.get(i).getDownloadStatus());
            updatedCardIds.add(infos.get(i).getCardType());
            if (i != infos.size() - 1) {
                sb.append(",");
            }
        }
        params.put("params", sb.toString());
        AppLog.debugLegacy(TAG, "request update,params:" + sb.toString());
        // Stamped before posting, so the interval applies whether or not the request succeeds.
        lastRequestTime = System.currentTimeMillis();
        HttpUtils2.postFormData("https://api.example/card/update/v1?", updateCallback, params, null);
    }

    /**
     * Writes one card row on the heavy worker thread. A row with the same type is updated,
     * otherwise a new row is inserted, always with downloadStatus 2. Also reached from
     * downloadCallback after a type-0 download, when getExtraTag holds the download result that is
     * stored in rpkName.
     */
    private void updateUniversalCardInfo(final CardUpdateInfo cardInfo) {
        AppLog.info(TAG, "updateCardInfo: type: " + cardInfo.getId() +
                " title: " + cardInfo.getTitle() +
                " downloadStatus: " + cardInfo.getProgress());
        Runnable updateTask = new Runnable() {
            @Override
            public void run() {
                int tmpCardStyle = cardInfo.getCardType();
                int type = cardInfo.getId();
                ContentResolver resolver = BaseModuleApplication.getApplication().getContentResolver();
                ContentValues cv = new ContentValues();
                cv.put("type", cardInfo.getId());
                cv.put("title", cardInfo.getTitle());
                cv.put("rpkName", cardInfo.getExtraTag());
                cv.put("downloadStatus", 2);
                cv.put("versionCode", cardInfo.getVersionCode());
                cv.put("versionName", cardInfo.getVersionName());
                cv.put("online", cardInfo.getStatusFromServer());
                cv.put("rpkPackageName", cardInfo.getRpkName());

                // Only styles 0 to 3 are stored. Any other value returns before the provider is
                // touched, the latch is counted down or a message is posted.
                if (tmpCardStyle != 2
                        && tmpCardStyle != 0
                        && tmpCardStyle != 1
                        && tmpCardStyle != 3) {
                    AppLog.debugLegacy(TAG, "invalid cardStyle: " + tmpCardStyle);
                    return;
                } else {
                    cv.put("cardStyle", tmpCardStyle);
                }
                if (!TextUtils.isEmpty(cardInfo.toHybridJson())) {
                    cv.put("hybridPath", cardInfo.toHybridJson());
                }
                // Style 1 rows also get the service fields. refreshDuration is written only when
                // positive, so a zero keeps the stored duration.
                if (tmpCardStyle == 1) {
                    cv.put("serviceVersion", cardInfo.getServiceVersionCode());
                    cv.put("serviceId", cardInfo.getControlUrl());
                    if (cardInfo.getControlDuration() > 0) {
                        cv.put("refreshDuration", cardInfo.getControlDuration());
                    }
                }

                Cursor cursor = null;
                try {
                    cursor = resolver.query(ProviderUris.CARDS_URI, null, "type=?", new String[]{String.valueOf(type)}, null);
                    if (cursor != null) {
                        // -100 marks an unchanged online value. Only an existing row whose stored
                        // online value differs from the server's replaces it.
                        int newCardStatus = -100;
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            int currentOnlineStatus = cursor.getInt(cursor.getColumnIndexOrThrow("online"));
                            if (currentOnlineStatus != cardInfo.getStatusFromServer()) {
                                AppLog.debugLegacy(TAG, "run: online state changed: " + cardInfo.getStatusFromServer());
                                newCardStatus = cardInfo.getStatusFromServer();
                            }
                            resolver.update(ProviderUris.CARDS_URI, cv, "type=?", new String[]{String.valueOf(type)});
                        } else if (cursor.getCount() == 0) {
                            // An inserted row leaves newCardStatus at -100, so its message carries
                            // no online state and neither offline list changes.
                            resolver.insert(ProviderUris.CARDS_URI, cv);
                        }
                        AppletCardUpdateMessage messages = new AppletCardUpdateMessage(cardInfo.getId(), cardInfo.getCardType());
                        if (newCardStatus != -100) {
                            messages.setOnlineState(newCardStatus);
                            messages.setClassifyTypeId(cardInfo.getClassifyId());
                            messages.setClassifyName(cardInfo.getClassifyName());
                            AppLog.debugLegacy(TAG, "run: newCardStatus " + newCardStatus);
                            // A change to -1 queues the message for addition to the saved offline
                            // list. Any other new value removes an equal message from cachedCards,
                            // matched by AppletCardUpdateMessage equality.
                            if (newCardStatus == -1) {
                                addedCards.add(messages);
                            } else {
                                cachedCards.remove(messages);
                            }
                        }

                        // Reached only when the cursor was non-null and nothing threw earlier.
                        // Otherwise the waiting thread ends by its ten-second timeout.
                        if (updateLatch != null) {
                            AppLog.debugLegacy(TAG, "run: universal card countdown");
                            updateLatch.countDown();
                        }
                        MessageBus.getInstance().post(messages);
                    }
                } catch (Exception e) {
                    AppLog.error(TAG, "updateCardInfo error" + e.toString());
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        };

        HeavyWorkerThread.getInstance().execute(updateTask);
    }

    /**
     * Same flow as updateUniversalCardInfo, but it writes only type, title, online and cardStyle,
     * and it only updates an existing row. With no matching row nothing is written, yet the latch
     * is still counted down and a message posted.
     */
    private void updateCardInfoForPluginAndCustomCardTask(final CardUpdateInfo cardInfo) {
        AppLog.info(TAG, "updateCardInfoForPluginAndCustomCard: type: " + cardInfo.getId() +
                " title: " + cardInfo.getTitle() +
                " downloadStatus: " + cardInfo.getProgress());
        Runnable task = new Runnable() {
            @Override
            public void run() {
                int tmpCardStyle = cardInfo.getCardType();
                int type = cardInfo.getId();
                ContentResolver resolver = BaseModuleApplication.getApplication().getContentResolver();
                ContentValues cv = new ContentValues();
                cv.put("type", cardInfo.getId());
                cv.put("title", cardInfo.getTitle());
                cv.put("online", cardInfo.getStatusFromServer());

                if (tmpCardStyle != 2
                        && tmpCardStyle != 0
                        && tmpCardStyle != 1
                        && tmpCardStyle != 3) {
                    AppLog.debugLegacy(TAG, "invalid cardStyle: " + tmpCardStyle);
                    return;
                } else {
                    if (cardInfo.getId() == 11) {  // 类型11固定按样式2保存
                        cv.put("cardStyle", 2);
                    } else {
                        cv.put("cardStyle", tmpCardStyle);
                    }
                }
                Cursor cursor = null;
                try {
                    cursor = resolver.query(ProviderUris.CARDS_URI, null, "type=?", new String[]{String.valueOf(type)}, null);
                    if (cursor != null) {
                        int newCardStatus = -100;
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            int currentOnlineStatus = cursor.getInt(cursor.getColumnIndexOrThrow("online"));
                            if (currentOnlineStatus != cardInfo.getStatusFromServer()) {
                                AppLog.debugLegacy(TAG, "run: online state changed: " + cardInfo.getStatusFromServer());
                                newCardStatus = cardInfo.getStatusFromServer();
                            }
                            resolver.update(ProviderUris.CARDS_URI, cv, "type=?", new String[]{String.valueOf(type)});
                        }

                        AppletCardUpdateMessage messages = new AppletCardUpdateMessage(cardInfo.getId(), cardInfo.getCardType());
                        if (newCardStatus != -100) {
                            messages.setOnlineState(newCardStatus);
                            messages.setClassifyTypeId(cardInfo.getClassifyId());
                            messages.setClassifyName(cardInfo.getClassifyName());
                            AppLog.debugLegacy(TAG, "run: newCardStatus " + newCardStatus);
                            if (newCardStatus == -1) {
                                addedCards.add(messages);
                            } else {
                                cachedCards.remove(messages);
                            }
                        }

                        if (updateLatch != null) {
                            AppLog.debugLegacy(TAG, "run: universal card countdown");
                            updateLatch.countDown();
                        }
                        MessageBus.getInstance().post(messages);
                    }
                } catch (Exception e) {
                    AppLog.error(TAG, "updateCardInfo error" + e.toString());
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        };

        HeavyWorkerThread.getInstance().execute(task);
    }

    /**
     * Relies on requestUpdate having set updatedCardIds, because the filter below calls contains
     * on it.
     */
    private void updateCardInfos(List<CardUpdateInfo> infos) {
        int universalCardNum = infos.size();
        AppLog.debugLegacy(TAG, "updateCardInfos: universalCardNum = " + universalCardNum);
        if (universalCardNum > 0) {
            // One count per card of every type. A type-0 card counts down only after its info
            // request and file download both finish.
            updateLatch = new CountDownLatch(universalCardNum);
        } else if (updateLatch != null) {
            updateLatch = null;
        }

        // Drops cached offline cards whose type was not requested: with updatedCardIds [5, 7], a
        // cached card of type 9 is removed.
        cachedCards = OfflineCardUtils.instance.readOfflineCardList(BaseModuleApplication.getApplication());
        if (cachedCards != null && cachedCards.size() > 0) {
            Iterator<AppletCardUpdateMessage> it = cachedCards.iterator();
            while (it.hasNext()) {
                AppletCardUpdateMessage card = it.next();
                if (!updatedCardIds.contains(card.getCardType())) {
                    it.remove();
                }
            }
        }
        AppLog.debugLegacy(TAG, "updateCardInfos: after check invalid = " + cachedCards);

        if (addedCards != null) {
            addedCards.clear();
            addedCards = null;
        }
        addedCards = new ArrayList<>();
        // Cards are dispatched in reverse response order. Type 1 writes directly, type 0 first
        // fetches its file info, and all other types go to the plugin/custom task. Privacy is
        // updated for every card.
        for (int i = infos.size() - 1; i >= 0; i--) {
            CardUpdateInfo info = infos.get(i);
            if (info.getCardType() == 1) {
                updateUniversalCardInfo(info);
            } else if (infos.get(i).getCardType() == 0) {
                HttpUtils2.postFormDataAsync(infos.get(i).getDownloadUrl(), cardInfoCallback, null, infos.get(i), 1);
            } else {
                updateCardInfoForPluginAndCustomCardTask(info);
            }
            updateCardPrivacy(info.getId(), info.isPrivacy(), info);
        }

        AppLog.debugLegacy(TAG, "updateCardInfos: universalCardNum " + universalCardNum + ", countDownLatch = " + updateLatch);
        // A pool thread waits up to ten seconds before saving. The result of await is ignored, so
        // the save also runs after a timeout.
        if (universalCardNum > 0 && updateLatch != null) {
            ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppLog.debugLegacy(TAG, "updateCardInfos: await");
                        updateLatch.await(10, TimeUnit.SECONDS);
                        AppLog.debugLegacy(TAG, "updateCardInfos: end " + updateLatch.getCount());
                        saveCardsToSp();
                    } catch (Exception e) {
                        AppLog.debugLegacyWithThrowable(TAG, "updateCardInfos: e = ", e);
                    }
                }
            });
        } else {
            // Nothing was dispatched, so there is nothing to wait for.
            saveCardsToSp();
        }
    }

    /**
     * Writes the server's privacy value only when the row's privacyChanged column is 1. Any other
     * value keeps the stored privacy, and a missing row writes nothing.
     */
    private void updateCardPrivacy(final int cardType, final int privacy, final CardUpdateInfo cardInfo) {
        AppLog.debugLegacy(TAG, "updateCardPrivacyInfo cardType: " + cardType + " isPrivacy: " + privacy);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = BaseModuleApplication.getApplication().getContentResolver();
                ContentValues cv = new ContentValues();
                cv.put("privacy", privacy);
                Cursor cursor = null;
                try {
                    cursor = resolver.query(ProviderUris.CARDS_URI,
                            new String[]{"privacyChanged", "online"},
                            "type=?", new String[]{String.valueOf(cardType)}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int currentOnlineStatus = cursor.getInt(cursor.getColumnIndexOrThrow("online"));
                        if (currentOnlineStatus != cardInfo.getStatusFromServer()) {
                            AppLog.debugLegacy(TAG, "run: online state changed: " + cardInfo.getStatusFromServer());
                            int newCardStatus = cardInfo.getStatusFromServer();
                        }
                        int privacyChanged = cursor.getInt(cursor.getColumnIndexOrThrow("privacyChanged"));
                        if (privacyChanged == 1) {
                            resolver.update(ProviderUris.CARDS_URI, cv, "type=?", new String[]{String.valueOf(cardType)});
                        } else {
                            AppLog.debugLegacy(TAG, "updateCardPrivacyInfo privacy switch has changed by user, cardType: " + cardType);
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "updateCardPrivacyInfo query privacy switch fail ", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }

            }
        };

        HeavyWorkerThread.getInstance().execute(task);
    }

    /**
     * Called as mergeOfflineCards(cachedCards, addedCards), so the result lists addedCards first.
     * It then appends each cachedCards message not equal to one already present. Either argument
     * may be null or empty.
     */
    private List<AppletCardUpdateMessage> mergeOfflineCards(List<AppletCardUpdateMessage> updateCards,
            List<AppletCardUpdateMessage> localCards) {
        List<AppletCardUpdateMessage> finalLists = new ArrayList<>();

        if (localCards != null && localCards.size() > 0) {
            finalLists.addAll(localCards);
        }

        if (updateCards == null || updateCards.size() <= 0) {
            AppLog.debugLegacy(TAG, "getFinalOfflineCardsInfo: finalLists = " + finalLists);
            return finalLists;
        }

        for (AppletCardUpdateMessage card : updateCards) {
            if (!finalLists.contains(card)) {
                finalLists.add(card);
            }
        }

        AppLog.debugLegacy(TAG, "getFinalOfflineCardsInfo: finalLists = " + finalLists);
        return finalLists;
    }

    /**
     * Runs either on the pool thread after the wait or directly on the thread that called
     * updateCardInfos.
     */
    private void saveCardsToSp() {
        AppLog.debugLegacy(TAG, "writeToSp: ");
        List<AppletCardUpdateMessage> finalCards = mergeOfflineCards(cachedCards, addedCards);
        OfflineCardUtils.instance.writeOfflineCardList(finalCards, BaseModuleApplication.getApplication());
    }


    /**
     * 位置为0时请求卡片更新
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMovingInMiraFen(AppletSelectState event) {
        // Runs on an EventBus background thread. Other positions are ignored, and requestUpdate
        // still applies its own throttle.
        if (event.getPosition() == 0) {
            requestUpdate();
        }
    }

    /**
     * 获取信息的回调
     */
    private RequestCallback2 updateCallback = new RequestCallback2() {
        @Override
        public void onSusscess(String json, int status, Object extra) {
            AppLog.debugLegacy(TAG, "on cardUpdate success， data: " + json);
            handleUpdateJson(json);
        }

        @Override
        public void onError(String info, Object extra) {
            // A failure only logs. lastRequestTime is already stamped, so nothing is requested
            // again until validTime passes.
            AppLog.error(TAG, "on update Error");
        }
    };

    /**
     * Handles the info request for a type-0 card. The CardUpdateInfo travels as extra, and the
     * file is then downloaded with the .applet suffix.
     */
    private RequestCallback2 cardInfoCallback = new RequestCallback2() {
        @Override
        public void onSusscess(String json, int status, Object extra) {
            AppLog.debugLegacy(TAG, "card update getInfo success: " + json);
            CardDataResponse cardDataResponse = new CardDataResponse();
            try {
                JSONObject tmpobj = new JSONObject(json);
                // A non-zero code leaves cardDataResponse with its initial values, which are still
                // passed on. Only a JSON error nulls it and skips the download.
                if (tmpobj.getInt("code") == 0) {
                    JSONObject dataobj = tmpobj.getJSONObject("data");
                    cardDataResponse.setMd5(dataobj.optString("cardMd5"));
                    cardDataResponse.setFileUrl(dataobj.optString("cardUrl"));
                    cardDataResponse.setLength(dataobj.optInt("cardSize"));
                }
            } catch (JSONException e) {
                AppLog.error(TAG, e.toString());
                cardDataResponse = null;
            }
            if (cardDataResponse != null && extra instanceof CardUpdateInfo) {
                CardUpdateInfo info = (CardUpdateInfo) extra;
                info.setCardUrl(cardDataResponse.getFileUrl());
                // Type 0 is the only type that reaches this callback from updateCardInfos.
                if (info.getCardType() == 0) {
                    HttpUtils2.downloadFile(cardDataResponse.getFileUrl(), cardDataResponse.getMd5(),
                            cardDataResponse.getLength(), ".applet",
                            downloadCallback, extra);
                }
            }
        }

        @Override
        public void onError(String info, Object extra) {
            AppLog.debugLegacy(TAG, "update card download json error - wlan open");
        }
    };

    private RequestCallback2 downloadCallback = new RequestCallback2() {
        @Override
        public void onSusscess(String json, int status, Object extra) {
            AppLog.debugLegacy(TAG, "custom card download success: " + json);
            if (extra instanceof CardUpdateInfo) {
                CardUpdateInfo info = (CardUpdateInfo) extra;
                // The download result string becomes the extra tag, which updateUniversalCardInfo
                // stores in the rpkName column.
                info.setExtraTag(json);
                updateUniversalCardInfo(info);
            }
        }

        @Override
        public void onError(String info, Object extra) {
            // The row is not written and the latch is not counted down for this card, so that
            // round's save waits for the timeout.
            AppLog.error(TAG, "update card download file error - wlan open");
        }
    };
}
