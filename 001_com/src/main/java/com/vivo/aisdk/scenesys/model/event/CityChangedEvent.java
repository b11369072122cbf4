/*
 * Event with id CITY_CHANGED whose data is a JSON object holding the given level under "level";
 * level 2 becomes {"level":2}. A level is required, and pullUp defaults to false.
 */
package com.vivo.aisdk.scenesys.model.event;

import static com.vivo.aisdk.scenesys.base.SceneSysConstant.EventId.CITY_CHANGED;

import com.vivo.aisdk.scenesys.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市改变事件
 */
public class CityChangedEvent extends Event {

    /**
     * 改变的同级是什么等级，不是具体的名称
     */
    private int level;

    public CityChangedEvent(int level) {
        this.level = level;
    }

    public CityChangedEvent(int level, boolean pullUp) {
        super(pullUp);
        this.level = level;
    }

    @Override
    public int getEventId() {
        return CITY_CHANGED;
    }

    @Override
    public String getDataJson() {
        JSONObject json = new JSONObject();
        // On a JSONException the stack trace is printed and the object is still serialized, so the
        // method does not return null.
        try {
            json.put("level", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
