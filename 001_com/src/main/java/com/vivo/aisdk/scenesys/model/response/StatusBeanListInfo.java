/*
 * Converts the "data" array of a scene result into a list of status beans, each element parsed by
 * StatusBean.parseData, returned by getStatusBeanList.
 */
package com.vivo.aisdk.scenesys.model.response;

import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.base.ISceneResult;
import com.vivo.aisdk.scenesys.model.base.StatusBean;
import com.vivo.aisdk.support.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusBeanListInfo extends ISceneResult{

    private static final String TAG = "StatusBeanList";
    private ArrayList<StatusBean> mList;

    public StatusBeanListInfo(ApiResponse response) {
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
                StatusBean bean = StatusBean.parseData(object);
                // Elements for which StatusBean.parseData returns null are skipped, so the list
                // can be shorter than the array.
                if (bean != null){
                    mList.add(bean);
                }
            }
        }catch (Exception e){
            LogUtils.e(TAG,"parseData error = "+e.getMessage());
        }
    }

    public ArrayList<StatusBean> getStatusBeanList(){
        return mList;
    }
}
