/*
 * Turns a flight bean into a map of UI view holders for the copilot business type. generateView
 * builds a live holder and a history holder through createNorsabexUiView. That method stamps each
 * holder with the bean's card id, the current time and a removal time from FlightBeanUtils. It
 * then fills the holder with two card views, which CopilotCardView builds from the same bean and
 * history flag.
 */
package com.norsabex.flightsdk.business.copilot;

import android.content.Context;
import android.view.View;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CopilotBusinessWrapper extends DefaultBusinessWrapper {
    private static final String TAG = "CopilotBusinessWrapper";

    /**
     * These keys name the two entries of the map that generateView returns; callers fetch each
     * holder by its key.
     */
    public static final String KEY_NORSABEX_COPILOT_VIEW = "KEY_NORSABEX_COPILOT_VIEW";
    public static final String KEY_NORSABEX_COPILOT_VIEW_HISTORY = "KEY_NORSABEX_COPILOT_VIEW_HISTORY";

    public CopilotBusinessWrapper(BusinessType businessType, IModuleCallback iModuleCallback, Context context, IDevAbility devAbility) {
        super(businessType, iModuleCallback, context, devAbility);
        LogTool.d(TAG, "CopilotBusinessWrapper");
    }

    /**
     * Two separate CopilotCardView instances are used, so the list holds two distinct View objects
     * built from the same bean and flag. mContext comes from the superclass.
     */
    private NorsabexUiView createNorsabexUiView(NorsabexFlightBean item, boolean isHistory){
        NorsabexUiView uiView = new NorsabexUiView();

        uiView.setCardId(item.getCardId());

        // The time is read on each call, so the live and history holders each carry their own
        // creation time.
        uiView.setTimestamp(System.currentTimeMillis());

        uiView.setRemoveTime(FlightBeanUtils.getRemoveTime(item));

        ArrayList<View> views = new ArrayList<>();
        CopilotCardView copilotCardView = new CopilotCardView(mContext);
        View view = copilotCardView.createCardView(item, isHistory);

        CopilotCardView copilotCardView2 = new CopilotCardView(mContext);
        View view2 = copilotCardView2.createCardView(item, isHistory);

        views.add(view);
        views.add(view2);
        uiView.setViews(views);
        return uiView;
    }

    /**
     * Returns up to two entries: the live card under KEY_NORSABEX_COPILOT_VIEW and the history card
     * under KEY_NORSABEX_COPILOT_VIEW_HISTORY. A null bean gives an empty map, never null.
     */
    @Override
    public Map<String, NorsabexUiView> generateView(NorsabexFlightBean item) {
        if(item == null){
            LogTool.d(TAG, "NorsabexFlightBean is null");
            return new HashMap<>();
        }

        Map<String, NorsabexUiView> uiViews = new HashMap<>();
        // Both puts share one try. If building the history holder throws, the map still holds the
        // live entry. If the live one throws, the map comes back empty.
        try{
            uiViews.put(KEY_NORSABEX_COPILOT_VIEW, createNorsabexUiView(item, false));
            uiViews.put(KEY_NORSABEX_COPILOT_VIEW_HISTORY, createNorsabexUiView(item, true));
        } catch (Exception e){
            LogTool.e(TAG, "generateView Error" + e.getMessage());
        }
        return uiViews;
    }
}
