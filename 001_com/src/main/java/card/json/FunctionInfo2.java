/*
 * Wraps one function entry parsed from JSON and keeps both its "id" string and the whole object.
 * When reading "id" throws a JSONException, the error is logged and both fields stay null.
 */
package card.json;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.AppLog;

public class FunctionInfo2 {
    private JSONObject json;
    private String functionId;

    public FunctionInfo2(JSONObject jsonObject) {
        try{
            functionId = jsonObject.getString("id");
            json = jsonObject;
        } catch (JSONException e){
            AppLog.infoWithThrowable("FunctionInfo","parse function error",e);
        }

    }

    public JSONObject getJson() {
        return json;
    }

    public String getFunctionId() {
        return functionId;
    }

    @Override
    public String toString() {
        return functionId + json.toString();
    }
}
