/*
 * Contract for card views: createCardView builds a view for a layout type and bean, then
 * bindViewByData fills it; getResId falls back to defId.
 */
package com.norsabex.flightsdk.business.api;

import android.content.Context;
import android.view.View;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;

public interface ICardViewHolder {
    
    public View createCardView(Context context, String viewtype, NorsabexFlightBean bean);

    public int getResId(String resName, int defId);
    public View bindViewByData(String viewType, View view, NorsabexFlightBean bean);
}
