/*
 * Scene result holding one boolean taken from the response data under the field name the caller
 * gives. It does its own response handling and leaves parseData empty.
 */
package com.vivo.aisdk.scenesys.model.base;

import com.vivo.aisdk.scenesys.utils.JsonUtils;
import com.vivo.aisdk.scenesys.model.ApiResponse;

import org.json.JSONObject;

/**
 * bool类型场景对象
 */
public class Bool extends ISceneResult {

    /**
     * 返回的结果
     */
    private boolean value;


    public Bool(ApiResponse response, String fieldName) {
        if (response == null) {
            this.resultCode = 404;
            this.msg = "RESPONSE HAS NO Result";
            return;
        }

        resultCode = response.getCode();
        msg = response.getMsg();
        // Only code 200 reads data. If the data is not a JSON object, the code becomes 404 and
        // value stays false; optBoolean also gives false when the field is missing.
        if (resultCode == 200) {
            JSONObject json = JsonUtils.toJsonObject(response.getData());
            if (json != null) {
                this.value = json.optBoolean(fieldName);
            } else {
                resultCode = 404;
                this.value = false;
            }
        }
    }

    public boolean value() {
        return this.value;
    }


    @Override
    protected void parseData(JSONObject json) {
        // nothing to do ...
    }

}
