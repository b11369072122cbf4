/*
 * Wraps one function's JSON object together with its "id" string, which is read eagerly in the
 * constructor.
 */
package operation.model;

import app.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 功能信息
 */
public class FunctionInfo2
{
    private String functionId;

    private JSONObject json;

    public FunctionInfo2(JSONObject jsonObject)
    {
        try
        {
            functionId = jsonObject.getString("id");
            // This is assigned only after the id is read, so a missing or null "id" is logged and
            // leaves both fields null.
            json = jsonObject;
        }
        catch (JSONException e)
        {
            AppLog.infoWithThrowable("FunctionInfo", "parse function error", e);
        }
    }

    public JSONObject getJson()
    {
        return json;
    }


    public String getFunctionId()
    {
        return functionId;
    }

    @Override
    public String toString()
    {
        return functionId + json.toString();
    }
}
