/*
 * Wraps a scene result holding one status object, converted by StatusBean.parseData and returned
 * by getStatusBean.
 */
package com.vivo.aisdk.scenesys.model.response;

import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.base.ISceneResult;
import com.vivo.aisdk.scenesys.model.base.StatusBean;

import org.json.JSONObject;

public class StatusBeanInfo extends ISceneResult{

    private StatusBean mStatusBean;

    public StatusBeanInfo(ApiResponse response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The converted value is stored without a null check.
        mStatusBean = StatusBean.parseData(data);
    }

    public StatusBean getStatusBean(){
        return mStatusBean;
    }
}
