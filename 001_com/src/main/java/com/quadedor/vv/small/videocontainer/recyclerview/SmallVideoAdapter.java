/*
 * Adapts a list of OnlineVideo items through a single SmallVideoItemView delegate registered under
 * key 1. On refresh, it updates exposure reporting before rebinding the rows.
 */
package com.quadedor.vv.small.videocontainer.recyclerview;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.online.smallvideo.SmallVideoDataProvider;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.recyclerview.ExposeListener;

import provider.ContextProvider;

import expose.ExposeReporter;

import itemview.SmallVideoItemView;

public class SmallVideoAdapter
        extends CommonExposeAdapter<OnlineVideo>
        implements ExposeListener {

    public SmallVideoAdapter(Context context, ContextProvider transitionParamProvider,
                              int sceneType, SmallVideoDataProvider smallVideoDataProvider) {
        super(context, "SmallVideoAdapter", true);
        // The same provider object goes both to the inherited recycleListener field and to the
        // item view built below.
        recycleListener = transitionParamProvider;

        addItemViewDelegate(1, new SmallVideoItemView(
                context, transitionParamProvider, sceneType, smallVideoDataProvider));

        addReleaseDelegate();
    }

    @Override
    public void refreshData(String refId, int scene) {
        // Reporting is updated first, with the data list as it stands when refresh is called, and
        // only then are the rows rebound.
        ExposeReporter.updateItems(refId, scene, getDataList());
        notifyDataSetChanged();
    }
}
