/*
 * Encodes one plugin activity record as a JSON object string and decodes it back, giving
 * ListConverter its per-item format.
 */
package plugin.store;

import java.util.HashMap;
import java.util.Map;

import plugin.loader.PluginActivityInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInfoConverter extends ListConverter<PluginActivityInfo> {

    /**
     * All seven keys are required. Bad JSON, or any missing or non-int field, prints the trace and
     * returns null, and deserializeList then drops that item.
     */
    @Override
    public PluginActivityInfo decodeItem(String itemString) {
        PluginActivityInfo activityInfo = new PluginActivityInfo();
        try {
            JSONObject activityJson = new JSONObject(itemString);
            activityInfo.name = activityJson.getString("name");
            activityInfo.launchMode = activityJson.getInt("launchMode");
            activityInfo.theme = activityJson.getInt("theme");
            activityInfo.softInputMode = activityJson.getInt("softInputMode");
            activityInfo.configChanges = activityJson.getInt("configChanges");
            activityInfo.screenOrientation = activityJson.getInt("screenOrientation");
            activityInfo.processName = activityJson.getString("processName");
        } catch (JSONException e) {
            e.printStackTrace();
            activityInfo = null;
        }

        return activityInfo;
    }

    /**
     * Writes the same seven keys decodeItem reads, ints as JSON numbers, so its output is what
     * decodeItem expects. A null record throws.
     */
    @Override
    public String encodeItem(PluginActivityInfo activityInfo) {
        Map<String, Object> activityDataMap = new HashMap<>();
        activityDataMap.put("name", activityInfo.name);
        activityDataMap.put("launchMode", activityInfo.launchMode);
        activityDataMap.put("theme", activityInfo.theme);
        activityDataMap.put("softInputMode", activityInfo.softInputMode);
        activityDataMap.put("configChanges", activityInfo.configChanges);
        activityDataMap.put("screenOrientation", activityInfo.screenOrientation);
        activityDataMap.put("processName", activityInfo.processName);

        JSONObject activityJson = new JSONObject(activityDataMap);
        return activityJson.toString();
    }
}
