package com.quadedor.vv.uploader.uploaderdetail.dynamicpicture;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plays the dynamic covers of one video grid while the grid is idle and shown; flag is the play
 * state (1 playing, 0 stopped) that the grid's cells hear of through DynamicPlayEvent.
 */
public class DynamicPictureController {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> adapter;
    private final String key;
    private int flag;

    public DynamicPictureController(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, String pageTag) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.key = pageTag + "@" + System.identityHashCode(recyclerView);
        DynamicPictureManager.getInstance().register(key);
    }

    public void startPlay() {
        if (!DynamicPictureManager.getInstance().isEnabled(key)
                || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || adapter.getItemCount() == 0) {
            return;
        }
        flag = 1;
    }

    /** reset: the covers go back to their first frame. */
    public void stopPlay(boolean reset) {
        flag = 0;
    }

    public String getKey() {
        return key;
    }

    public int getFlag() {
        return flag;
    }
}
