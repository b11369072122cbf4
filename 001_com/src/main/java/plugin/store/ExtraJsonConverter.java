package plugin.store;

import android.text.TextUtils;

import app.log3.LogUtil2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a plugin's extra JSON object to the text stored in its column and back.
 */
public class ExtraJsonConverter {

    public String serialize(JSONObject extraJson) {
        return extraJson == null ? "" : extraJson.toString();
    }

    /**
     * Returns null for empty or unreadable text.
     */
    public JSONObject deserialize(String extraString) {
        if (TextUtils.isEmpty(extraString)) {
            return null;
        }
        try {
            return new JSONObject(extraString);
        } catch (JSONException e) {
            LogUtil2.error("ExtraJsonConverter", "deserialize error: " + e.getMessage());
            return null;
        }
    }
}
