/*
 * Parses one value set: its "valueId" and an optional "value" array, where each object becomes an
 * UpdateValueInfo kept in array order.
 */
package card.json;

import com.vivo.hiboard.card.staticcard.universalcard.nuwaengine.update.UpdateValueInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateValueSet {
    String valueId;
    ArrayList<UpdateValueInfo> values = new ArrayList<>();

    public UpdateValueSet(JSONObject object) {
        // If "valueId" is missing, the JSONException is swallowed and values keeps its empty
        // initial list. A bad array element stops parsing and keeps the earlier entries.
        try {
            valueId = object.getString("valueId");
            values = new ArrayList<>();
            JSONArray valuesJson = object.optJSONArray("value");
            if (valuesJson != null && valuesJson.length() > 0) {
                for (int j = 0; j < valuesJson.length(); j++) {
                    JSONObject valueJson = valuesJson.getJSONObject(j);
                    UpdateValueInfo valueInfo = new UpdateValueInfo(valueJson);
                    values.add(valueInfo);
                }
            }
        } catch (JSONException e) {

        }

    }

    public String getValueId() {
        return valueId;
    }

    public ArrayList<UpdateValueInfo> getValues() {
        return values;
    }
}
