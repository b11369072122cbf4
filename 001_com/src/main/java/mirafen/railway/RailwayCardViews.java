/*
 * Holds two TrainCardViewHolder instances built from identical arguments and always bound to the
 * same bean, and exposes their content views as a list of two. getViews builds a new list on each
 * call, with the first holder's view before the second's, so callers can change the list without
 * affecting this object.
 */
package mirafen.railway;

import android.content.Context;
import android.view.View;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

import java.util.ArrayList;
import java.util.List;

import railway3.RailwayScheduleHost;

import railway3.RailwayStateListener;

public class RailwayCardViews {
    private final TrainCardViewHolder firstView;
    private final TrainCardViewHolder secondView;

    public RailwayCardViews(Context context, RailwayScheduleHost host, RailwayStateListener stateListener, int type){
        firstView = new TrainCardViewHolder(context, host, stateListener, type);
        secondView = new TrainCardViewHolder(context, host, stateListener, type);
    }

    public void bindBean(ChinaRailwayBean bean){
        firstView.bindData(bean);
        secondView.bindData(bean);
    }

    public List<View> getViews(){
        List<View> list = new ArrayList<>();
        list.add(firstView.contentView);
        list.add(secondView.contentView);
        return list;
    }
}
