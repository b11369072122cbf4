/*
 * Holds a report as a JSONObject. One constructor starts an empty object and stores the type under
 * a key the subclass chooses. The other parses a string and reads the type back from that same
 * key. Each setter writes both a field, where one exists, and a JSON entry through putField.
 */
package com.qq.ads.comm.plugin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportMessage {

    private BizInfo biz;

    private JsonBuilder ext;

    private final int type;

    private long timestamp;

    private final JSONObject json;

    /**
     * getJsonKey runs inside this constructor, before subclass fields are set, so subclasses must
     * return it without relying on their own fields.
     */
    protected ReportMessage(int type) {
        this.json = new JSONObject();
        this.type = type;
        this.putField(getJsonKey(), type);
    }

    public BizInfo getBiz() {
        return biz;
    }

    /**
     * Only type is read back from the parsed JSON; biz, ext and timestamp stay unset, so getBiz
     * and getExt return null.
     */
    protected ReportMessage(String data) {
        this.json = JsonParser2.parse(data).getJsonObject();
        this.type = json.optInt(getJsonKey());
    }

    void setSeq(int seq) {
        this.putField("seq", seq);
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        this.putField("ts", timestamp);
    }

    public void setBiz(BizInfo biz) {
        if (biz != null) {
            this.biz = biz;
            this.putField("biz", biz.toJson());
        }
    }

    public void setExt(JsonBuilder ext) {
        if (ext != null) {
            this.ext = ext;
            // ext is stored as its string form, so "ext" holds a JSON string rather than a nested
            // object.
            this.putField("ext", ext.toString());
        }
    }

    public void setContentType(ContentType contentType) {
        if (contentType != null) {
            this.putField("ct", contentType.getCode());
        }
    }

    public void setEntryPoint(String ep) {
        this.putField("ep", ep);
    }

    /**
     * Empty keys and null values are skipped, so passing null leaves any earlier value in place. A
     * JSONException is printed, not thrown.
     */
    protected void putField(String key, Object val) {
        if (!TextUtils.isEmpty(key) && val != null) {
            try {
                json.put(key, val);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JsonBuilder getExt() {
        return ext;
    }

    public int getType() {
        return type;
    }

    protected abstract String getJsonKey();

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
