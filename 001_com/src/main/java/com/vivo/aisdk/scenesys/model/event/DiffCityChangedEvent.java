/*
 * Event with id CITY_CHANGED_HOME_OFFICE whose payload is the level given at construction, written
 * under "level"; level 3 gives {"level":3}. pullUp is false unless passed in.
 */
package com.vivo.aisdk.scenesys.model.event;

import static com.vivo.aisdk.scenesys.base.SceneSysConstant.EventId.CITY_CHANGED_HOME_OFFICE;

import com.vivo.aisdk.scenesys.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 住所或公司周边城市改变事件
 */
public class DiffCityChangedEvent extends Event {


    /**
     * 改变的同级是什么等级，不是具体的名称
     */
    private int level;

    public DiffCityChangedEvent(int level) {
        this.level = level;
    }

    public DiffCityChangedEvent(int level, boolean pullUp) {
        super(pullUp);
        this.level = level;
    }

    @Override
    public int getEventId() {
        return CITY_CHANGED_HOME_OFFICE;
    }

    @Override
    public String getDataJson() {
        JSONObject json = new JSONObject();
        // If put fails, the trace is printed and the object is serialized as it stands, so a
        // string is always returned.
        try {
            json.put("level", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
