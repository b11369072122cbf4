/*
 * Stateless helpers for the assistant cards: shortening TextView text, picking a jump link by app
 * name, building airport display names, spotting schedule changes, starting the app download
 * through the ASSISTANT wrapper, and applying night styling to a whole view tree, which
 * getAllChildren flattens.
 */
package com.norsabex.flightsdk.business.assistant;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsabex.flightsdk.business.data.JumpBean;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.NightModeUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;

import java.util.ArrayList;
import java.util.List;

public class AssistantCardUtils {
    private static final String TAG = "AssistantCardUtils";
    private static final String AIRPORT = "机场";

    /**
     * Text longer than maxLength keeps its first maxLength-1 characters plus "...", so maxLength 5
     * turns "ABCDEFG" into "ABCD...". The guard on maxLength keeps substring from getting a
     * negative end.
     */
    public static void ellipsizeText(TextView tv, int maxLength) {
        if (maxLength < 2) {
            LogTool.d(TAG, "maxLength is less than 2,return ");
            return;
        }
        if (tv == null || tv.getText() == null) {
            LogTool.d(TAG, "tv == null || tv.getText() == null,return");
            return;
        }
        if (tv.getText().length() > maxLength) {
            String info = tv.getText().toString();
            String substring = info.substring(0, maxLength - 1);
            info = substring + "...";
            tv.setText(info);
        }
    }
    /**
     * Returns a depth-first, pre-order list of the view and all its descendants, root first; a
     * view that is not a group yields a one-element list.
     */
    private static ArrayList<View> getAllChildren(View v) {
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        ArrayList<View> result = new ArrayList<View>();

        ViewGroup vg = (ViewGroup) v;
        result.add(v);
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            result.addAll(getAllChildren(child));
        }
        return result;
    }


    /**
     * Returns the value of the first non-null entry whose key equals appName, or null when the
     * list is null or empty or nothing matches.
     */
    public static String getJumpLink(List<JumpBean> list, String appName) {
        String url = null;
        if (list == null || list.isEmpty()) {
            LogTool.d(TAG, "jumpUrlList is empty");
            return url;
        }
        for (int i = 0; i < list.size(); i++) {
            JumpBean bean = list.get(i);
            if (bean != null && bean.getKey().equals(appName)) {
                url = bean.getValue();
                break;
            }
        }
        return url;
    }

    /**
     * Empty parts become "", str is added in front unless the joined name already contains it, and
     * then each AIRPORT occurrence is removed. For example, "X机场" with "T2" and "Y" becomes
     * "X机场T2", then "YX机场T2", then "YXT2".
     */
    public static String getRectifyAirportName(String airportName, String terminal, String str) {
        if (TextUtils.isEmpty(airportName)) {
            LogTool.d(TAG, "airportName is empty");
            airportName = "";
        }
        if (TextUtils.isEmpty(terminal)) {
            LogTool.d(TAG, "terminal is empty");
            terminal = "";
        }
        String name = airportName + terminal;
        if (!TextUtils.isEmpty(name)) {
            if (!name.contains(str)) {
                name = str + name;
            }
        } else {
            name = str + name;
        }
        if (name.contains(AIRPORT)) {
            name = name.replaceAll(AIRPORT, "");
        }
        return name;
    }
    /**
     * A time of zero or less counts as missing, so a pair is compared only when both values are
     * positive; planned 1000 against estimated 1200 returns true.
     */
    public static boolean isFlightPlanTimeChange( NorsabexFlightBean bean) {
        long flightPlanDepartTimeInMillis = FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean);
        long flightPlanDestTimeInMillis = FlightBeanUtils.getFlightPlanDestTimeInMillis(bean);
        long flightEtdTimeInMillis = FlightBeanUtils.getFlightEtdTimeInMillis(bean);
        long flightEtaTimeInMillis = FlightBeanUtils.getFlightEtaTimeInMillis(bean);
        return (flightEtdTimeInMillis>0 && flightPlanDepartTimeInMillis>0 && flightPlanDepartTimeInMillis!=flightEtdTimeInMillis)
                || ( flightEtaTimeInMillis>0 && flightPlanDestTimeInMillis>0 && flightPlanDestTimeInMillis!=flightEtaTimeInMillis);
    }

    /**
     * 跳转到应用市场下载
     */
    public static void jumpToAppStore(){
        // Returns silently when the factory has no ASSISTANT wrapper.
        LogTool.d(TAG,"jumpToAppStore");
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if(businessWrapper==null){
            LogTool.d(TAG,"jumpToAppStore,businessWrapper is null");
            return;
        }
        businessWrapper.getDevAbility().downloadNorsabex();
    }

    /**
     * 深色模式的文字适配
     * @param viewGroup
     */
    public static void setNightStyle(ViewGroup viewGroup){
        if(viewGroup == null){
            LogTool.d(TAG,"setNightStyle viewGroup = "+viewGroup);
            return;
        }
        // Applies NightModeUtils.setNightMode with 0 to the group itself and to every one of its
        // descendants.
        ArrayList<View> childList = getAllChildren(viewGroup);
        for(View tmpView : childList){
            NightModeUtils.setNightMode(tmpView,0);
        }
    }
}
