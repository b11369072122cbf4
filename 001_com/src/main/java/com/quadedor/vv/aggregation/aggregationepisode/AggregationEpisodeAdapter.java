/*
 * Shows a collection's videos as episode rows through a single EpisodeItemDelegate, on top of the
 * exposure-reporting base adapter.
 */
package com.quadedor.vv.aggregation.aggregationepisode;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;

import episode.EpisodeItemDelegate;

public class AggregationEpisodeAdapter extends CommonExposeAdapter<OnlineVideo> {
    public AggregationEpisodeAdapter(Context context) {
        super(context, "AggregationEpisodeAdapter", false);
        addItemViewDelegate(new EpisodeItemDelegate());
        addReleaseDelegate();
    }
}
