/*
 * Holds one bridge reply and turns it into a JSON string with the keys status, type, data and msg.
 */
package app.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.Logger;

public class JsCallbackParam {
    int status;

    int type;

    JSONObject data;

    String msg;

    public JsCallbackParam(int status, int type, JSONObject data, String msg) {
        this.status = status;
        this.type = type;
        this.data = data;
        this.msg = msg;
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt("status",status);
            obj.putOpt("type",type);
            // putOpt skips null values, so a null data gives, for example,
            // {"status":1,"type":2,"msg":""}.
            obj.putOpt("data",data);
            obj.putOpt("msg",msg);
        } catch (JSONException e) {
            Logger.log("JsCallBackParam","JSONException e = " + e.getMessage());
        }
        return obj.toString();
    }
}
