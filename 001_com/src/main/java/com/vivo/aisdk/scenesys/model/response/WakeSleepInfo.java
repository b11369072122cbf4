/*
 * Reads a wake or sleep time from a scene result as an hour and minute, plus an overDay flag.
 */
package com.vivo.aisdk.scenesys.model.response;

import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.base.ISceneResult;
import com.vivo.aisdk.scenesys.model.base.TimePair;

import org.json.JSONObject;

/**
 * description:
 * 用户睡眠时间/起床时间模型
 */
public class WakeSleepInfo extends ISceneResult{

    private TimePair time;
    private boolean overDay;

    public WakeSleepInfo(ApiResponse response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        int hour = -1,minute = -1;
        hour = data.optInt("hour",-1);
        minute = data.optInt("minute",-1);
        // overDay is read only when both fields are present, and only the value 1 sets it;
        // otherwise it stays false.
        if(hour != -1 && minute != -1) {
            int of = data.optInt("overDay", 0);
            overDay = of == 1 ? true : false;
        }
        // The TimePair is built even when a field is missing, so a missing minute with hour 7
        // gives (7, -1).
        time = new TimePair(hour,minute);
    }

    public TimePair getTime() {
        return time;
    }

    public boolean isOverDay() {
        return overDay;
    }
}
