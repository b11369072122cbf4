/*
 * Wraps one card record read from a JSON string: type key, key, card id, weight, trigger time, and
 * a data payload kept as text. toJson writes the same six keys the constructor reads, so a record
 * can be passed along as a string and rebuilt. Only the payload can be changed afterwards, through
 * setData.
 */
package com.vivo.mirafen.model.dynamic.vipc;

import com.vivo.mirafen.util.LogUtils;

import org.json.JSONObject;

public class CardData {
    private String mTypeKey;
    private String mKey;
    private int mCardId;
    private int mWeight;
    private long mTriggerTime;
    private String mData;

    public CardData(String json) {
        // A parse failure, such as malformed or null input, is logged and not thrown. All fields
        // are then left at null or 0, so callers see an empty record instead of an exception.
        try {
            JSONObject jsonObject = new JSONObject(json);
            mTypeKey = jsonObject.optString("typeKey");
            mKey = jsonObject.optString("key");
            mCardId = jsonObject.optInt("cardId");
            mWeight = jsonObject.optInt("weight");
            mTriggerTime = jsonObject.optLong("triggerTime");
            // optString returns a nested JSON value under data as its text, and a missing key as
            // an empty string.
            mData = jsonObject.optString("data");
        } catch (Exception e) {
            LogUtils.e("CardData", "parse CardData error", e);
        }
    }

    public int getCardId() {
        return mCardId;
    }

    public String getData() {
        return mData;
    }

    public String getKey() {
        return mKey;
    }

    public long getTriggerTime() {
        return mTriggerTime;
    }

    public String getTypeKey() {
        return mTypeKey;
    }

    public int getWeight() {
        return mWeight;
    }

    public void setData(String data) {
        this.mData = data;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops a key whose value is null. A null key or data is therefore omitted
            // here and comes back as an empty string when parsed again.
            jsonObject.put("typeKey", mTypeKey);
            jsonObject.put("key", mKey);
            jsonObject.put("cardId", mCardId);
            jsonObject.put("weight", mWeight);
            jsonObject.put("triggerTime", mTriggerTime);
            jsonObject.put("data", mData);
        } catch (Exception e) {
            LogUtils.e("CardData", "toJson error", e);
        }
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "CardData{" +
                "mTypeKey='" + mTypeKey + '\'' +
                ", mKey='" + mKey + '\'' +
                ", mCardId=" + mCardId +
                ", mWeight=" + mWeight +
                ", mTriggerTime=" + mTriggerTime +
                ", mData=" + mData +
                '}';
    }
}
