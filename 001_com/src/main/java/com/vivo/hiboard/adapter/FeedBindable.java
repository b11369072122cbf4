package com.vivo.hiboard.adapter;

/**
 * A feed item (view holder or card view) that the adapter tells when it is recycled, so it can
 * restore the state it changed while shown.
 */
public interface FeedBindable {
    void onViewRecycled();
}
