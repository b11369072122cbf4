/*
 * Pulls a sunrise or sunset time from a scene result, chosen by its "type" field. When no time can
 * be parsed, it marks the result as failed.
 */
package com.vivo.aisdk.scenesys.model.response;

import com.vivo.aisdk.scenesys.util.ApiTypeMapper;
import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.base.ISceneResult;
import com.vivo.aisdk.scenesys.model.base.TimePair;

import org.json.JSONObject;

public class WeatherInfo extends ISceneResult{

    private final int SUNRISE = 0;      // 日出
    private final int SUNSET = 1;       // 日落

    private TimePair time;

    public WeatherInfo(ApiResponse response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        int type = data.optInt("type",-1);
        String timeStr = null;
        // Only type 0 reads "sunrise"; any other value, including a missing type read as -1, reads
        // "sunset".
        if (type == SUNRISE)
            timeStr = data.optString("sunrise",null);
        else
            timeStr = data.optString("sunset",null);
        time = ApiTypeMapper.parseTime(timeStr,"yyyy-MM-dd HH:mm");
        // When parseTime yields null, the inherited resultCode is set to 400.
        if(time == null){
            resultCode = 400;
        }
    }

    public TimePair getTime() {
        return time;
    }
}
