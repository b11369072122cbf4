/*
 * Holds two card view holders built from the same context, callbacks and version. Each bean is
 * bound to both, and their containers are handed out as a two-element list in fixed order, first
 * then second.
 */
package mirafen;

import android.content.Context;
import android.view.View;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

import java.util.ArrayList;
import java.util.List;

import app.device.RailwayHost;
import app.device.RailwayListener;

public class TrainViewPair {
    private final TrainCardViewHolder first;

    private final TrainCardViewHolder second;

    public TrainViewPair(Context context, RailwayHost callback, RailwayListener listener, int version) {
        first = new TrainCardViewHolder(context, callback, listener, version);
        second = new TrainCardViewHolder(context, callback, listener, version);
    }

    public void update(CrgecentTrainBean bean) {
        first.bindTrainData(bean);
        second.bindTrainData(bean);
    }

    public List<View> getViews() {
        // A new list is built on each call, so callers may change it without touching the pair.
        List<View> views = new ArrayList<>();
        views.add(first.container);
        views.add(second.container);

        return views;
    }

}
