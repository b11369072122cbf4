/*
 * Turns the "data" array of a scene result into a list of package-usage beans, one per array
 * element, returned by getAppUsageList.
 */
package com.vivo.aisdk.scenesys.model.response;

import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.base.AppUsageBean;
import com.vivo.aisdk.scenesys.model.base.ISceneResult;
import com.vivo.aisdk.support.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUsageInfo extends ISceneResult{

    private static final String TAG = "AppUsageInfo";
    private ArrayList<AppUsageBean> mAppUsageList;

    public AppUsageInfo(ApiResponse response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        JSONArray jsonArray = data.optJSONArray("data");
        LogUtils.d(TAG, "jsonArray = "+jsonArray);
        try {
            // With no "data" array the list stays null rather than empty, so callers must check
            // for null.
            if (jsonArray == null) return;
            mAppUsageList = new ArrayList<>();
            for(int i=0;i<jsonArray.length();i++){
                // A non-object element throws here and the catch ends the loop, keeping beans
                // added before it; [{"pkgName":"a","count":3}, 5] yields one bean.
                JSONObject object = jsonArray.getJSONObject(i);
                String pkgName = object.optString("pkgName");
                // Missing keys fall back to "" for the name and 0 for the count.
                int count = object.optInt("count");
                mAppUsageList.add(new AppUsageBean(pkgName,count));
            }
        }catch (Exception e){
            LogUtils.e(TAG,"parseData error = "+e.getMessage());
        }
    }

    public ArrayList<AppUsageBean> getAppUsageList(){
        return mAppUsageList;
    }
}
