/*
 * Flattens a top-level JSON object into a String-to-String map.
 */
package app.common2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * Returns null for empty or malformed input. Nested objects become their JSON text, numbers
     * and booleans their string form, and JSONObject.NULL becomes "null". The HashMap keeps no key
     * order.
     */
    public static Map<String, String> parseJsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Map<String, String> map = new HashMap<String, String>();
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            String key;
            String value;
            while (keys.hasNext()) {
                key = keys.next();
                Object object = jsonObject.get(key);
                // Arrays are skipped
                if (object instanceof JSONArray) {
                    continue;
                } else {
                    value = object.toString();
                }
                map.put(key, value);
            }
            // An object whose values are all arrays gives an empty map, not null.
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
