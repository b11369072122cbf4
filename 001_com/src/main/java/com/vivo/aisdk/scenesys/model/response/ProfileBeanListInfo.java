/*
 * Converts the "data" array of a scene result into a list of profile beans, each element parsed by
 * ProfileBean.parseData, returned by getProfileBeanList.
 */
package com.vivo.aisdk.scenesys.model.response;

import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.base.ISceneResult;
import com.vivo.aisdk.scenesys.model.base.ProfileBean;
import com.vivo.aisdk.support.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileBeanListInfo extends ISceneResult{

    private static final String TAG = "ProfileBeanList";
    private ArrayList<ProfileBean> mList;

    public ProfileBeanListInfo(ApiResponse response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        JSONArray jsonArray = data.optJSONArray("data");
        LogUtils.d(TAG, "jsonArray = "+jsonArray);
        try {
            // Without a "data" array the list stays null, not empty.
            if (jsonArray == null) return;
            mList = new ArrayList<>();
            for(int i=0;i<jsonArray.length();i++){
                // A non-object element throws and ends the loop, and the beans already added stay
                // in the list.
                JSONObject object = jsonArray.getJSONObject(i);
                ProfileBean bean = ProfileBean.parseData(object);
                // Elements for which ProfileBean.parseData returns null are skipped, so the list
                // can be shorter than the array.
                if (bean != null){
                    mList.add(bean);
                }
            }
        }catch (Exception e){
            LogUtils.e(TAG,"parseData error = "+e.getMessage());
        }
    }

    public ArrayList<ProfileBean> getProfileBeanList(){
        return mList;
    }
}
