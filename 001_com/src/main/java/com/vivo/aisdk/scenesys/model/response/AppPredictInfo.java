/*
 * Keeps the data object of a scene result as raw JSON text and hands it back unparsed through
 * getAppPredictData.
 */
package com.vivo.aisdk.scenesys.model.response;

import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.base.ISceneResult;

import org.json.JSONObject;

public class AppPredictInfo extends ISceneResult{

    private static final String TAG = "AppPredictInfo";
    private String jsonData;

    public AppPredictInfo(ApiResponse response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The whole object is stored serialized, so callers must parse it themselves.
        jsonData = data.toString();
    }

    public String getAppPredictData(){
        return jsonData;
    }

}
