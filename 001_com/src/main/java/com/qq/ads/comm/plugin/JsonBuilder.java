/*
 * Wraps a JSONObject for chained puts, skipping empty keys and printing JSON errors instead of
 * throwing.
 */
package com.qq.ads.comm.plugin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    private JSONObject json;

    public JsonBuilder() {
        this(new JSONObject());
    }

    public JsonBuilder(JSONObject json) {
        this.json = json;
    }

    public JsonBuilder put(String key,Object object){
        if(TextUtils.isEmpty(key))
        {
            return this;
        }
        try {
            // putOpt stores nothing for a null value, so putting null adds no key.
            json.putOpt(key,object);
        } catch (JSONException e) {
        	e.printStackTrace();
        }
        return this;
    }

    public JSONObject getJson(){
        // A null or empty object is returned as null, so callers must handle null rather than an
        // empty object.
        if(json!=null&&json.length()>0)
        {
            return json;
        }
        return null;
    }

    @Override
    public String toString(){
        return json.toString();
    }
}
