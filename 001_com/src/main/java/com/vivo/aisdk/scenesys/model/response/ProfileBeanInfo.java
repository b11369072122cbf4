/*
 * Wraps a scene result whose data object describes one profile, converted by ProfileBean.parseData
 * and returned by getProfileBean.
 */
package com.vivo.aisdk.scenesys.model.response;

import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.base.ISceneResult;
import com.vivo.aisdk.scenesys.model.base.ProfileBean;

import org.json.JSONObject;

public class ProfileBeanInfo extends ISceneResult{

    private ProfileBean mProfileBean;

    public ProfileBeanInfo(ApiResponse response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The result of ProfileBean.parseData is stored without a null check.
        mProfileBean = ProfileBean.parseData(data);
    }

    public ProfileBean getProfileBean(){
        return mProfileBean;
    }
}
