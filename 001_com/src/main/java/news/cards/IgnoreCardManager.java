/*
 * Keeps a persistent map of dismissed recommendation cards, from a card key to the schema the card
 * was dismissed with, and answers whether a card should stay hidden. The single instance loads the
 * map from private shared preferences when it is created. Every add, remove or clear rewrites the
 * whole map back as one JSON string. Cards that bundle several items (multiple meetings, multiple
 * calendar notes, express lists) are split into one entry per item, and express items are keyed by
 * mail number. An event-bus subscription empties the map when a matching data-cleared event
 * arrives.
 */
package news.cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ExpressRecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviCalendarNoteInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.MeetingInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.MultiJoviCalendarNoteInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.MultipleMeetingInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.OfficialExpressBean;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.iot.camera.ExpressInfo;
import app.log.AppLog;
import app.model2.ValueHolder;
import eventbus.EventBus2;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IgnoreCardManager {
    private static final String TAG = "IgnoreCardManager";

    /**
     * Created lazily by getInstance under a class lock, so the constructor's load and event-bus
     * registration happen for one shared instance.
     */
    private static IgnoreCardManager instance;
    private SharedPreferences prefs = null;

    /**
     * Order matters: prefs must be assigned before loadIgnoreList reads from it. The registration
     * lets onAppDataCleared receive events.
     */
    private IgnoreCardManager(){
        prefs = BaseModuleApplication.getApplication().getSharedPreferences("ignore_list_pref", Context.MODE_PRIVATE);
        loadIgnoreList();
        EventBus2.getInstance().register(this);
    }

    public static IgnoreCardManager getInstance(){
        if(instance == null){
            synchronized (IgnoreCardManager.class){
                if(instance == null){
                    instance = new IgnoreCardManager();
                }
            }
        }
        return instance;
    }

    /**
     * In-memory copy of the stored list. The key is a card id, a card style or a mail number,
     * depending on the card kind. A later put for the same key replaces the earlier schema.
     */
    private HashMap<String, String> ignoredCards = new HashMap<>(); // CardID-Schema 键值对

    /**
     * Fills ignoredCards from the JSON stored under ignore_card_list. A missing or empty string
     * leaves the map empty, and so does text that fails to parse as a JSON array, which is only
     * logged. Entries lacking either field are skipped.
     */
    private void loadIgnoreList() {
        String ignoreListJsonStr = prefs.getString("ignore_card_list", null);

        try {
            if (TextUtils.isEmpty(ignoreListJsonStr)) {
                AppLog.error(TAG, "got empty ignore list from sharef");
            } else {
                JSONArray jsonArray = new JSONArray(ignoreListJsonStr);
                // Set when any stored entry has the EXPRESS_MAIN_1 id; such entries are never put
                // into the map.
                boolean express_main_1 = false;

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    String cardId = object.optString("cardId");
                    String schema = object.optString("schema");
                    if (!TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(schema) && !"EXPRESS_MAIN_1".equals(cardId)) {
                        ignoredCards.put(cardId, schema);
                    }
                    if ("EXPRESS_MAIN_1".equals(cardId)) {
                        express_main_1 = true;
                    }
                }
                // Rewriting storage from the map, which lacks those entries, drops them from
                // storage too; otherwise storage is left as read.
                if (express_main_1) {//清除屏蔽列表中的，EXPRESS_MAIN_1卡片
                    saveIgnoreList();
                }
            }
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "invalid ignore list: ", e);
        }
    }

    /**
     * Serialises the entire map as an array of cardId/schema objects and overwrites the stored
     * string; an empty map stores an empty array. Element order follows HashMap iteration and is
     * unspecified. apply() writes asynchronously, so later lookups rely on the in-memory map.
     */
    private void saveIgnoreList() {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            JSONArray array = new JSONArray();
            for (Map.Entry<String, String> entry : ignoredCards.entrySet()) {
                JSONObject object = new JSONObject();
                object.put("cardId", entry.getKey());
                object.put("schema", entry.getValue());
                array.put(object);
                AppLog.debugLegacy(TAG,"updateLocalList cardId:" + entry.getKey() + "schema:" + entry.getValue());
            }
            editor.putString("ignore_card_list", array.toString());
            editor.apply();
        }catch (Exception e){
            AppLog.errorWithThrowable(TAG,"",e);
        }
    }

    /**
     * Synchronized with removeIgnoreCard so map edits and the save that follows don't interleave.
     * Null info or an empty recommend card id changes nothing. The kind checks run in order, so a
     * card matching several flags takes the first branch.
     */
    public synchronized void addIgnoreCard(RecommandCardInfo info) {
        String cardId, schema;

        if (info == null || TextUtils.isEmpty(info.getRecommendCardId())) {
            AppLog.error(TAG, "invalid info: ");
            return;
        }

        if (info.isMulMeetingInfo()) {
            // Each meeting gets its own entry, so later lookups and removals work per meeting.
            List<MeetingInfo> infos = ((MultipleMeetingInfo) info).getMeetingInfoList();
            for (MeetingInfo i : infos) {
                cardId = i.getRecommendCardId();
                schema = i.getSchema();
                ignoredCards.put(cardId, schema);
            }
        } else if (info.isMultiJoviCalendarNoteInfo()) {
            List<JoviCalendarNoteInfo> joviScheduleList = ((MultiJoviCalendarNoteInfo) info).getJoviScheduleList();
            for (JoviCalendarNoteInfo i : joviScheduleList) {
                cardId = i.getRecommendCardId();
                schema = i.getSchema();
                ignoredCards.put(cardId, schema);
            }
        } else if (info.isExpressInfo()) {
            for (ExpressInfo expressInfo : ((ExpressRecommandCardInfo) info).getExpressInfoList()) {
                // When verification is complete and the mail number is empty, the parent card id
                // is the key; otherwise the mail number is. All items share the parent card's
                // schema. Example: items M1 and M2 give entries M1 and M2 with the same schema.
                cardId = expressInfo.isVerifyComplete() && TextUtils.isEmpty(expressInfo.getMailNo())
                        ? info.getRecommendCardId() : expressInfo.getMailNo();
                schema = info.getSchema();
                AppLog.debugLegacy(TAG,"addIgnoreCard: add ignore mailno = ");
                ignoredCards.put(cardId, schema);
            }
        } else if (info.isOfficialExpressInfo()) {
            OfficialExpressBean officialExpressBean = (OfficialExpressBean) info;
            // Official express cards are keyed by card style, not card id.
            cardId = officialExpressBean.getCardStyle();
            schema = officialExpressBean.getSchema();
            ignoredCards.put(cardId, schema);
        } else {
            cardId = info.getRecommendCardId();
            schema = info.getSchema();

            ignoredCards.put(cardId, schema);
        }
        // Saved even when the branch put nothing, e.g. for an empty meeting list.
        saveIgnoreList();
    }

    /**
     * Uses the same keys that addIgnoreCard writes. Null info is never hidden.
     */
    public boolean isInIgnoreList(RecommandCardInfo info) {
        String cardId , schema;
        AppLog.debugLegacy(TAG,"isInIgnoreList: info = ");
        if (info == null) {
            return false;
        }

        if (info.isExpressInfo()) {
            List<ExpressInfo> expressInfoList = ((ExpressRecommandCardInfo) info).getExpressInfoList();
            // A null express list counts as hidden.
            if (expressInfoList == null) {
                AppLog.debugLegacy(TAG,"isInIgnoreList: expressInfo list is null, return true");
                return true;
            }
            // Starts true, so the card is hidden only if every express item is ignored. The first
            // item that is not ignored ends the loop, and an empty list returns true.
            boolean hasIgnored = true;
            for (ExpressInfo expressInfo : expressInfoList) {
                AppLog.debugLegacy(TAG,"isInIgnoreList: mailNo = ");
                if (expressInfo.isVerifyComplete() && TextUtils.isEmpty(expressInfo.getMailNo())) {
                    if (!isIgnored(info.getRecommendCardId(), info.getSchema())) {
                        hasIgnored = false;
                        break;
                    }
                } else {
                    if (!isIgnored(expressInfo.getMailNo(), info.getSchema())) {
                        hasIgnored = false;
                        break;
                    }
                }
            }
            return hasIgnored;
        }

        if (info.isOfficialExpressInfo()) {
            OfficialExpressBean bean = (OfficialExpressBean) info;
            cardId = bean.getCardStyle();
            // The schema compared is the one already stored for this style, so any nonempty stored
            // entry hides the card, whatever schema the card itself carries.
            schema = ignoredCards.get(cardId);
            boolean isIgnored = isIgnored(cardId, schema);
            AppLog.debugLegacy(TAG,"official:"+bean.getCardStyle()+"  ignore is:"+isIgnored);
            return isIgnored;
        }

        cardId = info.getRecommendCardId();
        schema = ignoredCards.get(cardId);

        // Hidden only when a nonempty schema is stored for the card id and it equals the card's
        // current schema. Example: with A stored as s1, card A carrying s2 is shown again.
        return !TextUtils.isEmpty(schema) && TextUtils.equals(info.getSchema(), schema);
    }

    /**
     * Returns true only if a nonempty schema is stored for cardId and equals schema; an unknown
     * cardId gives false.
     */
    public boolean isIgnored(String cardId, String schema) {
        String ignoredSchema = ignoredCards.get(cardId);

        return !TextUtils.isEmpty(ignoredSchema) && TextUtils.equals(schema, ignoredSchema);
    }


    /**
     * Picks keys per card kind the same way addIgnoreCard does, but deletes an entry only when its
     * stored schema equals the card's. The map is saved afterwards in every branch.
     */
    public synchronized void removeIgnoreCard(RecommandCardInfo info) {
        String cardId, schema;

        if (info.isMulMeetingInfo()) {
            List<MeetingInfo> meetingInfoList = ((MultipleMeetingInfo) info).getMeetingInfoList();
            for (MeetingInfo meetingInfo : meetingInfoList) {
                cardId = meetingInfo.getRecommendCardId();
                schema = meetingInfo.getSchema();
                if (TextUtils.equals(ignoredCards.get(cardId), schema)) {
                    ignoredCards.remove(cardId);
                }
            }
        } else if (info.isMultiJoviCalendarNoteInfo()) {
            List<JoviCalendarNoteInfo> infoList = ((MultiJoviCalendarNoteInfo) info).getJoviScheduleList();
            for (JoviCalendarNoteInfo joviCalendarNoteInfo : infoList) {
                cardId = joviCalendarNoteInfo.getRecommendCardId();
                schema = joviCalendarNoteInfo.getSchema();
                if (TextUtils.equals(ignoredCards.get(cardId), schema)) {
                    ignoredCards.remove(cardId);
                }
            }
        } else if (info.isExpressInfo()) {
            for (ExpressInfo expressInfo : ((ExpressRecommandCardInfo) info).getExpressInfoList()) {
                cardId = expressInfo.isVerifyComplete() && TextUtils.isEmpty(expressInfo.getMailNo())
                        ? info.getRecommendCardId() : expressInfo.getMailNo();
                schema = info.getSchema();
                if (TextUtils.equals(ignoredCards.get(cardId), schema)) {
                    ignoredCards.remove(cardId);
                }
            }
        } else if (info.isOfficialExpressInfo()) {
            OfficialExpressBean bean = (OfficialExpressBean) info;
            cardId = bean.getCardStyle();
            schema = bean.getSchema();
            if (TextUtils.equals(ignoredCards.get(cardId), schema)) {
                ignoredCards.remove(cardId);
            }
        } else {
            cardId = info.getRecommendCardId();
            schema = info.getSchema();

            if (TextUtils.equals(ignoredCards.get(cardId), schema)) {
                ignoredCards.remove(cardId);
            }
        }
        saveIgnoreList();
    }

    /**
     * Runs on the main thread for each posted ValueHolder; only a value equal to the package name
     * checked below clears both the map and storage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppDataCleared(ValueHolder valueHolder) {
        if (TextUtils.equals(valueHolder.getValue(), "com.vivo.assistant")) {
            ignoredCards.clear();
            saveIgnoreList();
        }
    }
}
