/*
 * List adapter for episode entries in the playlet selection popup. It registers an item delegate
 * that routes clicks to the given selection callback, then a release delegate.
 */
package com.quadedor.vv.small.playlet;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class PlayLetSelectAdapter extends MultiItemTypeAdapter<PlayLetEpisodeItem> {
   public PlayLetSelectAdapter(Context context, List<PlayLetEpisodeItem> PlayLetEpisodeItems, PlayLetSelectPopupBuilder.PlayLetSelectCallback callback) {
        super(context, PlayLetEpisodeItems);
        addItemViewDelegate(new PlayLetItemClickListener(callback));
        addReleaseDelegate();
    }
}
