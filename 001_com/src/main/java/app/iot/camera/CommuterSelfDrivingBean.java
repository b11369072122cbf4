/*
 * Builds the self-driving commute card data: after the shared base fields it reads the card's
 * type, limit text and message, then picks a traffic array by map type. That array is compressed
 * into CommuterTrafficCondition segments, one per run of equal conditions, while the worst level
 * seen is kept in trafficLevel. getTrafficArray chooses the source, parseTrafficConditions does
 * the run merging, and trafficConditionTypeOf turns numeric levels into the label strings from
 * CommuterRecommandCard that both parsing paths share. The base constructor is called with false,
 * so the duration gets one extra minute.
 */
package app.iot.camera;

import android.text.TextUtils;

import com.vivo.mirafen.card.cardimpl.recommandcard.commutingcard.CommuterRecommandCard;

import java.util.ArrayList;
import java.util.List;

import app.log.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommuterSelfDrivingBean extends CommuterBaseBean {
    private String cardLimit;
    private int commuterType;
    private String message;
    /**
     * Runs from 1 for the unblocked label up to 4 for the heavy-jam label, and stays 0 when no
     * traffic data was parsed; on map type 2 it is the raw maximum, so a value outside 1 to 4 is
     * kept as is.
     */
    private int trafficLevel;
    private List<CommuterTrafficCondition> trafficConditions;
    private int mapType;
    /**
     * Set from the local clock in milliseconds when the object is built, not read from the JSON.
     */
    private long updateTime;

    public CommuterSelfDrivingBean(JSONObject jsonObject) {
        super(jsonObject, false);
        if (jsonObject == null) {
            AppLog.info("CommuterSelfDrivingBean", "CommuterSelfDrivingBean: jsonObject is null!!!");
            return;
        }
        this.commuterType = jsonObject.optInt("commuterType");
        this.cardLimit = jsonObject.optString("commuterCardLimit");
        this.message = jsonObject.optString("commuterMsg");
        this.mapType = jsonObject.optInt("commuterMapType");
        JSONArray conditionJsonArray = getTrafficArray(this.mapType, jsonObject);
        this.trafficConditions = parseTrafficConditions(conditionJsonArray, this.mapType);
        this.updateTime = System.currentTimeMillis();
    }

    /**
     * Type 1 reads an array nested inside a route object, type 2 an array at the top level; any
     * other type, or a missing key, gives null, which parseTrafficConditions turns into an empty
     * list.
     */
    private JSONArray getTrafficArray(int mapType, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONArray conditionJsonArray = null;

        switch (mapType) {
            case 1:
                JSONObject aMapRoute = jsonObject.optJSONObject("commuterAMapRoute");
                if (aMapRoute != null) {
                    conditionJsonArray = aMapRoute.optJSONArray("commuterAMapTMC");
                    break;
                }
                break;
            case 2:
                conditionJsonArray = jsonObject.optJSONArray("commuterBaiduRouteList");
                break;
        }
        return conditionJsonArray;
    }

    /**
     * Levels 1 to 4 map to the four shared labels; 0, negative and larger values fall back to the
     * unblocked label.
     */
    private String trafficConditionTypeOf(int trafficCondition) {
        String conditionType = CommuterRecommandCard.TRAFFIC_CONDITION_UNBLOCKED;
        switch (trafficCondition) {
            case 1:
                return CommuterRecommandCard.TRAFFIC_CONDITION_UNBLOCKED;
            case 2:
                return CommuterRecommandCard.TRAFFIC_CONDITION_AMBLE;
            case 3:
                return CommuterRecommandCard.TRAFFIC_CONDITION_JAM;
            case 4:
                return CommuterRecommandCard.TRAFFIC_CONDITION_HEAVY_JAM;
            default:
                return conditionType;
        }
    }

    // Merges runs of equal conditions into segments and tracks the worst level seen
    private List<CommuterTrafficCondition> parseTrafficConditions(JSONArray jsonArray, int mapType) {
        int level = -1;
        int i;
        String conditionTypeNew;
        // Any map type other than 1 or 2, or an empty array, skips both branches below and returns
        // an empty list.
        if (jsonArray == null) {
            AppLog.debugLegacy("CommuterSelfDrivingBean", "parseTrafficCondition: jsonArray is null !!!");
            return new ArrayList();
        }
        List<CommuterTrafficCondition> trafficCondition = new ArrayList();
        AppLog.debugLegacy("CommuterSelfDrivingBean", "parseTrafficCondition: mapType = " + mapType + ", lenght " + jsonArray.length());

        // Each entry is an integer level counting as one unit of length, with 0 read as 1.
        // Example: [0, 1, 3, 3, 2] gives segments (2, unblocked), (2, jam), (1, amble) and
        // trafficLevel 3.
        if (mapType == 2 && jsonArray.length() > 0) {
            int conditionTypeOld = -1;
            int conditionLength = 0;
            int j = 0;
            int totalCondition = 0;
            int maxCondition = -1;
            for (i = 0; i < jsonArray.length(); i++) {
                level = jsonArray.optInt(i);
                if (level == 0) {
                    level = 1;
                }
                if (maxCondition < level) {
                    maxCondition = level;
                }
                // A segment is emitted only when the level changes, so the run still in progress
                // must be added after the loop.
                if (conditionTypeOld != -1 && level != conditionTypeOld) {
                    trafficCondition.add(new CommuterTrafficCondition(conditionLength, trafficConditionTypeOf(conditionTypeOld)));
                    totalCondition++;
                    conditionLength = 0;
                }
                j++;
                conditionLength++;
                conditionTypeOld = level;
            }
            this.trafficLevel = maxCondition;
            // When no change was seen, j and conditionLength are equal, so either branch adds one
            // segment covering the whole array.
            if (totalCondition == 0) {
                trafficCondition.add(new CommuterTrafficCondition(j, trafficConditionTypeOf(conditionTypeOld)));
            } else {
                trafficCondition.add(new CommuterTrafficCondition(conditionLength, trafficConditionTypeOf(conditionTypeOld)));
            }
        } else if (mapType == 1 && jsonArray.length() > 0) {
            // Type 1 entries are objects that each carry an array of label strings; the labels of
            // all entries form one stream, so a run can continue from one entry into the next, and
            // each label counts as one unit of length.
            String conditionTypeOld = "";
            JSONArray conditionTypeArray;
            int conditionLength = 0;
            int j = 0;
            int totalCondition = 0;
            i = 0;
            while (i < jsonArray.length()) {
                conditionTypeArray = jsonArray.optJSONObject(i).optJSONArray("trafficConditionType");
                int k = 0;
                while (true) {
                    if (k >= conditionTypeArray.length()) {
                        break;
                    }
                    conditionTypeNew = conditionTypeArray.optString(k);
                    // The unknown label is folded into unblocked before both the level lookup and
                    // the run comparison, so it merges with neighbouring unblocked runs.
                    if (CommuterRecommandCard.TRAFFIC_CONDITION_UNKNOW.equals(conditionTypeNew)) {
                        conditionTypeNew = CommuterRecommandCard.TRAFFIC_CONDITION_UNBLOCKED;
                    }
                    // A label matching none of the four leaves level at its previous value, or -1
                    // at the start, so it cannot raise trafficLevel, yet it still forms its own
                    // segment under its raw text.
                    if (TextUtils.equals(CommuterRecommandCard.TRAFFIC_CONDITION_UNBLOCKED, conditionTypeNew)) {
                        level = 1;
                    } else if (TextUtils.equals(CommuterRecommandCard.TRAFFIC_CONDITION_AMBLE, conditionTypeNew)) {
                        level = 2;
                    } else if (TextUtils.equals(CommuterRecommandCard.TRAFFIC_CONDITION_JAM, conditionTypeNew)) {
                        level = 3;
                    } else if (TextUtils.equals(CommuterRecommandCard.TRAFFIC_CONDITION_HEAVY_JAM, conditionTypeNew)) {
                        level = 4;
                    }
                    if (this.trafficLevel < level) {
                        this.trafficLevel = level;
                    }
                    if (!TextUtils.isEmpty(conditionTypeOld) && !TextUtils.equals(conditionTypeNew, conditionTypeOld)) {
                        trafficCondition.add(new CommuterTrafficCondition(conditionLength, conditionTypeOld));
                        totalCondition++;
                        conditionLength = 0;
                    }
                    j++;
                    conditionLength++;
                    k++;
                    conditionTypeOld = conditionTypeNew;
                }
                i++;
            }
            // If every entry's label array is empty, this adds a single segment of length 0 with
            // an empty label.
            if (totalCondition == 0) {
                trafficCondition.add(new CommuterTrafficCondition(j, conditionTypeOld));
            } else {
                trafficCondition.add(new CommuterTrafficCondition(conditionLength, conditionTypeOld));
            }
        }
        AppLog.debugLegacy("CommuterSelfDrivingBean", "parseTrafficCondition: trafficCondition = " + trafficCondition);
        return trafficCondition;
    }

    public String getCardLimit() {
        return this.cardLimit;
    }

    public String getMessage() {
        return this.message;
    }

    public int getTrafficLevel() {
        return this.trafficLevel;
    }

    public List<CommuterTrafficCondition> getTrafficConditions() {
        return this.trafficConditions;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    @Override
    public String toString() {
        return "CommuterSelfDrivingBean{type=" + this.commuterType + ", title='" + this.title + '\'' + ", message='" + this.message + '\'' + ", mapType=" + this.mapType + ", trafficConditions=" + this.trafficConditions + '}';
    }
}
