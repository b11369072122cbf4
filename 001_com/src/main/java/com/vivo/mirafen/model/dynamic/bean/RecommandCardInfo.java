/*
 * Base for card models: it holds the shared card fields, keeps the raw JSON text and hands the
 * parsed object to the subclass's parseCardInfo. Both setData overloads catch and log any
 * exception, so bad input leaves the card with whatever fields were set before the failure.
 * Equality and hashing use only the type key and card id, and getKey falls back to a name built
 * from those two.
 */
package com.vivo.mirafen.model.dynamic.bean;

import android.text.TextUtils;

import com.vivo.mirafen.util.LogUtils;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

public abstract class RecommandCardInfo implements Serializable, IExpandable{

    private static final long serialVersionUID = 1L;
    private static final String TAG = "RecommandCardInfo";
    private String mTypeKey;
    private int mCardId;
    private String mData;
    private int mLayoutId;
    private long mTriggerTime;
    private int mWeight;

    private String mKey;

    public RecommandCardInfo() {
    }

    /**
     * mData is stored before parsing, so text that is not valid JSON is still kept and returned by
     * getData.
     */
    public void setData(String data) {
        mData = data;
        try {
            JSONObject recommandObject = new JSONObject(data);
            parseCardInfo(recommandObject);
        } catch (Exception e) {
            LogUtils.error(TAG, "parseCardInfo data to json error");
        }
    }
    public RecommandCardInfo(String typeKey) {
        mTypeKey = typeKey;
    }

    public void setData(JSONObject dataObj) {
        try {
            // This runs inside the try, so a null object throws on toString, is caught, and leaves
            // mData unchanged.
            mData = dataObj.toString();
            parseCardInfo(dataObj);
        } catch (Exception e) {
            LogUtils.error(TAG, "parseCardInfo data error");
        }
    }

    public abstract void parseCardInfo(JSONObject recommandObject);

    // type + id identify a card
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so two different subclasses with the same type key and id are
        // never equal.
        if (o == null || getClass() != o.getClass()) return false;

        RecommandCardInfo that = (RecommandCardInfo) o;

        return mCardId == that.getCardId() && TextUtils.equals(mTypeKey, that.getTypeKey());
    }

    /**
     * whether item can expand its view
     */
    @Override
    public boolean expandable() {
        return false;
    }

    public int getCardId() {
        return mCardId;
    }

    public String getData() {
        return mData;
    }

    /**
     * Example: type key "rain" and card id 3 with no key set give "rain_3"; a null type key gives
     * "null_3".
     */
    public String getKey() {
        return TextUtils.isEmpty(mKey) ? mTypeKey + "_" + mCardId : mKey;
    }
    public void setKey(String key) {
        mKey = key;
    }

    public int getLayoutId() {
        return mLayoutId;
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

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal cards hash alike.
        return Objects.hash(mTypeKey, mCardId);
    }

    public void setCardId(int cardId) {
        mCardId = cardId;
    }

    public void setLayoutId(int layoutId) {
        mLayoutId = layoutId;
    }

    public void setTriggerTime(long triggerTime) {
        mTriggerTime = triggerTime;
    }

    public void setTypeKey(String typeKey) {
        mTypeKey = typeKey;
    }

    public void setWeight(int weight) {
        mWeight = weight;
    }

    @Override
    public String toString() {
        // Writes mKey rather than getKey, so the built fallback key never appears here; org.json
        // drops any put whose value is null.
        JSONObject object = new JSONObject();
        try {
            object.put("key", mKey);
            object.put("typeKey", mTypeKey);
            object.put("cardId", mCardId);
            object.put("weight", mWeight);
            object.put("triggerTime", mTriggerTime);
            object.put("data", mData);
        } catch (Exception e) {
            LogUtils.errorWithException(TAG, "toString error", e);
        }
        return object.toString();
    }
}
