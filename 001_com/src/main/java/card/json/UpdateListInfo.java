/*
 * Parses an update for one list: its "listId" and an optional "values" array, where each element
 * becomes an UpdateValueSet in array order.
 */
package card.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateListInfo {
    private String listId;
    private ArrayList<UpdateValueSet> valueSets;

    public UpdateListInfo(JSONObject object) {
        // A JSONException ends parsing silently. A missing listId leaves both listId and valueSets
        // null, while a non-object element keeps the sets added before it.
        try {
            listId = object.getString("listId");
            valueSets = new ArrayList<>();
            JSONArray values = object.optJSONArray("values");
            if (values != null && values.length() > 0) {
                for (int i = 0; i < values.length(); i++) {
                    JSONObject value = values.getJSONObject(i);
                    valueSets.add(new UpdateValueSet(value));
                }
            }
        } catch (JSONException e) {

        }

    }

    public String getListId() {
        return listId;
    }

    public ArrayList<UpdateValueSet> getValueSets() {
        return valueSets;
    }

    @Override
    public String toString() {
        // Reports size 0 when valueSets is null.
        return "id: " + listId
                + ", values size: " + (valueSets == null ? 0 : valueSets.size());
    }
}
