package com.quadedor.vv.comment.edit.network;

import com.quadedor.vv.comment.edit.network.output.CommentImageQueryOutput;
import com.quadedor.vv.netlibrary.NetException;

/**
 * Results of the paged image emoji queries. Request errors carry the load type: 0 first page,
 * 2 next page.
 */
public interface CommentImageQueryCallback {

    /** A page of results; pageIndex 0 is the first page of a refresh. */
    void onQueryResult(CommentImageQueryOutput output, int pageIndex);

    /** The first page has arrived, before its results are handed over. */
    void onDataReady();

    void onRequestError(int loadType, NetException e);

    /** Asked for a next page when the last one said there is none. */
    void onLoadComplete();
}
